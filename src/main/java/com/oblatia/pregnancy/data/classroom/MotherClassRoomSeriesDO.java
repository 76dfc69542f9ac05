package com.oblatia.pregnancy.data.classroom;

import java.io.Serializable;

/**
 * One lesson of the series a classroom lesson belongs to; the selected one is the lesson shown.
 */
public class MotherClassRoomSeriesDO implements Serializable {

    private int id;
    private boolean selected;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
