package com.oblatia.seeyoubaby.circle.activity;

import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeEntity;

/**
 * Keeps the record home that was shown last (the baby, its relation and its records) in memory,
 * for the presenter's later reads and for caching the list again after it changes.
 */
public class BabyInfoHelper {

    private static final BabyInfoHelper INSTANCE = new BabyInfoHelper();

    private volatile BabyCircleHomeEntity homeEntity;

    public static BabyInfoHelper getInstance() {
        return INSTANCE;
    }

    public void cacheHomeEntity(BabyCircleHomeEntity entity) {
        homeEntity = entity;
    }

    public BabyCircleHomeEntity getHomeEntity() {
        return homeEntity;
    }
}
