package com.oblatia.pregnancy.plugin.app;

import com.oblatia.framework.permission.PermissionCallback;

/**
 * 请求授权接口
 */
public interface RequestAuthorization{

    /**
     * The outcome is reported through the given callback.
     */
    void requestAuthorization(PermissionEnum permissionEnum, PermissionCallback permissionCallBack);

}
