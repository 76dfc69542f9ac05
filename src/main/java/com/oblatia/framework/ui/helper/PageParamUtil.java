package com.oblatia.framework.ui.helper;

import android.app.Activity;
import android.content.Intent;

import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads the params a page was opened with (the "params" object of the router's uri-call-param
 * extra) into a map, for the statistics a page posts.
 */
public class PageParamUtil {

    public static HashMap<String, Object> parsePageParams(Activity activity) {
        HashMap<String, Object> map = new HashMap<>();
        Intent intent = activity == null ? null : activity.getIntent();
        if (intent == null || !UriCallParams.hasUriCallParam(intent)) {
            return map;
        }
        String json = UriCallParams.getParamsJson(intent.getExtras());
        if (StringUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.opt(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
