/*
 * Holds a habit's fixed data from the file together with the user's progress on it. The full
 * constructor fills every field but userId, and the empty constructor leaves all fields at 0,
 * false or null. Afterwards only content, the link fields, the finish and upload flags,
 * updatedDate and userId can be changed.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * A good habit of a pregnancy day, kept for the user: read from the habits file (id, gestation day,
 * times, content, link type, link value, order) and marked finished and uploaded as the user goes.
 */
public class GoodHabitDO implements Serializable {
    private int id;
    /**
     * gestation can be set only through the full constructor; it has no setter.
     */
    private int gestation;
    private int times;
    private String content;
    private int linkType;
    private String linkValue;
    private int sort;
    /**
     * isFinish and alreadyUpload are set independently. A habit can therefore be finished and not
     * uploaded, or uploaded while unfinished; nothing here ties one flag to the other.
     */
    private boolean isFinish;
    /**
     * updatedDate is a String, not a date type, so any format check or date comparison happens
     * outside this class.
     */
    private String updatedDate;
    private boolean alreadyUpload;
    private boolean isDefault;
    /**
     * userId is not a constructor argument; it stays 0 until setUserId is called.
     */
    private long userId;

    public GoodHabitDO() {
    }

    public GoodHabitDO(int id, int gestation, int times, String content, int linkType, String linkValue, int sort,
                       boolean isFinish, String updatedDate, boolean alreadyUpload, boolean isDefault) {
        this.id = id;
        this.gestation = gestation;
        this.times = times;
        this.content = content;
        this.linkType = linkType;
        this.linkValue = linkValue;
        this.sort = sort;
        this.isFinish = isFinish;
        this.updatedDate = updatedDate;
        this.alreadyUpload = alreadyUpload;
        this.isDefault = isDefault;
    }

    public int getId() {
        return id;
    }

    public int getGestation() {
        return gestation;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setLinkValue(String linkValue) {
        this.linkValue = linkValue;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setIsFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public boolean isAlreadyUpload() {
        return alreadyUpload;
    }

    public void setAlreadyUpload(boolean alreadyUpload) {
        this.alreadyUpload = alreadyUpload;
    }
}
