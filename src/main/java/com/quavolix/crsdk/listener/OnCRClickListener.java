package com.quavolix.crsdk.listener;

import com.quavolix.crsdk.model.CRModel;

/**
 * Told when the user taps an ad.
 */
public interface OnCRClickListener {
    void onClick(CRModel model);
}
