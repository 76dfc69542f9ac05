package com.quavolix.crsdk.manager;

import android.text.TextUtils;

import com.quavolix.crsdk.model.CRModel;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The ads that the server hands out, by id, so that a later download of one of them can be
 * reported against its model.
 */
public enum DownloadStatisticsManager {
    INSTANCE;

    private final ConcurrentHashMap<String, CRModel> mModels = new ConcurrentHashMap<>();

    public void put(CRModel model) {
        if (model != null && !TextUtils.isEmpty(model.getId())) {
            mModels.put(model.getId(), model);
        }
    }
}
