/*
 * Runs the food search and related-keyword requests against the tools API, and keeps a search
 * history as one JSON array string in a private preferences file. saveSearchHistory reads the
 * current list through querySearchHistory, puts the new entry first, drops older entries with the
 * same keyword and caps the list before writing it back. clearSearchHistory removes the key, so
 * the next read returns an empty list.
 */
package com.oblatia.pregnancy.plugin.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.oblatia.pregnancy.data.CommonResultDO;
import com.oblatia.pregnancy.data.FoodHistoryDO;
import com.oblatia.pregnancy.data.FoodSearchItems;
import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * The food search: results for a keyword (with the baby's age in months), the related keywords, and
 * the search history, kept in the tools' preferences, newest first, each keyword once.
 */
public class FoodSearchManager extends ToolBaseManager {

    private static final String HISTORY_FILE = "food_search_history";
    private static final String HISTORY_KEY = "keywords";
    /**
     * The cap counts the newly saved entry, so at most nine older keywords survive a save.
     */
    private static final int HISTORY_MAX = 10;

    @Inject
    public FoodSearchManager() {
    }

    /**
     * Unlike the other requests here, this returns the parsed FoodSearchItems itself. A thrown
     * exception, a null result and an unsuccessful one all give null. months is sent under
     * "month".
     */
    public FoodSearchItems searchFood(HttpHelper httpHelper, String keyword, int offset, int months, int limit) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("keyword", keyword);
            params.put("offset", String.valueOf(offset));
            params.put("month", String.valueOf(months));
            params.put("limit", String.valueOf(limit));
            HttpResult<FoodSearchItems> result = requestWithinParseJson(httpHelper, PregnancyToolAPI.FOOD_SEARCH.getUrl(),
                    PregnancyToolAPI.FOOD_SEARCH.getMethod(), new HttpParams(params), FoodSearchItems.class);
            if (result != null && result.isSuccess()) {
                return result.getResult();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The related keywords, parsed as a CommonResultDO of their page. */
    public HttpResult searchRelativeKeyword(HttpHelper httpHelper, String keyword, int offset) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("keyword", keyword);
            params.put("offset", String.valueOf(offset));
            return requestWithinParseJson(httpHelper, PregnancyToolAPI.FOOD_SEARCH_RELATIVE_KEYWORD.getUrl(),
                    PregnancyToolAPI.FOOD_SEARCH_RELATIVE_KEYWORD.getMethod(), new HttpParams(params), CommonResultDO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Example: history [b, a, c] and a new a gives [a, b, c]. With ten stored keywords, none equal
     * to the new one, the new one and the first nine are kept and the oldest is lost. Stored
     * entries' keyword must not be null, since equals is called on it.
     */
    public void saveSearchHistory(FoodHistoryDO history) {
        List<FoodHistoryDO> list = querySearchHistory();
        List<FoodHistoryDO> kept = new ArrayList<FoodHistoryDO>();
        kept.add(history);
        for (FoodHistoryDO old : list) {
            if (!old.keyword.equals(history.keyword) && kept.size() < HISTORY_MAX) {
                kept.add(old);
            }
        }
        // apply writes to disk in the background, but the preferences object already holds the new
        // text, so an immediate querySearchHistory sees it.
        prefs().edit().putString(HISTORY_KEY, JSON.toJSONString(kept)).apply();
    }

    public List<FoodHistoryDO> querySearchHistory() {
        String text = prefs().getString(HISTORY_KEY, null);
        // A missing key yields a fresh empty list. Otherwise fastjson parses the stored array.
        if (text == null) {
            return new ArrayList<FoodHistoryDO>();
        }
        return JSON.parseArray(text, FoodHistoryDO.class);
    }

    public void clearSearchHistory() {
        prefs().edit().remove(HISTORY_KEY).apply();
    }

    private SharedPreferences prefs() {
        return PregnancyToolApp.getContext().getSharedPreferences(HISTORY_FILE, Context.MODE_PRIVATE);
    }
}
