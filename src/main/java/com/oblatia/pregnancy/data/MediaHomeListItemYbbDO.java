/*
 * Holds one media item of a home list as private fields: a cover, a title, a media name, ids,
 * counts, kind fields and a jump address. Most fields have both a getter and a setter. mediaId,
 * play_times and recordTime have only setters, so this class lets them be written but never reads
 * them back.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class MediaHomeListItemYbbDO implements Serializable {
    private int id;
    private String cover_url;
    private int is_xima;
    private int mediaId;
    private String mediaName;
    private int play_times;
    private String title;
    /**
     * A long, unlike the int fields around it; 0 until setRecordTime is called.
     */
    private long recordTime;
    /**
     * type and contentType are two separate ints; neither is derived from the other here.
     */
    private int type;
    private int contentType;
    /**
     * An int kept as given, 0 until set; nothing here interprets it.
     */
    private int direction;
    private String jump_url;

    public int getContentType() {
        return contentType;
    }

    public String getCover_url() {
        return cover_url;
    }

    public int getDirection() {
        return direction;
    }

    public int getId() {
        return id;
    }

    public int getIs_xima() {
        return is_xima;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getMediaName() {
        return mediaName;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_xima(int is_xima) {
        this.is_xima = is_xima;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public void setPlay_times(int play_times) {
        this.play_times = play_times;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
