/*
 * One shared instance holds two maps keyed by catid. Every method is synchronized on that
 * instance, and nothing is written to disk, so the contents last only as long as the process.
 */
package com.quavolix.news.ui.news_home.controler;

import com.quavolix.news.ui.news_home.model.RecommendTopicResponeModel;
import com.quavolix.news.ui.news_home.model.TalkModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The news home's lists and answers of this run, per channel (catid), held in memory. */
public class NewsHomeMemoryCache {
    private static final NewsHomeMemoryCache INSTANCE = new NewsHomeMemoryCache();

    private final Map<Integer, List<TalkModel>> talks = new HashMap<>();
    private final Map<Integer, RecommendTopicResponeModel> responses = new HashMap<>();

    public static NewsHomeMemoryCache getInstance() {
        return INSTANCE;
    }

    public synchronized void putTalks(int catid, List<TalkModel> list) {
        // Stores a copy, so later edits to the caller's list don't reach the cache; a null list
        // throws.
        talks.put(catid, new ArrayList<>(list));
    }

    public synchronized void clearTalks(int catid) {
        talks.remove(catid);
    }

    public synchronized List<TalkModel> getTalks(int catid) {
        // Null for a catid never put or since cleared; otherwise the stored list itself is
        // returned.
        return talks.get(catid);
    }

    public synchronized void putResponse(int catid, RecommendTopicResponeModel model) {
        responses.put(catid, model);
    }

    public synchronized RecommendTopicResponeModel getResponse(int catid) {
        return responses.get(catid);
    }
}
