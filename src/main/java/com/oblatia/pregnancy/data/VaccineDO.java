/*
 * Holds one vaccine's schedule data and the user's record of it behind paired getters and setters.
 * Because it implements Comparable through compareTo, a list of vaccines can be sorted directly.
 * The formatted date is the one field that is written and never read here.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

/** One vaccine of the schedule and the user's record of it (marked, vaccination time, reminder). */
public class VaccineDO implements Serializable, Comparable<VaccineDO> {
    private int vid;
    private String name;
    private int month;
    private String month_desc;
    private String v_desc;
    private int order;
    private int is_useful;
    private boolean is_mark;
    /**
     * compareTo looks only at vaccinate_time; user_set_vaccinate_time and notice_time play no part
     * in ordering.
     */
    private long vaccinate_time;
    private long user_set_vaccinate_time;
    private long notice_time;
    private String notice;
    private int created_from;
    /**
     * Set through setVaccinateTimeByFormat and never read, since there is no getter.
     */
    private String vaccinateTimeFormat;

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getMonth_desc() {
        return month_desc;
    }

    public void setMonth_desc(String month_desc) {
        this.month_desc = month_desc;
    }

    public String getV_desc() {
        return v_desc;
    }

    public void setV_desc(String v_desc) {
        this.v_desc = v_desc;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getIs_useful() {
        return is_useful;
    }

    public void setIs_useful(int is_useful) {
        this.is_useful = is_useful;
    }

    public boolean getIs_mark() {
        return is_mark;
    }

    public void setIs_mark(boolean is_mark) {
        this.is_mark = is_mark;
    }

    public long getVaccinate_time() {
        return vaccinate_time;
    }

    public void setVaccinate_time(long vaccinate_time) {
        this.vaccinate_time = vaccinate_time;
    }

    public long getUser_set_vaccinate_time() {
        return user_set_vaccinate_time;
    }

    public void setUser_set_vaccinate_time(long user_set_vaccinate_time) {
        this.user_set_vaccinate_time = user_set_vaccinate_time;
    }

    public long getNotice_time() {
        return notice_time;
    }

    public void setNotice_time(long notice_time) {
        this.notice_time = notice_time;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getCreated_from() {
        return created_from;
    }

    public void setCreated_from(int created_from) {
        this.created_from = created_from;
    }

    /**
     * Keeps the formatted default date of the vaccine (from its month and the baby's birthday) that
     * the controllers work out.
     */
    public void setVaccinateTimeByFormat(String vaccinateTimeFormat) {
        this.vaccinateTimeFormat = vaccinateTimeFormat;
    }

    /** Vaccines sort by vaccination time, then by vaccine id, as the user's records do. */
    @Override
    public int compareTo(VaccineDO other) {
        // Equal times fall back to vid, so vaccines that share a date still get a fixed order. For
        // example, two vaccines at time 100 with vid 3 and vid 5 give 3 - 5 = -2, which puts vid 3
        // first.
        if (vaccinate_time == other.vaccinate_time) {
            return vid - other.vid;
        }
        // Returns 1 or -1 instead of subtracting the two longs, whose difference might not fit an
        // int. Time 100 against 200 gives -1, so the earlier one sorts first.
        return vaccinate_time > other.vaccinate_time ? 1 : -1;
    }
}
