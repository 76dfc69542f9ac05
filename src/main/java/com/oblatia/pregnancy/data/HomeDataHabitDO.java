/*
 * One habit as the home feed gets it: content, id, times, link type and value, and an is_active
 * int. Only is_active has a setter, so it is the one field a caller can update in place.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class HomeDataHabitDO implements Serializable {
    private String content;
    private int is_active;
    private int link_type;
    private int id;
    private String link_value;
    private int times;

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public int getIs_active() {
        return is_active;
    }

    public int getLink_type() {
        return link_type;
    }

    public String getLink_value() {
        return link_value;
    }

    public int getTimes() {
        return times;
    }

    public void setIs_active(int is_active) {
        this.is_active = is_active;
    }
}
