package com.quavolix.crsdk.event;

/**
 * Where a news item's video stands: its progress in milliseconds.
 */
public class VideoPlayStatusEvent {
    public final long progress;
    public final int newsId;

    public VideoPlayStatusEvent(long progress, int newsId) {
        this.progress = progress;
        this.newsId = newsId;
    }
}
