/*
 * Serializable record of one video playback span: where it started and ended, how much was played,
 * the total duration, how it ended, and the source position, type, tab, channel and algorithm
 * values tied to it. Every field is public and also has accessors, except redirect_url, which can
 * only be read or written directly. No unit for the time values is fixed here; the model only
 * stores what callers put in.
 */
package com.quavolix.news.ui.news_home.web_video.model;

import java.io.Serializable;

public class NewsWebVideoBreakModel implements Serializable{
    /**
     * The time fields are floats, but setters exist for both int and float. An int argument picks
     * the int overload and widens to float, so setEndAt(12) and setEndAt(12f) both store 12.0.
     */
    public int id;
    public float endAt;
    public float startAt;
    public float played;
    public float duration;
    public int endType;
    public int src_position;
    public int star_type;
    public int video_type;
    public int tab_id;
    public int channel;
    public String algorithm;
    public String al_source;
    public String redirect_url;//重定向Url

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Same effect as the float overload below; it only lets callers pass whole numbers without a
     * cast.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getEndType() {
        return endType;
    }

    public void setEndType(int endType) {
        this.endType = endType;
    }

    /**
     * The int overloads of setEndAt and setStartAt have no int getters; reads always return the
     * float field.
     */
    public void setEndAt(int endAt) {
        this.endAt = endAt;
    }

    public void setStartAt(int startAt) {
        this.startAt = startAt;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public float getEndAt() {
        return endAt;
    }

    public void setEndAt(float endAt) {
        this.endAt = endAt;
    }

    public float getStartAt() {
        return startAt;
    }

    public void setStartAt(float startAt) {
        this.startAt = startAt;
    }

    public float getPlayed() {
        return played;
    }

    public void setPlayed(float played) {
        this.played = played;
    }

    public float getDuration() {
        return duration;
    }

    public int getSrc_position() {
        return src_position;
    }

    public void setSrc_position(int src_position) {
        this.src_position = src_position;
    }

    public int getStar_type() {
        return star_type;
    }

    public void setStar_type(int star_type) {
        this.star_type = star_type;
    }

    public int getVideo_type() {
        return video_type;
    }

    public void setVideo_type(int video_type) {
        this.video_type = video_type;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public String getAl_source() {
        return al_source;
    }

    public void setAl_source(String al_source) {
        this.al_source = al_source;
    }

    public int getTab_id() {
        return tab_id;
    }

    public void setTab_id(int tab_id) {
        this.tab_id = tab_id;
    }
}
