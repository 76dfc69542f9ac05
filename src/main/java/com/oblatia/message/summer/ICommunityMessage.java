package com.oblatia.message.summer;

import android.app.Activity;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.sdk.common.database.BaseDAO;

/**
 * The community module's side of the message screens, answered by its "ICommunityMessageFunction"
 * protocol: its database, and a quick reply to a comment.
 */
@ProtocolShadow("ICommunityMessageFunction")
public interface ICommunityMessage {
    BaseDAO getCommunityDAO();

    void fastReply2Comment(Activity activity, int topicId, int parentReplyId, String content, int reviewId);
}
