package com.oblatia.app.common.model;

import android.app.Activity;

import java.util.HashMap;

/**
 * What a caller of the login screen hears back; override the steps you need.
 */
public abstract class LoginCallback {

    public void onSuccess(int type, HashMap map) {
    }

    /** The login screen's result (type of operation and its data) goes to {@link #onSuccess}. */
    public void onLoginResult(int type, HashMap map) {
        onSuccess(type, map);
    }

    public void onLoginSuccess(Activity activity) {
    }

    public void onLoginFailed(Activity activity) {
    }

    public void onAccountMerged(Activity activity, String oldUserId) {
    }

    public void onCancel() {
    }
}
