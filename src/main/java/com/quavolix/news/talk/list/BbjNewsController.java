/*
 * Loads a topic feed page through NewsHomeManager on a TaskRunner task, parses the JSON into
 * TalkModel items and hands them to a TalkCallback. Every loadNewsList overload builds a default
 * requester, sets item_id, item_cache_id and item_cache_reload, and ends in fetchNewsList.
 * fetchNewsList first checks a single-entry in-memory cache keyed by item_cache_id. A hit is
 * delivered at once without a request. After a successful load, the items are stored under a cache
 * id chosen in onFinish, which replaces whatever entry was there before.
 */
package com.quavolix.news.talk.list;

import com.quavolix.news.talk.callback.TalkCallback;
import com.quavolix.news.model.NewsHomeRequester;
import com.quavolix.news.model.baobaoji.BbjNewsModel;
import com.quavolix.news.ui.news_home.manager.NewsHomeManager;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.util.TalkModelParser;
import com.oblatia.framework.app.AppContext;
import com.oblatia.period.base.helper.NetworkTaskController;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BbjNewsController extends NetworkTaskController {

    private static final String TAG = "BbjNewsController";
    private NewsHomeManager newsHomeManager;
    //按 item_cache_id 缓存的话题列表，只保留一份
    private HashMap<Integer, List<TalkModel>> cache = new HashMap<>();

    private BbjNewsController() {
        super();
        newsHomeManager = new NewsHomeManager(AppContext.getContext());
    }

    /**
     * The holder class is initialized only when getInstance first reads INSTANCE, and JVM class
     * initialization makes that creation happen once.
     */
    static class SingletonHolder {
        static final BbjNewsController INSTANCE = new BbjNewsController();
    }

    public static BbjNewsController getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * Every load starts from these fixed values: catalog 3, first page, first load and not
     * automatic. The callers then override only the item fields.
     */
    private NewsHomeRequester createDefaultRequester() {
        NewsHomeRequester requester = NewsHomeRequester.newBuilder()
                .catalogId(3)
                .page(1)
                .mode(2)
                .refreshType(0)
                .isFirst(true)
                .lastId(-1)
                .lastTime(-1)
                .isAuto(false)
                .build();
        return requester;
    }

    /**
     * 加载话题流
     *
     * @param callback
     */
    public void loadNewsList(final TalkCallback callback) {
        loadNewsList(callback, -1);
    }

    /**
     * 加载从第几位后的话题流
     *
     * @param callback
     */
    public void loadNewsList(final TalkCallback callback, int item_id) {
        // item_cache_id -1 never hits the cache, because cacheItems refuses negative ids. Results
        // from these loads are also never stored.
        loadNewsListWithCache(callback, item_id, -1, false);
    }

    /**
     * 加载从第几位后的话题流
     *
     * @param callback
     */
    public void loadNewsList(final TalkCallback callback, int item_id, int item_cache_id) {
        loadNewsListWithCache(callback, item_id, item_cache_id, false);
    }

    public void loadNewsListWithCache(final TalkCallback callback, int item_id, int item_cache_id, boolean item_cache_reload) {
        NewsHomeRequester requester = createDefaultRequester();
        requester.item_id = item_id;
        requester.item_cache_id = item_cache_id;
        requester.item_cache_reload = item_cache_reload;
        fetchNewsList(requester, callback);
    }

    /**
     * 加载话题流
     *
     * @param requester
     * @param callback
     */
    public void fetchNewsList(NewsHomeRequester requester, final TalkCallback callback) {

        // A null requester is replaced by the default, but a null callback ends the call before
        // any cache lookup or request.
        if (requester == null) {
            requester = createDefaultRequester();
        }
        if (callback == null) {
            return;
        }

        // On a hit, the stored list object itself is passed to the callback on the calling thread.
        // An empty cached list counts as a miss and triggers a fresh request.
        final List<TalkModel> cache = getCachedItems(requester.item_cache_id);
        if (!cache.isEmpty()) {
            callback.onTalksLoaded(cache);
            return;
        }

        final NewsHomeRequester finalRequester = requester;

        // Whatever onExcute returns is passed to onFinish, and null signals failure.
        TaskRunner.submit(AppContext.getContext(), new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    HttpResult result = newsHomeManager.requestHomeRecommendData(createRequest(), AppContext.getContext(), finalRequester,
                            true, false);
                    // Any unsuccessful or empty result returns null. A response without an items
                    // array makes items.length() throw, which the catch turns into null as well.
                    if (result.isSuccess() && result.getResult() != null) {
                        String resultData = result.getResult().toString();
                        BbjNewsModel newsModel = new BbjNewsModel();
                        JSONObject jsonObject = new JSONObject(resultData);
                        newsModel.time = jsonObject.optInt("time");
                        newsModel.news_time = jsonObject.optInt("news_time");
                        newsModel.news_time = jsonObject.optInt("news_time");
                        newsModel.nums = jsonObject.optInt("nums");
                        newsModel.page = jsonObject.optInt("page");
                        JSONArray items = jsonObject.optJSONArray("items");
                        int length = items.length();
                        for (int i = 0; i < length; i++) {
                            // Each item is serialized back to a string so TalkModelParser can
                            // build the model from it.
                            TalkModel talkModel = TalkModelParser.parse(items.getJSONObject(i).toString());
                            newsModel.items.add(talkModel);
                        }
                        return newsModel;
                    } else {
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object taskResult) {
                LogUtil.debug(TAG, "logD loadNewsList onFinish result = " + taskResult);
                if (taskResult instanceof BbjNewsModel) {
                    BbjNewsModel newsModel = (BbjNewsModel) taskResult;
                    callback.onTalksLoaded(newsModel.items);
                    // Chooses the cache key. For example, with item_cache_id 5 and reload false,
                    // the key is 5. With reload true and a first item whose id is 120, the key is
                    // 120. With -1 and reload false, nothing is stored.
                    int newCacheId = finalRequester.item_cache_id;
                    if (finalRequester.item_cache_reload && !newsModel.items.isEmpty()) {
                        newCacheId = newsModel.items.get(0).id;
                    }
                    cacheItems(newCacheId, newsModel.items);
                } else {//这里处理页面报错
                    // Failure is signaled through onTalkClicked with -1, not through a dedicated
                    // error callback.
                    callback.onTalkClicked(-1);
                }
            }
        });
    }

    private void cacheItems(int cache_id, List<TalkModel> talkModels) {
        if (cache_id < 0) {
            return;
        }
        // Clearing first keeps at most one cached list, so loading another cache id evicts the
        // previous one.
        cache.clear();
        cache.put(cache_id, talkModels);
    }

    /**
     * A miss returns a new empty list, never null, so fetchNewsList can call isEmpty without a
     * null check.
     */
    private List<TalkModel> getCachedItems(int cache_id) {
        if (cache.containsKey(cache_id)) {
            return cache.get(cache_id);
        }
        return new ArrayList<>();
    }

}
