/*
 * Callbacks that report player stop, pause, start, errors, completion, playback position and
 * buffering percentage.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay;

public interface QAPlayerListener {
    void onPlayerStop();

    void onPlayerPause();

    void onPlayerStart();

    void onPlayError(int what, int extra);

    void onPlayerCompletion();

    void onProgressUpdate(int cPos, int duration);

    void onBufferingUpdate(int percent);
}
