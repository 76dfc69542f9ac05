package com.quavolix.crsdk.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavolix.crsdk.model.CRModel;

/**
 * The "call" or "download" button of an ad's bottom bar: it shows, with the ad's button title,
 * only for an ad that has a phone number or a download.
 */
public class BottomHelper {

    public void registerCallOrDown(CRModel crModel, TextView tvCallDown) {
        if (tvCallDown == null) {
            return;
        }
        if (crModel != null && (crModel.tellPhone() || crModel.downLoad()) && !TextUtils.isEmpty(crModel.call_down_title)) {
            tvCallDown.setText(crModel.call_down_title);
            tvCallDown.setVisibility(View.VISIBLE);
        } else {
            tvCallDown.setVisibility(View.GONE);
        }
    }
}
