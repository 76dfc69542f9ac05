package com.oblatia.pregnancy.plugin.widget.cachefragment;

/**
 * The data a cached pager hands each of its pages: a pregnancy day's page (its position, the baby's height, weight
 * and tip of that day, the week's default picture) and the pager's range and today's page.
 */
public class CacheFragmentDataModel {
    private int position;
    private String babyheight;
    private String babyWeight;
    private String babyTips;
    private int babyDefaultImage;
    private int range;
    private int todayPos;

    public CacheFragmentDataModel(int position, String babyheight, String babyWeight, String babyTips,
                                  int babyDefaultImage, int range, int todayPos) {
        this.position = position;
        this.babyheight = babyheight;
        this.babyWeight = babyWeight;
        this.babyTips = babyTips;
        this.babyDefaultImage = babyDefaultImage;
        this.range = range;
        this.todayPos = todayPos;
    }

    public int getPosition() {
        return position;
    }

    public String getBabyheight() {
        return babyheight;
    }

    public String getBabyWeight() {
        return babyWeight;
    }

    public String getBabyTips() {
        return babyTips;
    }

    public int getBabyDefaultImage() {
        return babyDefaultImage;
    }

    public int getRange() {
        return range;
    }

    public int getTodayPos() {
        return todayPos;
    }
}
