package com.oblatia.seeyoubaby.common.helper;

/** The outcome of the baby app's permission requests (PermissionRequester). */
public interface PermissionCallback {
    void onGranted();

    void onDenied();
}
