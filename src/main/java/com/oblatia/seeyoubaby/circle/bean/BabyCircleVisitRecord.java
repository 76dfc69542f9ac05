package com.oblatia.seeyoubaby.circle.bean;

import java.io.Serializable;

/**
 * When the user last opened a baby's record home: one per baby of the user's list, kept as JSON in
 * BabyCirclePrefs so the most recently visited baby can be chosen first.
 */
public class BabyCircleVisitRecord implements Serializable {
    private int babyId;
    private long lastVisitTime;

    public int getBabyId() {
        return babyId;
    }

    public void setBabyId(int babyId) {
        this.babyId = babyId;
    }

    public long getLastVisitTime() {
        return lastVisitTime;
    }

    public void setLastVisitTime(long lastVisitTime) {
        this.lastVisitTime = lastVisitTime;
    }
}
