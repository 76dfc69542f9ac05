package com.oblatia.pregnancy.plugin.app;

import com.oblatia.framework.permission.PermissionsResultAction;

/**
 * 请求授权接口
 */
public interface RequestAuthorization{

    /**
     * The outcome is reported through the given PermissionsResultAction, not through
     * PermissionCallBack.
     */
    void requestAuthorization(PermissionEnum permissionEnum, PermissionsResultAction permissionCallBack);

}
