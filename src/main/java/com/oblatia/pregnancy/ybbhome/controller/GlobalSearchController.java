/*
 * Sends search analytics events through GaController. Each method builds a string map describing
 * one search result and sends it to the "/search-static" path, with func "21" for an exposure and
 * "4" for a click. Exceptions are caught and printed, so tracking failures never reach the caller.
 */
package com.oblatia.pregnancy.ybbhome.controller;

import com.oblatia.framework.statistics.GaController;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.ybbhome.manager.GlobalSearchManager;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.plugin.manager.ToolsShareManager;
import com.oblatia.sdk.core.StringUtils;

import dagger.Lazy;

import java.util.HashMap;

import javax.inject.Inject;

public class GlobalSearchController extends PregnancyHomeBaseController {
    /**
     * Held as Lazy wrappers; neither tracking method shown here calls them.
     */
    @Inject
    Lazy<GlobalSearchManager> globalSearchManager;
    @Inject
    Lazy<OblatiaStatisticalManager> oblatiaStatisticalManager;
    @Inject
    Lazy<ToolsShareManager> toolsShareManager;

    @Inject
    public GlobalSearchController() {
    }

    /**
     * Records that a result was shown. nav_id is sent only when navId is at least 1. index goes
     * out one-based, so the first result, index 0, is sent as "1".
     */
    public void trackSearchExposure(int navId, String resultId, int resultType, int index, int posId, String key, String searchKey, String wordsType) {
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("func", "21");
            map.put("pos_id", String.valueOf(posId));
            map.put("key", key);
            map.put("search_key", searchKey);
            map.put("words_type", wordsType);
            if (navId >= 1) {
                map.put("nav_id", String.valueOf(navId));
            }
            map.put("index", String.valueOf(index + 1));
            map.put("result_id", resultId);
            map.put("result_type", String.valueOf(resultType));
            GaController.getInstance(ToolInjector.getContext()).sendEvent("/search-static", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a tap on a result. It builds the same fields as trackSearchExposure and adds
     * result_action only when that string is non-empty.
     */
    public void trackSearchClick(int navId, String resultId, String resultAction, int resultType, int index, int posId, String key, String searchKey, String wordsType) {
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("func", "4");
            map.put("pos_id", String.valueOf(posId));
            map.put("key", key);
            map.put("search_key", searchKey);
            map.put("words_type", wordsType);
            if (navId >= 1) {
                map.put("nav_id", String.valueOf(navId));
            }
            map.put("index", String.valueOf(index + 1));
            map.put("result_id", resultId);
            if (StringUtils.isNotEmpty(resultAction)) {
                map.put("result_action", resultAction);
            }
            map.put("result_type", String.valueOf(resultType));
            GaController.getInstance(ToolInjector.getContext()).sendEvent("/search-static", map);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
