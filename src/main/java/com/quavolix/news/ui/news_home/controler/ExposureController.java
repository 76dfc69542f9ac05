package com.quavolix.news.ui.news_home.controler;

import com.quavolix.news.util.StatisticsUtils;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.framework.app.AppContext;
import android.content.Context;

import com.oblatia.framework.storage.SerializableStore;
import com.quavolix.news.ui.news_home.item.RecommendTopicEntry;
import com.quavolix.news.ui.news_home.model.NewsHomeClassifyModel;
import com.quavolix.news.ui.news_home.model.RecommendTopicResponeModel;
import com.quavolix.news.ui.news_home.model.TalkModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import de.greenrobot.event.EventBus;

/**
 * What the news home has shown: the items exposed per channel (each reported once until the
 * channel is refreshed), the "fictitious" card clicks already counted, and the last list of each
 * channel kept on disk so the page opens with it before the server answers.
 */
public class ExposureController {
    private static final ExposureController INSTANCE = new ExposureController();

    private final Map<Integer, Set<String>> exposed = new HashMap<>();
    private final Set<String> fictitiousClicks = new HashSet<>();

    public static ExposureController getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isExposed(int catid, String key) {
        Set<String> keys = exposed.get(catid);
        return keys != null && keys.contains(key);
    }

    public synchronized void markExposed(int catid, String key) {
        Set<String> keys = exposed.get(catid);
        if (keys == null) {
            keys = new HashSet<>();
            exposed.put(catid, keys);
        }
        keys.add(key);
    }

    /** A refreshed channel shows new items: what it had exposed may be reported again. */
    public synchronized void onCatidRefreshed(int catid) {
        exposed.remove(catid);
    }

    /** The card clicks counted for the channel's cards are dropped with its old list. */
    public synchronized void resetCatidCache(int catid) {
        String prefix = catid + "_";
        List<String> drop = new ArrayList<>();
        for (String key : fictitiousClicks) {
            if (key.startsWith(prefix)) {
                drop.add(key);
            }
        }
        fictitiousClicks.removeAll(drop);
    }

    public synchronized boolean hasFictitiousClick(int cardId, int floor) {
        return fictitiousClicks.contains(cardId + "_" + floor);
    }

    public synchronized void addFictitiousClick(int cardId, int floor) {
        fictitiousClicks.add(cardId + "_" + floor);
    }

    public void saveTalks(Context context, List<TalkModel> talks, String time, int catid) {
        SerializableStore.saveObject(context, talks == null ? null : new ArrayList<>(talks), "news_home_talks_" + catid);
    }

    public List<TalkModel> loadTalks(Context context, int catid) {
        List<TalkModel> talks = SerializableStore.getList(context, "news_home_talks_" + catid, TalkModel.class);
        return talks == null ? new ArrayList<TalkModel>() : talks;
    }

    /** Posts the channel's list kept on disk as the channel's RecommendTopicEntry (empty when none is kept). */
    public void loadNews(Context context, int catid) {
        RecommendTopicResponeModel model = new RecommendTopicResponeModel();
        model.list = loadTalks(context, catid);
        EventBus.getDefault().post(new RecommendTopicEntry("", catid, model));
    }

    public void saveClassifyList(Context context, String tag, List<NewsHomeClassifyModel> classifyList) {
        SerializableStore.saveObject(context, classifyList == null ? null : new ArrayList<>(classifyList), "news_home_classify_" + tag);
    }

    /**
     * Reports, once per item until the channel is refreshed, the items of a visible list between
     * the first and last visible rows (offset: the rows above the list's first item).
     */
    public void handleExposure(int first, int last, int offset, boolean visible, List<TalkModel> list,
                               String source, Object adapter, int catid) {
        if (!visible || list == null || first < 0) {
            return;
        }
        for (int pos = Math.max(first - offset, 0); pos <= last - offset && pos < list.size(); pos++) {
            TalkModel model = list.get(pos);
            if (model == null || isExposed(catid, String.valueOf(model.id))) {
                continue;
            }
            markExposed(catid, String.valueOf(model.id));
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("news_id", model.id);
            params.put("tab", catid);
            params.put("source", source);
            params.put("content_position", pos + 1);
            params.put("action", StatisticsAction.ACTION_EXPOSURE.getAction());
            StatisticsUtils.trackInformation(AppContext.getContext(), params);
        }
    }

    /** A channel asked for its next page. */
    public void onLoadMore(int catid, String classifyName) {
        StatisticsUtils.trackEvent("news_home_load_more", catid + "_" + classifyName);
    }

    /** A tap on something of a channel that has no item of its own (the "read up to here" line). */
    public void trackAction(int catid, String action) {
        StatisticsUtils.trackEvent("news_home_action", catid + "_" + action);
    }
}
