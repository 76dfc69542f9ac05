package com.oblatia.period.base.activity;

import android.os.Bundle;

import com.oblatia.framework.ui.base.VelmefenActivity;
import com.quavolix.crsdk.wallet.library.core.ActivityWallet;

/**
 * Base of the period library's screens and the message screens: the framework's title bar on
 * top, and below it the layout that the subclass names in getLayoutId.
 */
public class PeriodBaseActivity extends VelmefenActivity<ActivityWallet> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
    }

    /**
     * The screen's layout; 0 when the subclass sets its content itself.
     */
    protected int getLayoutId() {
        return 0;
    }
}
