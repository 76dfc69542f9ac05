package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One play of a track, as the media upload sends it and the tools' database keeps it until it is
 * sent: the track, when the play started (ms), how long the track and the play ran (ms), and the
 * play type (1 played without network, else 0).
 */
public class MediaPlayUploadDO implements Serializable {
    public long trackId;
    private long startedAt;
    private long duration;
    private long playedSecs;
    private int playType;

    public MediaPlayUploadDO() {
    }

    public MediaPlayUploadDO(long trackId) {
        this.trackId = trackId;
    }

    /** The play begins now, of the given type. */
    public void start(int playType) {
        this.playType = playType;
        this.startedAt = System.currentTimeMillis();
    }

    public long getTrackId() {
        return trackId;
    }

    public long getStartedAt() {
        return startedAt;
    }

    public long getDuration() {
        return duration;
    }

    public long getPlayedSecs() {
        return playedSecs;
    }

    public int getPlayType() {
        return playType;
    }

    /** The record as the batch upload lists it: the single upload's fields, times in seconds. */
    public Map<String, Object> toJsonModel() {
        Map<String, Object> model = new HashMap<>();
        model.put("track_id", trackId);
        model.put("duration", duration / 1000);
        model.put("played_secs", playedSecs / 1000);
        model.put("started_at", startedAt / 1000);
        model.put("play_type", playType);
        return model;
    }
}
