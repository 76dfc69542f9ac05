/*
 * One common-problem category with an id, name, title, icon and background icon, plus a selection
 * flag and two set-only values, dataTime and mode.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class CommonProblemCateDO implements Serializable {
    /**
     * id is a primitive int, so a category whose id was never set reads 0; CommonProblemWordDO
     * keeps its category id as the same int type.
     */
    private int id;
    private long dataTime;
    private int mode;
    /**
     * bSelected is public and also has setbSelected; both write this one field, so a direct write
     * and a setter call have the same effect.
     */
    public boolean bSelected;
    private String name;
    private String icon;
    private String icon_bg;
    private String title;

    public String getIcon() {
        return icon;
    }

    public String getIcon_bg() {
        return icon_bg;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public void setDataTime(long dataTime) {
        this.dataTime = dataTime;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setbSelected(boolean bSelected) {
        this.bSelected = bSelected;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIcon_bg(String icon_bg) {
        this.icon_bg = icon_bg;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
