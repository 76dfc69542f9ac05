/*
 * A flat holder for one lesson: its id, kind, title, picture, text, produce and series strings,
 * media fields for video and audio, and the like and favourite state with their totals. Callers
 * pick which media fields to read from type; the object itself checks nothing and keeps every pair
 * of fields independent.
 */
package com.oblatia.pregnancy.data.classroom;

import java.io.Serializable;

/**
 * One classroom lesson (type 1 video, 2 audio, else pictures and text) with its likes and favourites.
 */
public class MotherClassRoomInfoDO implements Serializable {

    private int id;
    /**
     * Only tells which media fields apply; setting it does not clear the video or audio fields of
     * another kind.
     */
    private int type;
    private String title;
    private String pic;
    private String content;
    private String produce;
    private String series;
    private String video_url;
    /**
     * Lengths are strings kept as given, with no parsing or unit here; the same holds for
     * audio_time.
     */
    private String video_time;
    private String audio_url;
    private String audio_time;
    /**
     * Flag and total are set apart: flipping favorite_res leaves favorite_total unchanged, so a
     * caller that toggles one must adjust the other itself, for example true with 12 becomes false
     * with 11.
     */
    private boolean favorite_res;
    private int favorite_total;
    /**
     * The same split as the favourite pair; getLike_res and getFavorite_res use get rather than
     * is, so bean tooling names those properties like_res and favorite_res.
     */
    private boolean like_res;
    private int like_total;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getProduce() {
        return produce;
    }

    public void setProduce(String produce) {
        this.produce = produce;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getAudio_time() {
        return audio_time;
    }

    public void setAudio_time(String audio_time) {
        this.audio_time = audio_time;
    }

    public boolean getFavorite_res() {
        return favorite_res;
    }

    public void setFavorite_res(boolean favorite_res) {
        this.favorite_res = favorite_res;
    }

    public int getFavorite_total() {
        return favorite_total;
    }

    public void setFavorite_total(int favorite_total) {
        this.favorite_total = favorite_total;
    }

    public boolean getLike_res() {
        return like_res;
    }

    public void setLike_res(boolean like_res) {
        this.like_res = like_res;
    }

    public int getLike_total() {
        return like_total;
    }

    public void setLike_total(int like_total) {
        this.like_total = like_total;
    }
}
