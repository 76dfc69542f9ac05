package com.oblatia.pregnancy.data;

public class TodayKnowledgeDO extends ReadableDO {
    private boolean exposure;
    private int id;
    private String title;
    private String source_name;
    private String categoryStr;
    private String thumbnails;
    private String mavin_name;
    private String answer;
    private String mavin_photo;
    private String mavin_title;
    private String browse;
    private String url;
    private int choiceness_id;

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
