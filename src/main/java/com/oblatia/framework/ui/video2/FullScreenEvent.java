/*
 * Event holding one flag that VideoOperateListenerManager maps to full-screen or normal-screen
 * notifications.
 */
package com.oblatia.framework.ui.video2;

public class FullScreenEvent {
    boolean fullScreen;

    public FullScreenEvent(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }
}
