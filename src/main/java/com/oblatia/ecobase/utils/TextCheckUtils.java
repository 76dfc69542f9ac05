package com.oblatia.ecobase.utils;

import android.text.TextUtils;

import com.oblatia.ecobase.statistics.EcoTaePageEnum;

/**
 * What a link in a trade page is: a goods page (Taobao's or Tmall's), a Tmall page, or a link the
 * shop's server holds back ("tae_blocked_urls") unless it lets it through ("tae_allowed_urls"),
 * each list a comma-separated set of link pieces.
 */
public class TextCheckUtils {

    public static boolean isItemDetailUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.contains(EcoTaePageEnum.TB_CORE_DETAIL.getPath())
                || url.contains(EcoTaePageEnum.TMAIL_ITEM_DETAIL.getPath())
                || url.contains(EcoTaePageEnum.CHAOSHI_DETAIL.getPath()));
    }

    public static boolean isTmall(String url) {
        return !TextUtils.isEmpty(url) && url.contains("tmall.com");
    }

    public static boolean isBlockedUrl(String url) {
        return containsAny(url, CacheUtils.getInstance().getString("tae_blocked_urls"));
    }

    public static boolean isAllowedUrl(String url) {
        return containsAny(url, CacheUtils.getInstance().getString("tae_allowed_urls"));
    }

    private static boolean containsAny(String url, String pieces) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(pieces)) {
            return false;
        }
        for (String piece : pieces.split(",")) {
            if (!TextUtils.isEmpty(piece.trim()) && url.contains(piece.trim())) {
                return true;
            }
        }
        return false;
    }
}
