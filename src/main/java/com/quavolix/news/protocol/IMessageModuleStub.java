package com.quavolix.news.protocol;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the news pages tell the message module: that the news, review or reply a message points at
 * has been deleted, answered by the app's "MessageModule" protocol.
 */
@ProtocolShadow("MessageModule")
public interface IMessageModuleStub {
    void replyNewsDelete(int newsId);

    void replyNewsReviewDelete(int newsId, int reviewId);

    void replyNewsSubDelete(int newsId, int subReviewId);
}
