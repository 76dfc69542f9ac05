package com.oblatia.ecobase.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * The filter tags of the second-level categories as the shop's server last sent them (cache key
 * "second_classify_filter", which the server would set); none gives no groups.
 */
public class SecondClassifyFilterUtils {

    public static String getFilterJson(Context context) {
        String json = CacheUtils.getInstance().getString("second_classify_filter");
        return TextUtils.isEmpty(json) ? "{\"allTagsList\":[]}" : json;
    }
}
