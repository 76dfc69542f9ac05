/*
 * fetchUiABTest reuses PageParamUtil's parse of the route params, takes the abtest entry, and
 * copies exp_key, time_key and the params object into a new UiABTest; it keeps no state.
 */
package com.oblatia.framework.ui.helper;

import android.app.Activity;

import com.oblatia.framework.ui.abtest.ui.UiABTest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Finds a page's UI A/B test in the "abtest" entry of its route params; null when there is none.
 */
public class UiABTestHelper {

    public static final String KEY_ABTEST = "abtest";

    public static UiABTest fetchUiABTest(Activity activity) {
        Object value = PageParamUtil.parsePageParams(activity).get(KEY_ABTEST);
        if (value == null) {
            return null;
        }
        try {
            // The entry may arrive as a JSONObject or as a string holding JSON; anything else,
            // such as a number, fails to parse and ends in the catch with null.
            JSONObject object = value instanceof JSONObject ? (JSONObject) value : new JSONObject(value.toString());
            UiABTest test = new UiABTest();
            // A missing key gives null here, not an empty string.
            test.exp_key = object.optString("exp_key", null);
            test.time_key = object.optString("time_key", null);
            JSONObject params = object.optJSONObject("params");
            if (params != null) {
                test.params = new HashMap<>();
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    test.params.put(key, params.opt(key));
                }
            }
            return test;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
