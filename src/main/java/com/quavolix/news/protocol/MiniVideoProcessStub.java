package com.quavolix.news.protocol;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the news pages ask of the short-video module about the user's own short videos: deleting
 * one, answered by the app's "MiniVideoProcess" protocol.
 */
@ProtocolShadow("MiniVideoProcess")
public interface MiniVideoProcessStub {
    boolean deleteMiniVideo(int videoId);
}
