package com.oblatia.pregnancy.ybbhome.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.oblatia.pregnancy.ybbhome.widget.quavoLixPlayer.QuavoLixPlayerEvents;

/**
 * The mother home's album video: plays the part of a video between a start and an end time
 * (milliseconds, 0 end: to the video's end) muted in the album's photo page, and tells its
 * listener when playback starts, completes, stops or fails.
 */
public class MotherVideoView extends FrameLayout {
    private final VideoView videoView;
    private QuavoLixPlayerEvents.Listener listener;
    private String videoUrl;
    private long startTime;
    private long endTime;
    private boolean looping;
    private boolean playComplete;

    public MotherVideoView(Context context) {
        this(context, null);
    }

    public MotherVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(looping);
                mp.setVolume(0f, 0f);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                complete();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                removeCallbacks(endCheck);
                if (listener != null) {
                    listener.onError();
                }
                return true;
            }
        });
    }

    /** Stops what was playing and forgets it, ready for the next video. */
    public void reset() {
        videoView.stopPlayback();
        removeCallbacks(endCheck);
        videoUrl = null;
        playComplete = false;
    }

    public void setPlayerListener(QuavoLixPlayerEvents.Listener listener) {
        this.listener = listener;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** Opens the video set. */
    public void prepare() {
        if (videoUrl != null) {
            videoView.setVideoPath(videoUrl);
        }
    }

    /** Plays from the start time; count is how many times the caller means it to run (once). */
    public void play(int count) {
        playComplete = false;
        videoView.seekTo((int) startTime);
        videoView.start();
        watchEnd();
        if (listener != null) {
            listener.onStart();
        }
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /** Shows the video at its start time again. */
    public void showFirstFrame() {
        videoView.seekTo((int) startTime);
    }

    public void resetPlayState() {
        playComplete = false;
    }

    public boolean isPlayComplete() {
        return playComplete;
    }

    public void resume() {
        videoView.start();
        watchEnd();
    }

    public void pause() {
        videoView.pause();
        removeCallbacks(endCheck);
    }

    public void stop() {
        boolean wasPlaying = videoView.isPlaying();
        videoView.stopPlayback();
        removeCallbacks(endCheck);
        if (wasPlaying && listener != null) {
            listener.onStop();
        }
    }

    public void release() {
        videoView.stopPlayback();
        removeCallbacks(endCheck);
        listener = null;
    }

    private void complete() {
        removeCallbacks(endCheck);
        playComplete = true;
        if (listener != null) {
            listener.onComplete();
        }
    }

    /** Ends the part at the end time: checked while it plays. */
    private final Runnable endCheck = new Runnable() {
        @Override
        public void run() {
            if (endTime > 0 && videoView.getCurrentPosition() >= endTime) {
                videoView.pause();
                complete();
            } else {
                postDelayed(this, 200);
            }
        }
    };

    private void watchEnd() {
        removeCallbacks(endCheck);
        if (endTime > 0) {
            postDelayed(endCheck, 200);
        }
    }
}
