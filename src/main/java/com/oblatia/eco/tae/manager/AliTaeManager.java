package com.oblatia.eco.tae.manager;

import android.content.Context;

import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.NetworkUtils;

/**
 * Keeps the state of the Taobao trade SDK for the shop's trade pages. The SDK is not served here,
 * so init only marks the manager ready; no Taobao account is signed in.
 */
public class AliTaeManager {

    private static AliTaeManager instance;

    private boolean aliTaeOK;

    public static synchronized AliTaeManager get() {
        if (instance == null) {
            instance = new AliTaeManager();
        }
        return instance;
    }

    public void init(Context context) {
        aliTaeOK = context != null;
    }

    public boolean isAliTaeOK() {
        return aliTaeOK;
    }

    /** False, with the message given as a toast, when the device is offline. */
    public boolean checkNetWorkAndShowToastInfo(Context context, int messageId) {
        if (context == null) {
            return false;
        }
        if (NetworkUtils.isNetworkAvailable(context)) {
            return true;
        }
        ToastUtils.showToast(context, context.getString(messageId));
        return false;
    }
}
