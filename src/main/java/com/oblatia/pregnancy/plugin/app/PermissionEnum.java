package com.oblatia.pregnancy.plugin.app;

import android.Manifest;

/**
 * The groups of runtime permissions that the plugin's screens ask for.
 */
public enum PermissionEnum {
    CALL_PHONE(Manifest.permission.CALL_PHONE),
    CAMERA_GALLERY(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
    EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE);

    public final String[] permission;

    PermissionEnum(String... permission) {
        this.permission = permission;
    }
}
