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

    /** The pregnancy edition's page style (search box, hot words). */
    public static boolean isYqStyleApp() {
        return CommonConfig.isYunqi();
    }

    public static boolean isYqStyleSubApp() {
        return CommonConfig.isOblatiaYunqi();
    }

    /*
     * The page styles of the maker's other editions; CommonConfig knows none of them, so this
     * build shows none of them.
     */

    public static boolean isVariantA() {
        return false;
    }

    public static boolean isVariantB() {
        return false;
    }

    public static boolean isVariantC() {
        return false;
    }

    public static boolean isVariantD() {
        return false;
    }

    public static boolean isVariantE() {
        return false;
    }

    public static boolean isRoundStyleApp() {
        return false;
    }

    public static boolean isJqVersion() {
        return false;
    }

    public static boolean isJqSubVersion() {
        return false;
    }

    public static boolean isBoldTitleApp() {
        return false;
    }

    public static boolean isGrayIconApp() {
        return false;
    }

    public static boolean isBabyApp() {
        return false;
    }

    public static boolean isTabHostApp() {
        return false;
    }

    public static boolean isGrayTitleApp() {
        return false;
    }

    /** Other editions' see-through title bar, lite build and hidden sign-in tab; this build has none. */
    public static boolean isTitleAlphaApp() {
        return false;
    }

    public static boolean isLiteVersion() {
        return false;
    }

    public static boolean isSignTabDisabled() {
        return false;
    }

    /** Another edition's (the sheep shop app's) page names; CommonConfig does not know it. */
    public static boolean isSheepApp() {
        return false;
    }

    /** Editions that leave out the shop's calendar reminders; this build keeps them. */
    public static boolean isCalendarDisabled() {
        return false;
    }

    /* Other editions' trade ad zones and keys; CommonConfig knows none of them. */

    public static boolean isSuqianApp() {
        return false;
    }

    public static boolean isQingdaoApp() {
        return false;
    }

    public static boolean isQingdaoSubApp() {
        return false;
    }

    public static boolean isXiamenApp() {
        return false;
    }

    public static boolean isBeijingApp() {
        return false;
    }

    public static boolean isBeijingSubApp() {
        return false;
    }

    public static boolean isWuhuApp() {
        return false;
    }

    public static boolean isJiangxiApp() {
        return false;
    }

    /** Other editions (the old and new shop apps) that title Taobao's order detail their own way; this build is neither. */
    public static boolean isOldVersion() {
        return false;
    }

    public static boolean isNewVersion() {
        return false;
    }
}
