package com.oblatia.pregnancy.data;

import android.content.Context;

import java.io.Serializable;

/**
 * A baby's reference height and weight ranges for one day of age, boys' and girls' apart, as one
 * row of the bundled baby-size table holds them.
 */
public class HomeBabyDataDO implements Serializable {
    private int babyDay;
    private String boyHeightMax;
    private String boyHeightMin;
    private String girlHeightMax;
    private String girlHeightMin;
    private String boyWeightMax;
    private String boyWeightMin;
    private String girlWeightMax;
    private String girlWeightMin;

    public int getBabyDay() {
        return babyDay;
    }

    public void setBabyDay(int babyDay) {
        this.babyDay = babyDay;
    }

    public void setBoyHeightMax(String boyHeightMax) {
        this.boyHeightMax = boyHeightMax;
    }

    public void setBoyHeightMin(String boyHeightMin) {
        this.boyHeightMin = boyHeightMin;
    }

    public void setGirlHeightMax(String girlHeightMax) {
        this.girlHeightMax = girlHeightMax;
    }

    public void setGirlHeightMin(String girlHeightMin) {
        this.girlHeightMin = girlHeightMin;
    }

    public void setBoyWeightMax(String boyWeightMax) {
        this.boyWeightMax = boyWeightMax;
    }

    public void setBoyWeightMin(String boyWeightMin) {
        this.boyWeightMin = boyWeightMin;
    }

    public void setGirlWeightMax(String girlWeightMax) {
        this.girlWeightMax = girlWeightMax;
    }

    public void setGirlWeightMin(String girlWeightMin) {
        this.girlWeightMin = girlWeightMin;
    }

    /** The height range ("min-max", cm) of the gender given (2 girls', else boys'). */
    public String getHeightContent(Context context, int gender) {
        return gender == 2 ? girlHeightMin + "-" + girlHeightMax : boyHeightMin + "-" + boyHeightMax;
    }

    /** The weight range ("min-max", kg) of the gender given (2 girls', else boys'). */
    public String getWeightContent(Context context, int gender) {
        return gender == 2 ? girlWeightMin + "-" + girlWeightMax : boyWeightMin + "-" + boyWeightMax;
    }
}
