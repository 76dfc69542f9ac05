package com.oblatia.framework.ui.helper;

import com.oblatia.framework.common.AppInfo;

/**
 * The platform (app) id this client reports, as AppInfo works it out from the package.
 */
public class PlatformInfo {
    public static final PlatformInfo instance = new PlatformInfo();

    public String getPlatformId() {
        return String.valueOf(AppInfo.getAppId());
    }
}
