package com.quavolix.news.util;

import android.text.TextUtils;

/**
 * Picks the address a feed video plays from its three qualities (normal, standard, high). A
 * quality asked for is kept for the next picks of the feed, until a new play resets it; with none
 * kept, the standard one plays, else the first that the item has.
 */
public class VideoUrlPicker {
    private static final int NORMAL = 0;
    private static final int STANDARD = 1;
    private static final int HIGH = 2;

    private static int kept = -1;

    /**
     * @param quality "nd", "sd" or "hd" to choose and keep that quality; null to use the one kept
     */
    public static String pick(String ndUrl, String sdUrl, String hdUrl, String quality) {
        if ("nd".equals(quality)) {
            kept = NORMAL;
        } else if ("sd".equals(quality)) {
            kept = STANDARD;
        } else if ("hd".equals(quality)) {
            kept = HIGH;
        }
        String[] urls = {ndUrl, sdUrl, hdUrl};
        String url = urls[kept < 0 ? STANDARD : kept];
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        for (String u : new String[]{sdUrl, ndUrl, hdUrl}) {
            if (!TextUtils.isEmpty(u)) {
                return u;
            }
        }
        return null;
    }

    public static void reset() {
        kept = -1;
    }
}
