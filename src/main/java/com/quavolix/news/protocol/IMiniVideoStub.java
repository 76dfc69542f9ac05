package com.quavolix.news.protocol;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the news feed asks of the short-video module: whether its short videos open, answered by
 * the app's "MiniVideo" protocol.
 */
@ProtocolShadow("MiniVideo")
public interface IMiniVideoStub {
    boolean isMiniVideoOpen();
}
