/*
 * Extends ReadableDO, so a tip also carries a read key, read flag and read time. Two tips are
 * equal when their readable keys match, not their ids.
 */
package com.oblatia.pregnancy.data;

/**
 * One tip of today's knowledge (tips_list). The fields the server sends are public:
 * fastjson sets no private field that has no setter.
 */
public class TodayKnowledgeDO extends ReadableDO {
    /**
     * The one private field; it has a setter, so fastjson can still fill it, and it starts false.
     */
    private boolean exposure;
    public int id;
    public String title;
    public String source_name;
    public String categoryStr;
    public String thumbnails;
    public String mavin_name;
    public String answer;
    public String mavin_photo;
    public String mavin_title;
    public String browse;
    public String url;
    /**
     * An int, like id, so a value the server leaves out reads as 0.
     */
    public int choiceness_id;

    public String getAnswer() {
        return answer;
    }

    public String getBrowse() {
        return browse;
    }

    public String getCategoryStr() {
        return categoryStr;
    }

    public int getChoiceness_id() {
        return choiceness_id;
    }

    public int getId() {
        return id;
    }

    public String getMavin_name() {
        return mavin_name;
    }

    public String getMavin_photo() {
        return mavin_photo;
    }

    public String getMavin_title() {
        return mavin_title;
    }

    public String getSource_name() {
        return source_name;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isExposure() {
        return exposure;
    }

    public void setExposure(boolean exposure) {
        this.exposure = exposure;
    }
}
