/*
 * Holds one day's header texts as separate mutable strings, each null until its setter runs, plus
 * one HomeMotherHeadBabyDataDO object. The class does no parsing or checks. Callers fill it field
 * by field, and the header reads back whatever was set.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * The mother home's header texts for one day: the baby's change ("bcw": word, first and second
 * tips, icon, height, weight), the parenting photo and word, the baby's size ("pbs") and the
 * phase article ("pbp").
 */
public class HomeDataHeadMotherWenAnDO implements Serializable {
    private String word;
    private String fc;
    private String sc;
    private String icon;
    /**
     * height and weight are text, not numbers, so any unit or range format stays inside the string
     * and no arithmetic is done here.
     */
    private String height;
    private String weight;
    private String parenting_photo;
    private String parenting_word;
    private String baby_phase_article;
    /**
     * A separate object rather than a string. It stays null until setHomeMotherHeadBabyDataDO is
     * called, so a reader null-checks it before using its fields.
     */
    private HomeMotherHeadBabyDataDO homeMotherHeadBabyDataDO;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getFc() {
        return fc;
    }

    public void setFc(String fc) {
        this.fc = fc;
    }

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setParenting_photo(String parenting_photo) {
        this.parenting_photo = parenting_photo;
    }

    public String getParenting_word() {
        return parenting_word;
    }

    public void setParenting_word(String parenting_word) {
        this.parenting_word = parenting_word;
    }

    public void setBaby_phase_article(String baby_phase_article) {
        this.baby_phase_article = baby_phase_article;
    }

    public HomeMotherHeadBabyDataDO getHomeMotherHeadBabyDataDO() {
        return homeMotherHeadBabyDataDO;
    }

    public void setHomeMotherHeadBabyDataDO(HomeMotherHeadBabyDataDO homeMotherHeadBabyDataDO) {
        this.homeMotherHeadBabyDataDO = homeMotherHeadBabyDataDO;
    }
}
