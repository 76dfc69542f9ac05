package com.quavolix.crsdk.wallet.library.core;

import android.app.Activity;

/**
 * Wallet of an activity page.
 */
public class ActivityWallet extends BaseWallet<Activity> {

    @Override
    public Activity getActivity() {
        return getView();
    }
}
