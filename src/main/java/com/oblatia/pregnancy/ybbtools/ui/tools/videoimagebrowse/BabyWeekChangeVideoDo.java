/*
 * Media item for a week-change video: the base type, thumbnail, image URL, video URL and
 * proportion, plus a pregnancy week and a broadcast week held as strings. The full constructor
 * fills everything; the empty one leaves both weeks null until the setters run. The video fragment
 * reads both weeks into its statistics event.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse;

public class BabyWeekChangeVideoDo extends BaseVideoImageDo {
    // 怀孕周数
    private String pregnancyWeek;
    // 播放周数
    private String broacastWeek;

    public BabyWeekChangeVideoDo() {

    }

    public BabyWeekChangeVideoDo(int type, String thumbUrl, String imageUrl, String videoUrl, double proportion, String pregnancyWeek, String broacastWeek) {
        super(type, thumbUrl, imageUrl, videoUrl, proportion);
        this.pregnancyWeek = pregnancyWeek;
        this.broacastWeek = broacastWeek;
    }

    public String getPregnancyWeek() {
        return pregnancyWeek;
    }

    public void setPregnancyWeek(String pregnancyWeek) {
        this.pregnancyWeek = pregnancyWeek;
    }

    public String getBroacastWeek() {
        return broacastWeek;
    }

    public void setBroacastWeek(String broacastWeek) {
        this.broacastWeek = broacastWeek;
    }
}
