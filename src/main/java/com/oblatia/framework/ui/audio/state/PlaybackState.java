/*
 * Mutable holder for one integer playback state flag, starting at 0.
 */
package com.oblatia.framework.ui.audio.state;

public class PlaybackState {
    //状态
    public int flag = 0;
}
