/*
 * A serializable bean of play figures for one video, made of int and long fields with getters and
 * setters and no logic. Durations and positions are stored as given with no unit conversion. Every
 * field is 0 until set, so an unfilled value cannot be told from a real zero.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class BiVideoPlayStatistic implements Serializable {
    private int source_type;
    private int column_id;
    private int content_id;
    private int position;
    /**
     * is_free and is_buy are ints, not booleans, so they can hold any int; nothing here limits
     * them to 0 and 1.
     */
    private int is_free;
    /**
     * duration, end_duration and star_duration are longs while position is an int, and no check
     * ties the end or star values to duration.
     */
    private long duration;
    private int end_type;
    private long end_duration;
    private int star_type;
    private long star_duration;
    private int is_buy;
    private int fl;

    public int getColumn_id() {
        return column_id;
    }

    public int getContent_id() {
        return content_id;
    }

    public long getDuration() {
        return duration;
    }

    public long getEnd_duration() {
        return end_duration;
    }

    public int getEnd_type() {
        return end_type;
    }

    public int getFl() {
        return fl;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public int getIs_free() {
        return is_free;
    }

    public int getPosition() {
        return position;
    }

    public int getSource_type() {
        return source_type;
    }

    public long getStar_duration() {
        return star_duration;
    }

    public int getStar_type() {
        return star_type;
    }

    public void setColumn_id(int column_id) {
        this.column_id = column_id;
    }

    public void setContent_id(int content_id) {
        this.content_id = content_id;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEnd_duration(long end_duration) {
        this.end_duration = end_duration;
    }

    public void setEnd_type(int end_type) {
        this.end_type = end_type;
    }

    public void setFl(int fl) {
        this.fl = fl;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }

    public void setStar_duration(long star_duration) {
        this.star_duration = star_duration;
    }

    public void setStar_type(int star_type) {
        this.star_type = star_type;
    }
}
