package com.quavolix.crsdk.video.view;

import android.content.Context;

import java.io.Serializable;

/**
 * The play state of one list video, kept per list position: whether it was set up, plays, is
 * paused, was scrolled away or completed, how far it played (ms), what it reported (reportStatus,
 * and reportPlay the play reports sent) and which
 * list (unique video id) it belongs to.
 */
public class VideoPlayStatus implements Serializable {
    public boolean isInited;
    public boolean isPlaying;
    public boolean isPaused;
    public boolean isScrolled;
    public boolean isCompleted;
    public boolean isPlayed;
    public long progress;
    public int reportStatus;
    public int reportPlay;
    public String uniqueVideoListId;

    public VideoPlayStatus(Context context, String uniqueVideoListId) {
        this.uniqueVideoListId = uniqueVideoListId;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
        if (isPlaying) {
            isPlayed = true;
        }
    }

    public void changeVideoPlayStatus(boolean isPlaying, boolean isPaused, boolean isScrolled, boolean isCompleted) {
        setIsPlaying(isPlaying);
        this.isPaused = isPaused;
        this.isScrolled = isScrolled;
        this.isCompleted = isCompleted;
    }

    public void changeComplete() {
        changeVideoPlayStatus(false, false, false, true);
        progress = 0;
    }
}
