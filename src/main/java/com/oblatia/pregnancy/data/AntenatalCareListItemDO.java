/*
 * Carries one listed check as plain fields with getters and setters and no derived values. The
 * same field names appear in AntenatalCareUserDataDO, which stores a copy of them together with
 * the user's own data.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

/** One antenatal check as the server lists it (gcid 1 to 13): its name, the days of the pregnancy it falls in, what it checks, and whether the user marked it done, with the day and photos. */
public class AntenatalCareListItemDO implements Serializable {
    private int gcid;
    private String check_name;
    private String check_point;
    private String check_desc;
    private String brief;
    private String week_focus;
    private String index_content;
    /**
     * The start of the check's range of pregnancy days. gravidity_day_end, below it, is the end.
     */
    private int gravidity_day_str;
    private int gravidity_day_end;
    /**
     * A long with the same name as AntenatalCareUserDataDO's field. That class multiplies the
     * value by 1000 to get milliseconds and treats 0 as not set.
     */
    private long gravidity_check_time;
    /**
     * Read through getIs_mark, not isIs_mark. Code that looks up a getter by the is prefix will
     * not find it here.
     */
    private boolean is_mark;
    /**
     * An int rather than a boolean. The class does not give any meaning to its values.
     */
    private int has_photo;

    public int getGcid() {
        return gcid;
    }

    public void setGcid(int gcid) {
        this.gcid = gcid;
    }

    public String getCheck_name() {
        return check_name;
    }

    public void setCheck_name(String check_name) {
        this.check_name = check_name;
    }

    public String getCheck_point() {
        return check_point;
    }

    public void setCheck_point(String check_point) {
        this.check_point = check_point;
    }

    public String getCheck_desc() {
        return check_desc;
    }

    public void setCheck_desc(String check_desc) {
        this.check_desc = check_desc;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getWeek_focus() {
        return week_focus;
    }

    public void setWeek_focus(String week_focus) {
        this.week_focus = week_focus;
    }

    public String getIndex_content() {
        return index_content;
    }

    public void setIndex_content(String index_content) {
        this.index_content = index_content;
    }

    public int getGravidity_day_str() {
        return gravidity_day_str;
    }

    public void setGravidity_day_str(int gravidity_day_str) {
        this.gravidity_day_str = gravidity_day_str;
    }

    public int getGravidity_day_end() {
        return gravidity_day_end;
    }

    public void setGravidity_day_end(int gravidity_day_end) {
        this.gravidity_day_end = gravidity_day_end;
    }

    public long getGravidity_check_time() {
        return gravidity_check_time;
    }

    public void setGravidity_check_time(long gravidity_check_time) {
        this.gravidity_check_time = gravidity_check_time;
    }

    public boolean getIs_mark() {
        return is_mark;
    }

    public void setIs_mark(boolean is_mark) {
        this.is_mark = is_mark;
    }

    public int getHas_photo() {
        return has_photo;
    }

    public void setHas_photo(int has_photo) {
        this.has_photo = has_photo;
    }
}
