package com.quavolix.news.protocol;

import android.app.Activity;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the news module asks of the community (circle) module: which style its feed cells take,
 * and reporting a post; answered by the app's "NewsCallCommunity" protocol.
 */
@ProtocolShadow("NewsCallCommunity")
public interface NewsCallCommunity {
    boolean isNewType();

    boolean isNewCStyle();

    void reportTopic(Activity activity, String topicId);
}
