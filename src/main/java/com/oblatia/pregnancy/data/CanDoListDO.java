/*
 * One activity row, built on BaseSearchResultDO, carrying its id, titles, icons, explanation and
 * several int notice codes. Every field except title_alias and tool_alias has a setter, so those
 * two are read-only here.
 */
package com.oblatia.pregnancy.data;

public class CanDoListDO extends BaseSearchResultDO {
    /**
     * id is a primitive int, so an unset id reads as 0 rather than null, unlike the boxed Integer
     * id of CanEatOrDoDO.
     */
    private int id;
    private String title;
    private String icon_small;
    private String icon;
    /**
     * The five notice ints default to 0 when never set, so a 0 cannot be told apart from an absent
     * value; baby_notice_month is a separate number kept beside baby_notice.
     */
    private int act_notice;
    private int puerpera_notice;
    private int baby_notice;
    private int baby_notice_month;
    private int lactation_notice;
    private String act_explain;
    private String title_long;
    /**
     * tool_alias and title_alias have getters only, so they stay null unless a reflection-based
     * filler writes them.
     */
    private String tool_alias;
    /**
     * exposure starts false and is changed later through setExposure; it is the only boolean field
     * in this class.
     */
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

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIcon_small(String icon_small) {
        this.icon_small = icon_small;
    }

    public void setAct_notice(int act_notice) {
        this.act_notice = act_notice;
    }

    public void setPuerpera_notice(int puerpera_notice) {
        this.puerpera_notice = puerpera_notice;
    }

    public void setBaby_notice(int baby_notice) {
        this.baby_notice = baby_notice;
    }

    public void setBaby_notice_month(int baby_notice_month) {
        this.baby_notice_month = baby_notice_month;
    }

    public void setLactation_notice(int lactation_notice) {
        this.lactation_notice = lactation_notice;
    }

    public void setAct_explain(String act_explain) {
        this.act_explain = act_explain;
    }

    public void setTitle_long(String title_long) {
        this.title_long = title_long;
    }
}
