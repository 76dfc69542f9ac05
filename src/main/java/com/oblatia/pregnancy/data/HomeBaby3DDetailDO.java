/*
 * Gathers the week's baby facts (size text, growth text, picture and week number), a 3D video
 * given by URL, thumbnail and size text, and a tip block with name, icon, description, image list
 * and an open flag, plus an article. Only size, growth text, picture and week have setters. The
 * video, tip and article fields therefore stay null or false unless filled by reflection.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

/**
 * The baby of one week of pregnancy: size, growth, picture and 3D video, with the tip card and
 * article shown under it.
 */
public class HomeBaby3DDetailDO implements Serializable {
    private String baby_video_size;
    private String baby_video_thumb;
    private String baby_video_url;
    private String baby_size;
    private String growth_descirbe;
    private String img;
    /**
     * The week number defaults to 0 until setWeek_of_gestation is called.
     */
    private int week_of_gestation;
    /**
     * tips_open starts false and has no setter here.
     */
    private boolean tips_open;
    private String tips_desc;
    private String tips_name;
    private String tips_icon;
    /**
     * tips_images may be null as well as empty. getTips_images() returns the stored list itself,
     * so a change made to that list changes this object.
     */
    private List<String> tips_images;
    private String baby_article;

    public String getBaby_article() {
        return baby_article;
    }

    public String getBaby_size() {
        return baby_size;
    }

    public String getBaby_video_size() {
        return baby_video_size;
    }

    public String getBaby_video_thumb() {
        return baby_video_thumb;
    }

    public String getBaby_video_url() {
        return baby_video_url;
    }

    public String getGrowth_descirbe() {
        return growth_descirbe;
    }

    public String getImg() {
        return img;
    }

    public String getTips_desc() {
        return tips_desc;
    }

    public String getTips_icon() {
        return tips_icon;
    }

    public List<String> getTips_images() {
        return tips_images;
    }

    public String getTips_name() {
        return tips_name;
    }

    public int getWeek_of_gestation() {
        return week_of_gestation;
    }

    public boolean isTips_open() {
        return tips_open;
    }

    public void setBaby_size(String baby_size) {
        this.baby_size = baby_size;
    }

    public void setGrowth_descirbe(String growth_descirbe) {
        this.growth_descirbe = growth_descirbe;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setWeek_of_gestation(int week_of_gestation) {
        this.week_of_gestation = week_of_gestation;
    }
}
