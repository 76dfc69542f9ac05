package com.quavolix.crsdk.listener;

import com.quavolix.crsdk.view.model.CRDataModel;

/**
 * Told once a list slot is settled, with the ad that the slot shows.
 */
public interface OnSDKLoadOverListener {
    void onSDKLoadOver(CRDataModel model);
}
