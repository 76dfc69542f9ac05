package com.oblatia.pregnancy.data.classroom;

import java.io.Serializable;

/**
 * One course of the mother classroom list, kept per user in the local database.
 */
public class MotherClassRoomDO implements Serializable {

    private int id;
    private long userId;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
