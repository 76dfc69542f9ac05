/*
 * Holds the card's five strings behind plain getters and setters. Height and weight are kept as
 * text, so no number checks or unit conversions happen here.
 */
package com.oblatia.pregnancy.data;

/** The mother's day page's "baby's change" card: the day's text and the baby's height and weight, with their tags. */
public class TodayBabyChangeBean extends IHomeData {
    private String desc;
    private String height;
    private String weight;
    private String heightTag;
    private String weightTag;

    /**
     * Each instance tags itself with data type 46 through the inherited setDataType, so it carries
     * that type before any setter runs.
     */
    public TodayBabyChangeBean() {
        setDataType(46);
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public String getHeightTag() {
        return heightTag;
    }

    public void setHeightTag(String heightTag) {
        this.heightTag = heightTag;
    }

    public String getWeightTag() {
        return weightTag;
    }

    public void setWeightTag(String weightTag) {
        this.weightTag = weightTag;
    }
}
