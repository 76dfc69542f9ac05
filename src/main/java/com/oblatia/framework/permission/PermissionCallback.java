package com.oblatia.framework.permission;

/**
 * The outcome of a permission request: onGranted when every permission asked for is granted, else
 * onDenied with the first one refused.
 */
public abstract class PermissionCallback {

    public abstract void onGranted();

    public void onDenied(String permission) {
    }
}
