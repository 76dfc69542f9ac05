/*
 * Holds one scheduled check with getters and setters only; there is no logic here. columnId
 * carries the database @Id annotation and has no accessor in this class. check_photos is marked
 * @Transient, which is the database layer's mark for a field it does not store, unlike the other
 * fields.
 */
package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.annotation.Id;
import com.oblatia.sdk.common.database.annotation.Transient;

import java.io.Serializable;
import java.util.List;

/**
 * One antenatal check of the schedule (assets or server): its day of pregnancy, its number (gcid) and
 * what it covers; a check the user writes down also carries the doctor's advice and the photos.
 */
public class AntenatalCareDO implements Serializable {
    /**
     * The record's key for the database layer. Nothing in this class reads or writes it.
     */
    @Id
    private int columnId;
    private int gcid;
    private int time;
    private String name;
    private String timeContent;
    private String importantContent;
    private String checkContent;
    private String weekExplain;
    /**
     * Together with check_photos, this is the part the user writes down. The fields above come
     * from the schedule.
     */
    private String doctor_suggest;
    /**
     * A photo list is not a single column value, so the annotation keeps this field out of the
     * stored row. It is null until setCheck_photos is called.
     */
    @Transient
    private List<String> check_photos;

    public int getGcid() {
        return gcid;
    }

    public void setGcid(int gcid) {
        this.gcid = gcid;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTimeContent() {
        return timeContent;
    }

    public void setTimeContent(String timeContent) {
        this.timeContent = timeContent;
    }

    public String getImportantContent() {
        return importantContent;
    }

    public void setImportantContent(String importantContent) {
        this.importantContent = importantContent;
    }

    public String getCheckContent() {
        return checkContent;
    }

    public void setCheckContent(String checkContent) {
        this.checkContent = checkContent;
    }

    public String getWeekExplain() {
        return weekExplain;
    }

    public void setWeekExplain(String weekExplain) {
        this.weekExplain = weekExplain;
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
}
