package com.quavolix.crsdk.video.view;

import java.io.Serializable;

/**
 * How a video player shows its video: with sound, with a divider under it, with its title, with an
 * end screen (an ad's "watch again"), full screen; the size of its view; and, set by a page that
 * plays audio only, that it offers no full screen.
 */
public class VideoViewSetInfo implements Serializable {
    public boolean isNeedVoice;
    public boolean isShowDivider;
    public boolean isNeedTitle;
    public boolean isNeedFinishContent;
    public boolean isFullScreen;
    public boolean isNotNeedFullScreen;
    public int viewWidth;
    public int viewHeight;

    public VideoViewSetInfo(boolean isNeedVoice, boolean isShowDivider, boolean isNeedTitle, boolean isNeedFinishContent,
                            boolean isFullScreen, int viewWidth, int viewHeight) {
        this.isNeedVoice = isNeedVoice;
        this.isShowDivider = isShowDivider;
        this.isNeedTitle = isNeedTitle;
        this.isNeedFinishContent = isNeedFinishContent;
        this.isFullScreen = isFullScreen;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }
}
