/*
 * One food row, built on BaseSearchResultDO, with its id, title, icon, nutrition text and int
 * notice codes for pregnancy, puerpera, baby and lactation. It mirrors CanDoListDO, but it has
 * pregnant_notice in place of act_notice and has no explanation, long title or small icon.
 */
package com.oblatia.pregnancy.data;

public class CanEatListDO extends BaseSearchResultDO {
    private String icon;
    private String title;
    /**
     * The notice ints default to 0 when never set; baby_notice_month is its own number, kept next
     * to baby_notice.
     */
    private int pregnant_notice;
    private int puerpera_notice;
    private int baby_notice;
    private int baby_notice_month;
    private int lactation_notice;
    private int id;
    private String nutrition;
    /**
     * tool_alias and title_alias have only getters, so they stay null unless something writes them
     * by reflection.
     */
    private String tool_alias;
    private String title_alias;
    /**
     * exposure starts false; setExposure and isExposure are the only methods that touch it.
     */
    private boolean exposure;

    public int getBaby_notice() {
        return baby_notice;
    }

    public int getBaby_notice_month() {
        return baby_notice_month;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getLactation_notice() {
        return lactation_notice;
    }

    public String getNutrition() {
        return nutrition;
    }

    public int getPregnant_notice() {
        return pregnant_notice;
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

    public String getTool_alias() {
        return tool_alias;
    }

    public boolean isExposure() {
        return exposure;
    }

    public void setExposure(boolean exposure) {
        this.exposure = exposure;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPregnant_notice(int pregnant_notice) {
        this.pregnant_notice = pregnant_notice;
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

    public void setNutrition(String nutrition) {
        this.nutrition = nutrition;
    }
}
