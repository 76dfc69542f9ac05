/*
 * Sends the early-education search's three server requests (hot words, related keywords, a page of
 * results) through one private helper that builds the query from a parameter map and reads the
 * answer into CommonResultDO, returning null instead of throwing. The search history is kept as
 * one JSON array under a single key in a private preferences file, shared by all users and
 * filtered by user id when read. Saving rebuilds that array with the new word at its head, so
 * array order is recency order. The history methods are synchronized on this instance, so one
 * read-modify-write of the array cannot interleave with another.
 */
package com.oblatia.pregnancy.ybbhome.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.oblatia.app.common.http.BizProtocolFactory;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.pregnancy.data.CommonResultDO;
import com.oblatia.pregnancy.data.EduSearchKeywordDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeAPI;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.inject.Inject;

/**
 * The early-education search: hot words, related keywords and results from the server, each answer
 * read into CommonResultDO; the search history kept on the device, newest first, one row per word
 * and user.
 */
public class EarlyEduSearchManager extends VelmefenManager {
    private static final String HISTORY_FILE = "ybb_edu_search";
    private static final String HISTORY_KEY = "search_history";

    @Inject
    public EarlyEduSearchManager() {
    }

    /** The requests carry the app's protocol headers. */
    @Override
    public HttpParamsProvider getHttpBizProtocol() {
        return BizProtocolFactory.createProtocol(PregnancyHomeApp.getContext(),
                new BizProtocolFactory(PregnancyHomeApp.getContext()).getParams());
    }

    /** The hot words of the user's stage: {stage_name, word_list: [...]}. */
    @SuppressWarnings("unchecked")
    public HttpResult<CommonResultDO<EduSearchKeywordDO>> requestHotSearchWords(HttpHelper helper, int classCode, int type,
                                                                             int packageId, int babyageId, int filterType) {
        // The map holds the parameters sorted by name rather than in insertion order.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("class_code", String.valueOf(classCode));
        params.put("type", String.valueOf(type));
        params.put("package_id", String.valueOf(packageId));
        params.put("babyage_id", String.valueOf(babyageId));
        params.put("filter_type", String.valueOf(filterType));
        return get(helper, PregnancyHomeAPI.GET_EDU_HOT_SEARCH_WORDS, params);
    }

    /** The keywords related to what is typed: [word, ...]. */
    @SuppressWarnings("unchecked")
    public HttpResult requestRelativeKeywords(HttpHelper helper, String keyword) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("keyword", keyword);
        return get(helper, PregnancyHomeAPI.GET_EDU_SEARCH_RELATIVE_KEYWORD, params);
    }

    /** A page of the results: {album_list: {list, total}, content_list: {list, total}}. */
    public HttpResult requestSearchResult(HttpHelper helper, String keyword, int page, int perpage) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("keyword", keyword);
        // Page and page size are sent as decimal text; for example, page 2 with perpage 20 sends
        // "2" and "20".
        params.put("page", String.valueOf(page));
        params.put("perpage", String.valueOf(perpage));
        return get(helper, PregnancyHomeAPI.GET_EDU_SEARCH_RESULT, params);
    }

    @SuppressWarnings("rawtypes")
    private HttpResult get(HttpHelper helper, PregnancyHomeAPI api, TreeMap<String, String> params) {
        // Any exception from sending or parsing is printed and turned into null, so callers must
        // null-check the result before reading its state.
        try {
            return requestWithinParseJson(helper, api.getUrl(), api.getMethod(), new HttpParams(params), CommonResultDO.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The user's searched words, newest first. */
    public synchronized List<EduSearchKeywordDO.EduSearchWordListDO> querySearchHistory(long userId) {
        // Scans every user's stored entries and keeps only this user's, in stored (newest-first)
        // order; with nothing stored yet the list is empty, not null.
        List<EduSearchKeywordDO.EduSearchWordListDO> mine = new ArrayList<>();
        for (EduSearchKeywordDO.EduSearchWordListDO word : loadAll()) {
            if (word.getUserId() == userId) {
                mine.add(word);
            }
        }
        return mine;
    }

    /** Puts the word first in its user's history, in place of an earlier search of the same word. */
    public synchronized void saveSearchHistory(EduSearchKeywordDO.EduSearchWordListDO searchWord) {
        // The new word goes in first, followed by every old entry except those with the same user
        // and the same word. For example, user 1's history [b, a] becomes [a, b] after saving a,
        // and other users' entries keep their relative order.
        List<EduSearchKeywordDO.EduSearchWordListDO> kept = new ArrayList<>();
        kept.add(searchWord);
        for (EduSearchKeywordDO.EduSearchWordListDO old : loadAll()) {
            if (old.getUserId() != searchWord.getUserId() || !old.getWord().equals(searchWord.getWord())) {
                kept.add(old);
            }
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following query already sees the new array.
        prefs().edit().putString(HISTORY_KEY, JSON.toJSONString(kept)).apply();
    }

    public synchronized void clearSearchHistory() {
        // Removing the one shared key clears the history of every user, not just one.
        prefs().edit().remove(HISTORY_KEY).apply();
    }

    private List<EduSearchKeywordDO.EduSearchWordListDO> loadAll() {
        // A null default means nothing has been stored yet, which yields a fresh empty list.
        String text = prefs().getString(HISTORY_KEY, null);
        return text == null ? new ArrayList<EduSearchKeywordDO.EduSearchWordListDO>()
                : JSON.parseArray(text, EduSearchKeywordDO.EduSearchWordListDO.class);
    }

    /**
     * The preferences are fetched through the application context on each call; MODE_PRIVATE
     * limits the file to this app.
     */
    private SharedPreferences prefs() {
        return PregnancyHomeApp.getContext().getSharedPreferences(HISTORY_FILE, Context.MODE_PRIVATE);
    }
}
