package com.oblatia.seeyoubaby.common.ui;

import android.os.Bundle;

import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.statusbar.StatusBarManager;
import com.quavolix.crsdk.wallet.library.core.ActivityWallet;

/**
 * Base of the app's own screens. They bring their own title bars (isBabyCustomLayout), so the
 * framework's common header layout is switched off before VelmefenActivity builds the base view;
 * a screen that gives a status bar colour (getStatusCor) has it over the skin's.
 */
public class BabyBaseActivity extends VelmefenActivity<ActivityWallet> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomLayout(isBabyCustomLayout());
        super.onCreate(savedInstanceState);
        int statusColor = getStatusCor();
        if (statusColor != 0) {
            StatusBarManager.getInstance().setStatusBarColor(this, statusColor);
        }
    }

    /** Whether the screen brings its own title bar instead of the framework's header. */
    protected boolean isBabyCustomLayout() {
        return true;
    }

    /** The status bar's colour over this screen; 0 leaves the skin's. */
    protected int getStatusCor() {
        return 0;
    }
}
