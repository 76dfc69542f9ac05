package com.oblatia.framework.common;

/**
 * This app's id among the maker's apps, as AppIds works it out from the package.
 */
public class AppInfo {

    public static int getAppId() {
        return AppIds.getAppId();
    }
}
