/*
 * A serializable bean for one antenatal check record exchanged with the server, holding plain
 * fields read and written through paired getters and setters with no checks or derived values.
 * Every field starts at its Java default (0, false or null) until a setter runs, so a caller
 * cannot tell an unset number from a real zero.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

/** One antenatal check as it is sent to the server and listed back: whether it is marked done, the day (seconds, -1 when not checked), the photos kept and deleted, the doctor's advice. */
public class AntenatalRemoteDO implements Serializable {
    private int gcid;
    private boolean is_mark;
    private long gravidity_check_time;
    private long add_time;
    private String doctor_suggest;
    /**
     * Both photo lists stay null until set, and the setters store the caller's list itself rather
     * than a copy, so later changes to that list show through here.
     */
    private List<String> check_photos;
    private List<String> delete_check_photos;

    public int getGcid() {
        return gcid;
    }

    public void setGcid(int gcid) {
        this.gcid = gcid;
    }

    public boolean getIs_mark() {
        return is_mark;
    }

    public void setIs_mark(boolean is_mark) {
        this.is_mark = is_mark;
    }

    /**
     * Returns the stored time exactly as set; nothing here turns the -1 marker into another value.
     */
    public long getGravidity_check_time() {
        return gravidity_check_time;
    }

    public void setGravidity_check_time(long gravidity_check_time) {
        this.gravidity_check_time = gravidity_check_time;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public String getDoctor_suggest() {
        return doctor_suggest;
    }

    public void setDoctor_suggest(String doctor_suggest) {
        this.doctor_suggest = doctor_suggest;
    }

    public List<String> getCheck_photos() {
        return check_photos;
    }

    public void setCheck_photos(List<String> check_photos) {
        this.check_photos = check_photos;
    }

    public List<String> getDelete_check_photos() {
        return delete_check_photos;
    }

    public void setDelete_check_photos(List<String> delete_check_photos) {
        this.delete_check_photos = delete_check_photos;
    }
}
