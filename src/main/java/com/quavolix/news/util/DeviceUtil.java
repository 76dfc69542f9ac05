package com.quavolix.news.util;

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
        ABTestBean.ABTestAlias exp = ABTestManager.getExperiment(context, EXP_NEWS_FEEDS_UI);
        return exp == null ? -1 : exp.getInt("new_style", -1);
    }
}
