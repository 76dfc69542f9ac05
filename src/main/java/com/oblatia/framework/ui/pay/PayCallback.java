package com.oblatia.framework.ui.pay;

/** Answered once per PayManager.pay call, with the order carrying its result. */
public interface PayCallback {
    void onResult(SubmitOrderModel result);
}
