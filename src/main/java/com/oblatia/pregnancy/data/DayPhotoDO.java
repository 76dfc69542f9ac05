package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * One photo or video (type 1) of the baby's day album: its local id, when it was taken, its
 * picture, and for a video its file and the part of it to play.
 */
public class DayPhotoDO implements Serializable {
    private long id;
    private long taken_at;
    private int type;
    private String picture_url;
    private String video_url;
    private long startTime;
    private long endTime;

    public long getId() {
        return id;
    }

    public long getTaken_at() {
        return taken_at;
    }

    public int getType() {
        return type;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
