/*
 * Holds one user's record of a vaccine: vid, userId, the mark, three times, a notice, the month,
 * created_from and an upload flag. Every field has a setter, but only is_mark, month, notice_time,
 * userId, vaccinate_time and vid can be read back.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class VaccineUserDO implements Serializable {
    /**
     * Held apart from vaccinate_time; only vaccinate_time has a getter.
     */
    private long user_set_vaccinate_time;
    private long vaccinate_time;
    private long notice_time;
    private int vid;
    private boolean is_mark;
    /**
     * Set through setIsUpLoad and never read here; it defaults to false.
     */
    private boolean isUpLoad;
    private long userId;
    private int month;
    private String notice;
    /**
     * Like notice, it is written through its setter but never read through this class.
     */
    private int created_from;

    public boolean getIs_mark() {
        return is_mark;
    }

    public int getMonth() {
        return month;
    }

    public long getNotice_time() {
        return notice_time;
    }

    public long getUserId() {
        return userId;
    }

    public long getVaccinate_time() {
        return vaccinate_time;
    }

    public int getVid() {
        return vid;
    }

    public void setCreated_from(int created_from) {
        this.created_from = created_from;
    }

    public void setIsUpLoad(boolean isUpLoad) {
        this.isUpLoad = isUpLoad;
    }

    public void setIs_mark(boolean is_mark) {
        this.is_mark = is_mark;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setNotice_time(long notice_time) {
        this.notice_time = notice_time;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUser_set_vaccinate_time(long user_set_vaccinate_time) {
        this.user_set_vaccinate_time = user_set_vaccinate_time;
    }

    public void setVaccinate_time(long vaccinate_time) {
        this.vaccinate_time = vaccinate_time;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }
}
