package com.oblatia.framework.common;

/**
 * Which edition of the maker's apps this build is, by its package (CommonConfig): the primary
 * edition is the main app, the secondary edition the pregnancy app.
 */
public class AppVersionUtils {

    public static boolean isPrimaryEdition() {
        return CommonConfig.isMainApp();
    }

    public static boolean isSecondaryEdition() {
        return CommonConfig.isPregnancyApp();
    }

    /**
     * Called by the shop pages when they are left. The edition is read from CommonConfig on each
     * call and nothing is cached, so there is nothing to refresh.
     */
    public static void refresh() {
    }
}
