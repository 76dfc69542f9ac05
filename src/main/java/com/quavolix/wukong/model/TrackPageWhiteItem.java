package com.quavolix.wukong.model;

/**
 * A page that the "auto_tracker" door config lets the click tracker record.
 */
public class TrackPageWhiteItem {

    private String pageName;

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
