/*
 * Sits between a manager and the ad controller. It requests ads for a config and, on success,
 * stores the answer in the manager before passing it on, so the caller's listener sees a manager
 * that already holds the data.
 */
package com.quavolix.crsdk.util;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.manager.BaseManager;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;

import java.util.HashMap;
import java.util.List;

/**
 * Fetches the ads of a manager's request: the answer becomes the manager's data, then goes to the
 * caller's listener.
 */
public class ManagerHelper {
    private final BaseManager mManager;

    public ManagerHelper(BaseManager manager) {
        mManager = manager;
    }

    public void getAdNews(CRRequestConfig crRequestConfig, final OnCrListener onCrListener, boolean isCache) {
        CRController.getInstance().requestQuavolixAD(crRequestConfig, new OnCrListener() {
            @Override
            public void onComplete(HashMap<Integer, List<CRModel>> adModels) {
                // initData runs first, so the caller's onComplete can rely on the manager's data;
                // with a null listener the data is still stored.
                mManager.initData(adModels);
                if (onCrListener != null) {
                    onCrListener.onComplete(adModels);
                }
            }

            @Override
            public void onFail(String message) {
                if (onCrListener != null) {
                    onCrListener.onFail(message);
                }
            }
        });
    }
}
