/*
 * A serializable bean for one day of a baby: float measurements with low and high reference
 * bounds, plus String texts built for display. Besides plain getters and setters, it has one
 * method that rounds the stored height to one decimal. That method acts only on a value already
 * held, so it belongs after setCurrentHeight.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * The baby on one day of its life, as the mother home shows it: its sex, the height and weight
 * recorded for the day (0 when none), the reference ranges for the day, and the texts the pages
 * build from them.
 */
public class BabyInfo implements Serializable {
    private String genderStr;
    private float currentHeight;
    private float currentWeight;
    /**
     * currentHeadSize gets no range or rounding step here; only the height has one.
     */
    private float currentHeadSize;
    /**
     * The four bounds are independent floats, and nothing here checks that a low bound is not
     * above its high bound.
     */
    private float lowHeight;
    private float highHeight;
    private float lowWeight;
    private float highWeight;
    private String babyDesc;
    /**
     * height, weight and the two tags are display Strings kept apart from the float values, so
     * changing a float does not update them.
     */
    private String height;
    private String weight;
    private String heightTag;
    private String weightTag;

    /** Keeps one decimal of the recorded height (a value saved as 50.349999 shows as 50.3). */
    public void resetHeightFloatPoint() {
        // Multiplies by 10, rounds to the nearest int with Math.round(float) and divides by 10f.
        // For example, 49.96 becomes 499.6, rounds to 500 and gives 50.0. A value of 0 stays 0,
        // and a negative half rounds toward positive infinity: -0.25 becomes -2.5, rounds to -2
        // and gives -0.2. Math.round returns an int, so a very large height clamps at
        // Integer.MAX_VALUE before the division.
        currentHeight = Math.round(currentHeight * 10) / 10f;
    }

    public String getGenderStr() {
        return genderStr;
    }

    public void setGenderStr(String genderStr) {
        this.genderStr = genderStr;
    }

    public float getCurrentHeight() {
        return currentHeight;
    }

    public void setCurrentHeight(float currentHeight) {
        this.currentHeight = currentHeight;
    }

    public float getCurrentWeight() {
        return currentWeight;
    }

    public void setCurrentWeight(float currentWeight) {
        this.currentWeight = currentWeight;
    }

    public float getCurrentHeadSize() {
        return currentHeadSize;
    }

    public void setCurrentHeadSize(float currentHeadSize) {
        this.currentHeadSize = currentHeadSize;
    }

    public float getLowHeight() {
        return lowHeight;
    }

    public void setLowHeight(float lowHeight) {
        this.lowHeight = lowHeight;
    }

    public float getHighHeight() {
        return highHeight;
    }

    public void setHighHeight(float highHeight) {
        this.highHeight = highHeight;
    }

    public float getLowWeight() {
        return lowWeight;
    }

    public void setLowWeight(float lowWeight) {
        this.lowWeight = lowWeight;
    }

    public float getHighWeight() {
        return highWeight;
    }

    public void setHighWeight(float highWeight) {
        this.highWeight = highWeight;
    }

    public String getBabyDesc() {
        return babyDesc;
    }

    public void setBabyDesc(String babyDesc) {
        this.babyDesc = babyDesc;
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
