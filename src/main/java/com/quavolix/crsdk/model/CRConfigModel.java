/*
 * Holds the server's ad settings as one Serializable object with a getter per field, so the set
 * can be passed or stored whole. Three begin values are public and have no setter, while every
 * other field is private and has both a getter and a setter. A field never assigned keeps 0, or
 * null for the url and the map.
 */
package com.quavolix.crsdk.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The ad server's settings for the SDK: when a tapped ad greys, how long in view counts as shown,
 * where the long tail of stock samples begins and its steps, the splash ad's return interval and
 * limits, the beside (wall) ad's limits, the carousel interval and the record ads' show limits.
 * 0 (or none) in each is "off".
 */
public class CRConfigModel implements Serializable {
    private int clicked_gray;
    private int exposure_time;
    /**
     * Public and without a setter, like topic_long_tail_begin and video_long_tail_begin, so code
     * outside this class assigns these three fields directly.
     */
    public int long_tail_begin;
    private int long_tail_intervals;
    public int topic_long_tail_begin;
    private int topic_long_tail_intervals;
    public int video_long_tail_begin;
    private int tata_tab_tail_begin;
    private int tata_tab_tail_intervals;
    private int login_out_time;
    private long restart_ad_interval;
    private int restart_ad_show_limit;
    private int inventory_cache_limit;
    private String js_embed_url;
    private int padding_disappear;
    private int padding_list_limits;
    private int padding_detail_limits;
    private int carouselInterval;
    /**
     * Maps String keys to Integer counts. It stays null until setRecordFred is called or the
     * object is restored with a map, so anyone reading it must allow for null.
     */
    private HashMap<String, Integer> recordFred;

    public int getClicked_gray() {
        return clicked_gray;
    }

    public int getExposure_time() {
        return exposure_time;
    }

    public int getLong_tail_begin() {
        return long_tail_begin;
    }

    public int getLong_tail_intervals() {
        return long_tail_intervals;
    }

    public int getTopic_long_tail_begin() {
        return topic_long_tail_begin;
    }

    public int getTopic_long_tail_intervals() {
        return topic_long_tail_intervals;
    }

    public int getVideo_long_tail_begin() {
        return video_long_tail_begin;
    }

    public int getTata_tab_tail_begin() {
        return tata_tab_tail_begin;
    }

    public int getTata_tab_tail_intervals() {
        return tata_tab_tail_intervals;
    }

    public int getLogin_out_time() {
        return login_out_time;
    }

    public long getRestart_ad_interval() {
        return restart_ad_interval;
    }

    public int getRestart_ad_show_limit() {
        return restart_ad_show_limit;
    }

    public int getInventory_cache_limit() {
        return inventory_cache_limit;
    }

    public String getJs_embed_url() {
        return js_embed_url;
    }

    public int getPadding_disappear() {
        return padding_disappear;
    }

    public int getPadding_list_limits() {
        return padding_list_limits;
    }

    public int getPadding_detail_limits() {
        return padding_detail_limits;
    }

    public int getCarouselInterval() {
        return carouselInterval;
    }

    /**
     * Returns the held map itself, not a copy, so changes made through the result show up in this
     * config.
     */
    public HashMap<String, Integer> getRecordFred() {
        return recordFred;
    }

    /**
     * The setters store values as given with no range check, so a negative limit or interval is
     * kept unchanged.
     */
    public void setClicked_gray(int clicked_gray) {
        this.clicked_gray = clicked_gray;
    }

    public void setExposure_time(int exposure_time) {
        this.exposure_time = exposure_time;
    }

    public void setLong_tail_intervals(int long_tail_intervals) {
        this.long_tail_intervals = long_tail_intervals;
    }

    public void setTopic_long_tail_intervals(int topic_long_tail_intervals) {
        this.topic_long_tail_intervals = topic_long_tail_intervals;
    }

    public void setTata_tab_tail_begin(int tata_tab_tail_begin) {
        this.tata_tab_tail_begin = tata_tab_tail_begin;
    }

    public void setTata_tab_tail_intervals(int tata_tab_tail_intervals) {
        this.tata_tab_tail_intervals = tata_tab_tail_intervals;
    }

    public void setLogin_out_time(int login_out_time) {
        this.login_out_time = login_out_time;
    }

    public void setRestart_ad_interval(long restart_ad_interval) {
        this.restart_ad_interval = restart_ad_interval;
    }

    public void setRestart_ad_show_limit(int restart_ad_show_limit) {
        this.restart_ad_show_limit = restart_ad_show_limit;
    }

    public void setInventory_cache_limit(int inventory_cache_limit) {
        this.inventory_cache_limit = inventory_cache_limit;
    }

    public void setJs_embed_url(String js_embed_url) {
        this.js_embed_url = js_embed_url;
    }

    public void setPadding_disappear(int padding_disappear) {
        this.padding_disappear = padding_disappear;
    }

    public void setPadding_list_limits(int padding_list_limits) {
        this.padding_list_limits = padding_list_limits;
    }

    public void setPadding_detail_limits(int padding_detail_limits) {
        this.padding_detail_limits = padding_detail_limits;
    }

    public void setCarouselInterval(int carouselInterval) {
        this.carouselInterval = carouselInterval;
    }

    /**
     * Keeps the caller's map as it is, so later changes the caller makes to that map are seen
     * here.
     */
    public void setRecordFred(HashMap<String, Integer> recordFred) {
        this.recordFred = recordFred;
    }
}
