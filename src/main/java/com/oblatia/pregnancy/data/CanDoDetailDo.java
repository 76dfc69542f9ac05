/*
 * Holds one activity's detail texts and its two icon strings, each with a plain getter and setter
 * and no other logic.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class CanDoDetailDo implements Serializable {
    /**
     * Two separate icon strings are kept here; setting one never fills the other.
     */
    private String act_icon;
    private String act_icon_small;
    private String act_explain;
    private String act_title_long;
    private String act_title;
    /**
     * act_notice is a String here, while CanDoListDO keeps a field of the same name as an int, so
     * moving it between the two needs an explicit conversion.
     */
    private String act_notice;

    public String getAct_explain() {
        return act_explain;
    }

    public String getAct_icon() {
        return act_icon;
    }

    public String getAct_icon_small() {
        return act_icon_small;
    }

    public String getAct_notice() {
        return act_notice;
    }

    public String getAct_title() {
        return act_title;
    }

    public String getAct_title_long() {
        return act_title_long;
    }

    public void setAct_icon(String act_icon) {
        this.act_icon = act_icon;
    }

    public void setAct_icon_small(String act_icon_small) {
        this.act_icon_small = act_icon_small;
    }

    public void setAct_explain(String act_explain) {
        this.act_explain = act_explain;
    }

    public void setAct_title_long(String act_title_long) {
        this.act_title_long = act_title_long;
    }

    public void setAct_title(String act_title) {
        this.act_title = act_title;
    }

    public void setAct_notice(String act_notice) {
        this.act_notice = act_notice;
    }
}
