package com.quavolix.news.util;

import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.common.CommonConfig;

/**
 * The news pages' switches: whether they run inside the baby-record app ("bbj"), and the remote
 * (door) switches of the detail pages, each off until the server's config turns it on.
 */
public class NewsConfigUtil {

    public static boolean isBbjApp() {
        return CommonConfig.isSeeyouBaby();
    }

    public static boolean isBbjMode() {
        return isBbjApp();
    }

    /** The video detail shows the video alone, full screen, without its review list and input bar. */
    public static boolean isImmersiveMode() {
        return isOn("news_immersive_mode");
    }

    public static boolean isReviewHidden() {
        return isOn("news_review_hidden");
    }

    public static boolean isOfficialAccountDisabled() {
        return isOn("news_official_account_disabled");
    }

    /** The feed's items open through their entrance link. */
    public static boolean isEntranceEnabled() {
        return isOn("news_entrance_enabled");
    }

    public static boolean isBottomSheetFixEnabled() {
        return isOn("news_bottom_sheet_fix");
    }

    private static boolean isOn(String key) {
        return AppContext.getContext() != null && DoorConfig.getStatus(AppContext.getContext(), key);
    }
}
