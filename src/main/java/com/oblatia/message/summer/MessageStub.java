package com.oblatia.message.summer;

import android.content.Context;

import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the news replies' screen asks of the news module, answered by its "MessageStub" protocol:
 * a reply to a news comment, answered through the callback with (Boolean success, String error json).
 */
@ProtocolShadow("MessageStub")
public interface MessageStub {
    void postNewsReview(Context context, int newsId, int reviewId, int subReviewId, String content, Callback callback);
}
