package com.oblatia.framework.ui.video2;

/**
 * Posted on the EventBus when the app's font scale switches between normal and large; the video
 * layouts resize their texts.
 */
public class FontScaleEvent {
    private final boolean largeFont;

    public FontScaleEvent(boolean largeFont) {
        this.largeFont = largeFont;
    }

    public boolean isLargeFont() {
        return largeFont;
    }
}
