/*
 * Holds a home position, an expire flag, notice text, a show date and a title over IHomeData's
 * shared fields.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class HomeVacccineDO extends IHomeData implements Serializable {
    /**
     * Has a getter only, so Java code can read it but not change it; the other four fields have
     * setters.
     */
    private String homePosition;
    /**
     * Defaults to false until setExpire(true) is called.
     */
    private boolean expire;
    private String notice;
    private String showDate;
    private String title;

    public String getHomePosition() {
        return homePosition;
    }

    public String getNotice() {
        return notice;
    }

    public String getShowDate() {
        return showDate;
    }

    public String getTitle() {
        return title;
    }

    public boolean isExpire() {
        return expire;
    }

    public void setExpire(boolean expire) {
        this.expire = expire;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
