/*
 * Turns a video view's listener events into one analytics event per play session. A start opens a
 * session; a pause, completion or error closes it, and closing reports the last known progress and
 * duration with the ids the callback supplies. Callers attach getVideoListener to the view and
 * call init before a new video so the counters begin at zero.
 */
package com.oblatia.pregnancy.plugin.utils;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.video2.BaseVideoView;

/**
 * Follows one video view's play: from a start to a pause, end or error it counts the time played
 * and then reports it with the page's and video's ids that the callback gives.
 */
public class VideoPlayTracker {

    public interface TrackerCallback {
        String getPageId();

        String getVideoIdValue();

        String getVideoTypeValue();

        void onTrackingStart();

        void onTrackingStop();
    }

    private final BaseVideoView videoView;
    private final boolean simple;
    private final TrackerCallback callback;
    private boolean tracking;
    private long progress;
    private long duration;

    /**
     * Progress and duration come from onProgress ticks and seeks, so a report carries the last
     * values seen, in the player's units.
     */
    private final BaseVideoView.VideoListener videoListener = new BaseVideoView.VideoListener() {
        @Override
        public void onPause(BaseVideoView player) {
            stopTracking();
        }

        @Override
        public void onComplete(BaseVideoView player) {
            // On completion the report shows the whole length as played: a duration of 30000 gives
            // a progress of 30000 even if the last tick was earlier.
            progress = duration;
            stopTracking();
        }

        @Override
        public void onPrepared(BaseVideoView player) {
        }

        @Override
        public void onStart(BaseVideoView player) {
            startTracking();
        }

        @Override
        public void onSeek(BaseVideoView player, long toPos) {
            progress = toPos;
        }

        @Override
        public void onBuffering(BaseVideoView player, int percentage) {
        }

        @Override
        public void onLoad(BaseVideoView player, boolean isLoading) {
        }

        @Override
        public void onProgress(BaseVideoView player, long current, long total) {
            progress = current;
            duration = total;
        }

        @Override
        public void onError(BaseVideoView player, int what) {
            stopTracking();
        }
    };

    public VideoPlayTracker(BaseVideoView videoView, boolean simple, TrackerCallback callback) {
        this.videoView = videoView;
        this.simple = simple;
        this.callback = callback;
    }

    /** Starts from the beginning of the video. */
    public void init() {
        tracking = false;
        progress = 0;
        duration = 0;
    }

    public void startTracking() {
        // Repeated starts without a stop are ignored, so onTrackingStart fires once per session.
        if (tracking) {
            return;
        }
        tracking = true;
        callback.onTrackingStart();
    }

    /** Ends a play and reports how far it got. */
    public void stopTracking() {
        // Only an open session reports, so a pause that follows an error or another pause sends
        // nothing.
        if (!tracking) {
            return;
        }
        tracking = false;
        EventTracker.trackWithBuilder(AppContext.getContext(), new EventTracker.UmEventBuilder("video_play")
                .addAttribute("page_id", callback.getPageId())
                .addAttribute("video_id", callback.getVideoIdValue())
                .addAttribute("video_type", callback.getVideoTypeValue())
                .addAttribute("progress", String.valueOf(progress))
                .addAttribute("duration", String.valueOf(duration)));
        callback.onTrackingStop();
    }

    /**
     * Overwrites the position the next report carries, until an onProgress or onSeek call replaces
     * it.
     */
    public void resetProgress(long position) {
        progress = position;
    }

    public BaseVideoView.VideoListener getVideoListener() {
        return videoListener;
    }
}
