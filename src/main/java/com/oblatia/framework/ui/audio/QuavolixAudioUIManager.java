/*
 * Links a SeekBar inside a SeekAudioView to a QuavolixPlayer, so player progress and buffering
 * move the bar and a user drag becomes a seek when the finger is released. bindView sets the bar
 * range to 0..MAX_PROGRESS and registers this object on the bar, and setPlayer registers it on the
 * player. setPlayer must run before the user drags, because the touch callbacks call the player
 * directly. The tracking flag is set from touch start to touch stop and blocks progress updates,
 * so the bar does not jump under the finger, and the seek target gathered during the drag is
 * applied once on release.
 */
package com.oblatia.framework.ui.audio;

import android.widget.SeekBar;

import com.quavolix.media.player.client.player.IPlayerCallback;
import com.quavolix.media.player.client.player.QuavolixPlayer;

/**
 * 可拖动seekbar控制器
 *
 */
public class QuavolixAudioUIManager implements SeekBar.OnSeekBarChangeListener, IPlayerCallback.OnBufferingListener,
        IPlayerCallback.OnProgressListener {
    public static final int MAX_PROGRESS = 1000;
    private SeekAudioView seekAudioView;
    private SeekBar seekBar;

    private QuavolixPlayer player = null;
    private OnEventListener eventListener;
    protected long seekTarget = 0;

    //seek操作前，播放器的playPostion（拖动前播放器播放的位置）
    protected long positionBeforeSeek = 0;
    private int lastProgress = 0;
    private boolean lastFromUser = false;
    private boolean tracking = false;

    public QuavolixAudioUIManager() {

    }

    public void bindView(SeekAudioView view) {
        seekAudioView = view;

        seekBar = view.getOperateLayout().getSeekBar();

        if (seekBar != null) {
            seekBar.setMax(MAX_PROGRESS);
            seekBar.setOnSeekBarChangeListener(this);
        }

    }

    public void setEventListener(OnEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setPlayer(QuavolixPlayer player) {
        this.player = player;
        this.player.setOnBufferingListener(this);
        this.player.setOnProgressListener(this);
    }

    @Override
    public void onPorgress(long playPosition, long duration) {
        if (seekBar == null || tracking) {
            return;
        }
        if (eventListener != null) {
            eventListener.onProgress(playPosition, duration);
        }
        if (duration == 0) {
            seekBar.setProgress(0);
        } else {
            // Scales the position to the 0..1000 bar: 30000 of 120000 gives 250. Multiplying
            // before dividing keeps the precision that integer division would otherwise drop.
            long curProgress = playPosition * MAX_PROGRESS / duration;

            seekBar.setProgress((int) curProgress);
        }
    }

    @Override
    public void onBuffering(int percent) {
        if (seekBar != null) {
            // A buffer percent of 0..100 times 10 fits the 0..1000 bar range, so 45 percent draws
            // to 450.
            seekBar.setSecondaryProgress(percent * 10);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Repeat calls with the same progress and the same source are skipped, so the listener
        // hears onSeek once for each distinct position.
        if (lastProgress != progress || lastFromUser != fromUser) {
            lastProgress = progress;
            lastFromUser = fromUser;
            if (fromUser) {
                if (tracking) {
                    // Maps the bar position back to player time: progress 250 with a duration of
                    // 120000 gives 30000. Outside a drag, the previous target is reported
                    // unchanged.
                    seekTarget = player.getTotalDuration() * progress / MAX_PROGRESS;
                }
                if (eventListener != null) {
                    eventListener.onSeek(seekTarget);
                }
            }
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        tracking = true;
        positionBeforeSeek = player.getCurrentPos();
        seekTarget = positionBeforeSeek;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar == null) {
            return;
        }
        tracking = false;
        player.seek((int) seekTarget);
        // After the seek, playback resumes only if the player is prepared and neither paused nor
        // stopped, so a paused track stays paused at the new spot.
        if (!player.isPaused() && !player.isStopped() && player.isPerpared()) {
            player.play();
        }

        if (eventListener != null) {
            eventListener.onStopSeek();
        }
    }

    public interface OnEventListener {
        void onProgress(long currentTime, long duration);

        void onSeek(long seekTarget);

        void onStopSeek();

    }

}
