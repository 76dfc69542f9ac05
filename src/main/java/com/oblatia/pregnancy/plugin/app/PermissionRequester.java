package com.oblatia.pregnancy.plugin.app;

import com.oblatia.framework.permission.PermissionCallback;

/**
 * A screen that asks the user for a permission on behalf of its fragments (the hospital bag's detail
 * asks for the camera for its goods fragment).
 */
public interface PermissionRequester {

    void requestAuthorization(PermissionEnum permissionEnum, PermissionCallback callback);
}
