/*
 * Static flag recording whether the mobile-network playback toast has already been shown.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.video;

public class PlaybackFlags {
    public static boolean mobileWarningShown;
}
