/*
 * Keeps a seek bar and an optional progress bar in step with a player's progress and buffering
 * callbacks on a 0 to 1000 scale, and turns user drags into seeks. setPlayer registers this object
 * for player callbacks, and the drag handlers call the player, so it must be set before any drag.
 * While a drag is under way, the tracking flag stops progress callbacks from moving the bars. On
 * release the player seeks to seekTarget and resumes only if it is neither paused nor stopped and
 * is prepared. Each event is also passed to an optional OnEventListener.
 */
package com.oblatia.framework.ui.video;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.quavolix.media.player.client.player.IPlayerCallback;
import com.quavolix.media.player.client.player.QuavolixPlayer;

public class QuavolixVideoUIManager implements SeekBar.OnSeekBarChangeListener, IPlayerCallback.OnBufferingListener, IPlayerCallback.OnProgressListener{

	public static final int MAX_PROGRESS = 1000;
    protected long seekTarget = 0;
    protected long positionBeforeSeek = 0;
    private ProgressBar progressBar;
	private SeekBar seekBar;
	private QuavolixPlayer player;
	private OnEventListener eventListener;
	
	public QuavolixVideoUIManager() {
	}
	
	public void setSeekBar(SeekBar seekBar){
		this.seekBar = seekBar;
		if(this.seekBar != null){
			this.seekBar.setMax(MAX_PROGRESS);
            this.seekBar.setOnSeekBarChangeListener(this);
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
	
	public void setProgressBar(ProgressBar bar){
		this.progressBar = bar;
		if(this.progressBar != null){
			this.progressBar.setMax(MAX_PROGRESS);
		}
	}
	
	@Override
	public void onPorgress(long position, long duration) {
		// Without a seek bar, or while the user drags, progress is dropped entirely, including the
		// listener call, so the thumb is not pulled away from the finger.
		if (seekBar != null && !tracking) {
            if (eventListener != null) {
                eventListener.onProgress(position, duration);
            }
            if (duration == 0) {
                if (seekBar.getVisibility() == View.VISIBLE) {
                    seekBar.setProgress(0);
                }
                if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setProgress(0);
                }
            } else {
                // Multiplying before dividing in long keeps the fraction, e.g. position 30000 of
                // duration 120000 gives 1000*30000/120000 = 250.
                long pos = MAX_PROGRESS * position / duration;
                if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setProgress((int) pos);
                }
                if (seekBar.getVisibility() == View.VISIBLE) {
                    seekBar.setProgress((int) pos);
                }
            }
        }
	}

	@Override
	public void onBuffering(int percent) {
        if (eventListener != null) {
            eventListener.onBuffering(percent);
        }
		if (seekBar != null) {
            // Percent is scaled by 10 to match MAX_PROGRESS, so 50 becomes 500.
            seekBar.setSecondaryProgress(percent*10);
        }
	}

	private int lastProgress = 0;
	private boolean lastFromUser = false;
    private boolean tracking = false;
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Repeated callbacks with the same progress and source are ignored.
		if (lastProgress == progress && lastFromUser == fromUser) {
            return;
        }
        lastProgress = progress;
        lastFromUser = fromUser;
		if (fromUser) {
            if (tracking) {
                // The target is only recomputed during a drag, e.g. duration 200000 at progress
                // 250 gives 50000; otherwise the previous target is reported.
                seekTarget = player.getTotalDuration() * progress / MAX_PROGRESS;
            }
			if (eventListener != null) {
                eventListener.onSeek(seekTarget);
            }
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		tracking = true;
        positionBeforeSeek = player.getCurrentPos();
        // Starting the target at the current position makes a release without movement seek back
        // to where playback was.
        seekTarget = positionBeforeSeek;
        if (eventListener != null) {
            eventListener.onStartSeek();
        }
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (seekBar == null) {
            return;
        }
		tracking = false;
		
		player.seek((int) seekTarget);
        if (!player.isPaused() && !player.isStopped()) {
            if (player.isPerpared()) {
                player.play();
            }
        }
        if (eventListener != null) {
            eventListener.onStopSeek();
        }
	}
	
	public interface OnEventListener {
	    void onProgress(long position, long duration);
	    void onBuffering(int percent);
	    void onSeek(long seekTarget);
	    void onStartSeek();
	    void onStopSeek();
	}

}
