package com.quavolix.news.protocol;

import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the news feed asks of the community module for its own posts shown in the feed
 * (community_type 2): sending a praise of one, answered by the app's "NewsCallMkiiCommunity"
 * protocol.
 */
@ProtocolShadow("NewsCallMkiiCommunity")
public interface NewsCallMkiiCommunityStub {
    void handlePraiseSendEvent(int topicId, int forumId, int publisherId, boolean isPraise, Callback callback);
}
