package com.quavolix.crsdk.listener;

import com.quavolix.crsdk.view.model.CRDataModel;

/**
 * Told as each ad of a list slot is settled: its source, whether its SDK was loaded, whether its
 * content is held for a check, and its view model (null when it brought none).
 */
public interface OnEachSDKLoadListener {
    void onEachSDKLoadFinish(String source, boolean isLoadSDK, boolean isCheckValidate, CRDataModel crData);
}
