package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class CanDoListDO implements Serializable {
    private int id;
    private String title;
    private String icon_small;
    private String icon;
    private int act_notice;
    private int puerpera_notice;
    private int baby_notice;
    private int baby_notice_month;
    private int lactation_notice;
    private String act_explain;
    private long searchTimeMillis;
    private String title_long;
    private String tool_alias;
    private boolean exposure;
    private String title_alias;

    public String getAct_explain() {
        return act_explain;
    }

    public int getAct_notice() {
        return act_notice;
    }

    public int getBaby_notice() {
        return baby_notice;
    }

    public int getBaby_notice_month() {
        return baby_notice_month;
    }

    public String getIcon() {
        return icon;
    }

    public String getIcon_small() {
        return icon_small;
    }

    public int getId() {
        return id;
    }

    public int getLactation_notice() {
        return lactation_notice;
    }

    public int getPuerpera_notice() {
        return puerpera_notice;
    }

    public long getSearchTimeMillis() {
        return searchTimeMillis;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_alias() {
        return title_alias;
    }

    public String getTitle_long() {
        return title_long;
    }

    public String getTool_alias() {
        return tool_alias;
    }

    public boolean isExposure() {
        return exposure;
    }

    public void setExposure(boolean exposure) {
        this.exposure = exposure;
    }

    public void setSearchTimeMillis(long searchTimeMillis) {
        this.searchTimeMillis = searchTimeMillis;
    }
}
