package com.oblatia.eco.tae.manager;

import android.content.Context;
import android.content.Intent;

import com.oblatia.ecobase.entitys.TbSessionDo;
import com.oblatia.ecobase.event.TaeInitEvent;
import com.oblatia.ecobase.listener.TaeLoginCallback;
import com.oblatia.ecobase.manager.TaeLoginManager;

import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.NetworkUtils;

import de.greenrobot.event.EventBus;

/**
 * Keeps the state of the Taobao trade SDK for the shop's trade pages. The SDK is not served here,
 * so init only marks the manager ready; no Taobao account is signed in, and a login asks
 * TaeLoginManager, which has no Taobao client to sign in with.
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

    /** Marks the manager ready and tells the trade pages waiting for it (TaeInitEvent). */
    public void init(Context context) {
        aliTaeOK = context != null;
        EventBus.getDefault().post(new TaeInitEvent(aliTaeOK));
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

    /** The signed-in Taobao user's session; nobody is signed in to Taobao here (none). */
    public TbSessionDo getTaeUser() {
        return null;
    }

    public boolean isLogin() {
        return TaeLoginManager.getInstance().isLogin();
    }

    public void showLogin(Context context) {
        showLogin(context, null);
    }

    public void showLogin(Context context, TaeLoginCallback callback) {
        TaeLoginManager.getInstance().login(context, callback);
    }

    /** The Taobao login's answer to a page; without the SDK there is none to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
