package com.quavolix.crsdk;

import com.quavolix.crsdk.model.CRModel;

/**
 * Told what the user does with an insert (pop-up) ad: taps it, cancels it, or it closes. Each does
 * nothing unless overridden.
 */
public abstract class OnInsertCRListener {
    public void onClick(CRModel crModel) {
    }

    public void onCancle(CRModel crModel) {
    }

    public void onClose(CRModel crModel) {
    }
}
