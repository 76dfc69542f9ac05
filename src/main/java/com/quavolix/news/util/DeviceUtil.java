package com.quavolix.news.util;

import com.oblatia.framework.common.CommonConfig;
import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.ui.abtest.ABTestManager;
import com.oblatia.app.common.abtest.bean.ABTestBean;

/**
 * The news feed's display switches.
 */
public class DeviceUtil {
    /** The A/B experiment of the feed's cells, whose key the home request also sends ("abKey"). */
    public static final String EXP_NEWS_FEEDS_UI = "home_news_feeds_ui";

    /** The feed's style of the user's experiment group ("new_style"), -1 outside the experiment. */
    public static int getNewsFeedsStyle(Context context) {
        ABTestBean.ABTestAlias exp = ABTestManager.getAlias(context, EXP_NEWS_FEEDS_UI);
        return exp == null ? -1 : exp.getInt("new_style", -1);
    }

    /** A tablet (the smallest screen side 600dp or more): the feed opens videos in their list page. */
    public static boolean isTablet(Context context) {
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** A narrow screen (under 360dp wide): the cells take their compact form. */
    public static boolean isCompactScreen(Context context) {
        return context != null && context.getResources().getConfiguration().screenWidthDp < 360;
    }

    /** The experiment's new cells (new_style 1, the "b" layouts). */
    public static boolean isNewStyle(Context context) {
        return getNewsFeedsStyle(context) == 1;
    }

    /** Pictures and avatars of the cells get round corners in the new style. */
    public static boolean isRoundCornerEnabled(Context context) {
        return isNewStyle(context);
    }

    /** The old style's square-cornered pictures. */
    public static boolean isFlatImageStyle(Context context) {
        return !isRoundCornerEnabled(context);
    }

    /** A cell's view count is left out in the lite app. */
    public static boolean shouldHideViewTimes(Context context) {
        return CommonConfig.isLiteApp();
    }

    /** A page can be brought back to the front (CLEAR_TOP) instead of opened again. */
    public static boolean isSupported(Context context) {
        return context instanceof Activity;
    }
}
