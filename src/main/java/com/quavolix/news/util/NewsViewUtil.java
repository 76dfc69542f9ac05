package com.quavolix.news.util;

import android.content.Context;

import com.oblatia.app.common.door.DoorConfig;

/**
 * Which parts of the news detail pages the remote (door) switches hide: the share sheet's share
 * targets and the collect bar, each shown until the server's config turns its switch on.
 */
public class NewsViewUtil {

    public static boolean isShareHidden(Context context) {
        return context != null && DoorConfig.getStatus(context, "news_share_hidden");
    }

    public static boolean shouldHideCollectBar(Context context) {
        return context != null && DoorConfig.getStatus(context, "news_collect_hidden");
    }
}
