package com.oblatia.pregnancy.plugin.utils;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.pregnancy.data.HomeDataRequestParam;
import com.oblatia.pregnancy.data.IHomeData;

import java.util.List;

/** The home data of the day last loaded, kept for the pages' first show. */
public class PregnancyHomeDataUtil {
    public static boolean hasCachedData;
    public static String cachedJson;
    public static int cachedPosition = -1;
    /** The day's cards (grouped by module) and modules kept for a page's first show; the page takes them once. */
    public static List<List<? extends IHomeData>> cachedCardList;
    public static List<IHomeData> cachedModuleList;

    /** Keeps the day's data; none (a failed request with nothing kept) clears it. */
    public static void cacheHomeData(Context context, String json, HomeDataRequestParam param) {
        hasCachedData = !TextUtils.isEmpty(json);
        cachedJson = json;
        cachedPosition = param == null ? -1 : param.getPosition();
    }
}
