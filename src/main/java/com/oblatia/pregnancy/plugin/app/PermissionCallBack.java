/*
 * Reports whether a requested permission was granted or denied.
 */
package com.oblatia.pregnancy.plugin.app;

/**
 * 权限回调
 */
public interface PermissionCallBack {

    void onPermissionGranted();

    void onPermissionDenied();


}
