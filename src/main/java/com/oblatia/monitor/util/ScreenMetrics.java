package com.oblatia.monitor.util;

/**
 * Screen size in pixels, kept current by the frame monitor.
 */
public class ScreenMetrics {
    public static int width;
    public static int height;
}
