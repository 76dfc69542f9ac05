package com.oblatia.pregnancy.data;

import java.io.Serializable;

/** What the user set on one antenatal check, in the check's detail: marked done, and the day (seconds). */
public class AntenatalCareUserInfoDO implements Serializable {
    private boolean is_mark;
    private long gravidity_check_time;

    public boolean isIs_mark() {
        return is_mark;
    }

    public void setIs_mark(boolean is_mark) {
        this.is_mark = is_mark;
    }

    public long getGravidity_check_time() {
        return gravidity_check_time;
    }

    public void setGravidity_check_time(long gravidity_check_time) {
        this.gravidity_check_time = gravidity_check_time;
    }
}
