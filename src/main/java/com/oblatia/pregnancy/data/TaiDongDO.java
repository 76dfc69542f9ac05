/*
 * Holds one TaiDong record for a user: its id and column, two calendar times, the TaiDong and
 * record counts, a looked flag, an upload state and two display flags. Callers fill it through
 * setters and read it back through getters. The exceptions are uploadState, which has no getter,
 * and columnId, which is a public field.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class TaiDongDO implements Serializable {
    /**
     * The only public field; it has no accessors, so it is read and written directly.
     */
    public int columnId;
    private String des;
    private long userId;
    /**
     * Kept apart from calendar, with its own getter and setter; the class never copies one into
     * the other.
     */
    private long calendar_click;
    private int count_taidong;
    private long calendar;
    private int looked;
    private int id;
    /**
     * Has a setter but no getter, so it can be written here but not read back through this class.
     */
    private int uploadState;
    /**
     * Display flags that callers set; this class does not derive them from the counts.
     */
    private boolean bshowDate;
    private boolean showYuceData;
    /**
     * Held apart from count_taidong and count_record; nothing here derives any of these counts
     * from another.
     */
    private int yuceTaidong;
    private int count_record;

    public boolean getBshowDate() {
        return bshowDate;
    }

    public long getCalendar() {
        return calendar;
    }

    public long getCalendar_click() {
        return calendar_click;
    }

    public int getCount_record() {
        return count_record;
    }

    public int getCount_taidong() {
        return count_taidong;
    }

    public int getId() {
        return id;
    }

    public int getLooked() {
        return looked;
    }

    public int getYuceTaidong() {
        return yuceTaidong;
    }

    public boolean isShowYuceData() {
        return showYuceData;
    }

    public void setBshowDate(boolean bshowDate) {
        this.bshowDate = bshowDate;
    }

    public void setCalendar(long calendar) {
        this.calendar = calendar;
    }

    public void setCount_record(int count_record) {
        this.count_record = count_record;
    }

    public void setCount_taidong(int count_taidong) {
        this.count_taidong = count_taidong;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLooked(int looked) {
        this.looked = looked;
    }

    public void setShowYuceData(boolean showYuceData) {
        this.showYuceData = showYuceData;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public void setYuceTaidong(int yuceTaidong) {
        this.yuceTaidong = yuceTaidong;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setCalendar_click(long calendar_click) {
        this.calendar_click = calendar_click;
    }
}
