package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class CanEatDetailDO implements Serializable {
    private CharSequence pregnant_comment;
    private int pregnant_notice;
    private String puerpera_comment;
    private int puerpera_notice;
    private String lactation_comment;
    private int lactation_notice;
    private String baby_comment;
    private int baby_notice;
    private int baby_notice_month;
    private String title;

    public String getBaby_comment() {
        return baby_comment;
    }

    public int getBaby_notice() {
        return baby_notice;
    }

    public int getBaby_notice_month() {
        return baby_notice_month;
    }

    public String getLactation_comment() {
        return lactation_comment;
    }

    public int getLactation_notice() {
        return lactation_notice;
    }

    public CharSequence getPregnant_comment() {
        return pregnant_comment;
    }

    public int getPregnant_notice() {
        return pregnant_notice;
    }

    public String getPuerpera_comment() {
        return puerpera_comment;
    }

    public int getPuerpera_notice() {
        return puerpera_notice;
    }

    public String getTitle() {
        return title;
    }
}
