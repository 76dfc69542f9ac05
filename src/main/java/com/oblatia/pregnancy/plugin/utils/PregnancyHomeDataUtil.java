package com.oblatia.pregnancy.plugin.utils;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.pregnancy.data.HomeDataRequestParam;

/** The home data of the day last loaded, kept for the pages' first show. */
public class PregnancyHomeDataUtil {
    public static boolean hasCachedData;
    public static String cachedJson;
    public static int cachedPosition = -1;

    /** Keeps the day's data; none (a failed request with nothing kept) clears it. */
    public static void cacheHomeData(Context context, String json, HomeDataRequestParam param) {
        hasCachedData = !TextUtils.isEmpty(json);
        cachedJson = json;
        cachedPosition = param == null ? -1 : param.getPosition();
    }
}
