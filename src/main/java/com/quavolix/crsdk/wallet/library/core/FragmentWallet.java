/*
 * Gives the wallet of a support fragment the fragment's activity: null before the fragment is set,
 * after onDestroy, or while it is detached.
 */
package com.quavolix.crsdk.wallet.library.core;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Wallet of a support fragment page.
 */
public class FragmentWallet extends BaseWallet<Fragment> {

    @Override
    public Activity getActivity() {
        Fragment fragment = getView();
        return fragment == null ? null : fragment.getActivity();
    }
}
