/*
 * Runs eat and do searches and sends the matching search analytics. searchCanEat and searchCanDo
 * choose a network or local query and stamp every result with one search time. On network results
 * they also convert em tags in text fields, and both post a SearchEvent2 on the default EventBus
 * instead of returning. The upload methods build a SearchResultStaticDO and send it through the
 * statistical manager from a network task. uploadSearchResult and uploadSearchClick build the
 * search key from the user id and that stamped time, so the objects passed in must carry the
 * stamps set during search.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.BaseSearchResultDO;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.SearchResultStaticDO;
import com.oblatia.pregnancy.plugin.manager.CanDoManager;
import com.oblatia.pregnancy.plugin.manager.CanEatManager;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 吃什么、做什么搜索及统计上报
 */
public class CanEatOrDoSearchController extends PregnancyToolBaseController {

    @Inject
    Lazy<CanEatManager> canEatManager;
    @Inject
    Lazy<CanDoManager> canDoManager;
    @Inject
    Lazy<OblatiaStatisticalManager> oblatiaStatisticalManager;

    @Inject
    public CanEatOrDoSearchController() {}

	/**
	 * 上报搜索事件
	 */
	public void getRequester() {
		EventTracker.trackEvent(AppContext.getContext(), "");
		HashMap<String, String> map = new HashMap<>();
		map.put("event", "");
		map.put("action", "2");
		GaController.getInstance(AppContext.getContext())
				.sendEvent("/event", map);
	}

    /**
     * 是否处于搜索模式
     */
    public boolean isSearchMode() {
        // Compares the superclass's getRoleMode() with 3; any other mode counts as not searching.
        return getRoleMode() == 3;
    }

    /**
     * 搜索吃什么结果
     *
     * @param isOffLine  为true时无网络查本地数据，有网络时把结果存入本地；为false时始终查网络
     * @param currentNum 查第几页数据
     */
    public void searchCanEat(Context context, final boolean isOffLine, final String keyword, final int currentNum, final int categoryId, final int limitSize, final int pos_id) {

        // The network path runs when there is connectivity or when isOffLine is false, so with
        // isOffLine false a request is made even without a network. The local path is taken only
        // when isOffLine is true and there is no network.
        if (NetworkUtils.isNetworkAvailable(context) || !isOffLine) {

            submitNetworkTask("canEatSearchRequest", new HttpTaskBase() {
                @Override
                public void run() {
                    SearchEvent2 event = new SearchEvent2(SearchEvent2.EVENT_CAN_EAT);
                    List<CanEatListDO> canEatList = null;
                    try {
                        // Any exception in this block, whether from the request, fastjson binding
                        // or the database write, is caught by the outer catch. The event is still
                        // posted with whatever canEatList holds at that point.
                        HttpResult result = canEatManager.get().searchCanEat(getHttpHelper(), currentNum, categoryId, keyword, limitSize, pos_id);

                        if (result != null && result.isSuccess() && null != result.getResult()) {
                            JSONObject ob = null;
                            try {
                                ob = new JSONObject(result.getResult().toString());
                                // The response's "data" array is re-serialized and bound by
                                // fastjson. A failed or empty result leaves canEatList null, and
                                // subscribers receive that as the failure signal.
                                canEatList = com.alibaba.fastjson.JSONObject.parseArray(ob.getJSONArray("data").toString(), CanEatListDO.class);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        if (null != canEatList) {
                            if (isOffLine) {
                                // When offline search is enabled, this page replaces the stored
                                // rows for categoryId, so the local path later has data for that
                                // category. This runs before the em tag conversion below.
                                canEatManager.get().replaceByCategory(canEatList, categoryId);
                            }
                            // One timestamp is shared by every item of the response, which lets
                            // uploadSearchResult use the first item's time as the key for the
                            // whole list.
                            long time = System.currentTimeMillis();
                            for (CanEatListDO out : canEatList) {
                                out.setTitle(com.oblatia.pregnancy.plugin.utils.StringUtils.convertEmTags(out.getTitle()));
                                out.setNutrition(com.oblatia.pregnancy.plugin.utils.StringUtils.convertEmTags(out.getNutrition()));
                                out.setSearchTimeMillis(time);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    event.canEatList = canEatList;
                    event.keyword = keyword;
                    EventBus.getDefault().post(event);
                }
            });

        } else {
            submitLocalTask("canEatSearchLocal", new HttpTaskBase() {
                @Override
                public void run() {
                    // The local path filters only by categoryId. keyword, currentNum, limitSize
                    // and pos_id do not narrow the result, and keyword is only copied into the
                    // event.
                    List<CanEatListDO> queryByCategory = canEatManager.get().queryByCategory(categoryId);
                    // Local rows get a fresh search time so later uploads can build a search key
                    // from them.
                    stampSearchTime(queryByCategory);
                    SearchEvent2 event = new SearchEvent2(SearchEvent2.EVENT_CAN_EAT);
                    event.canEatList = queryByCategory;
                    event.keyword = keyword;
                    EventBus.getDefault().post(event);
                }
            });
        }
    }

    /**
     * 对数据列表打上搜索时间戳
     */
    private void stampSearchTime(List<? extends BaseSearchResultDO> allData) {
        // Returns early on null, so callers may pass a query result without checking it first.
        if (allData == null) return;

        long time = System.currentTimeMillis();
        for (BaseSearchResultDO out : allData) {
            out.setSearchTimeMillis(time);
        }
    }

    /**
     * 搜索做什么
     */
    public void searchCanDo(Context context, final boolean isOffLine, final String keyword, final int currentNum, final int categoryId, final int limitSize) {

        if (NetworkUtils.isNetworkAvailable(context) || !isOffLine) {

            submitNetworkTask("canDoSearchRequest", new HttpTaskBase() {
                @Override
                public void run() {
                    // Same flow as searchCanEat: a null or failed result leaves canDoList null,
                    // and it is posted as is.
                    HttpResult result = canDoManager.get().searchCanDo(getHttpHelper(), currentNum, categoryId, keyword, limitSize);

                    List<CanDoListDO> canDoList = null;

                    if (result != null && result.isSuccess() && null != result.getResult()) {
                        JSONObject ob = null;
                        try {
                            ob = new JSONObject(result.getResult().toString());
                            canDoList = com.alibaba.fastjson.JSONObject.parseArray(ob.getJSONArray("data").toString(), CanDoListDO.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (null != canDoList) {
                        if (isOffLine) {
                            // As in searchCanEat, the page replaces the stored category rows only
                            // when isOffLine is true, and this happens before em tag conversion.
                            canDoManager.get().replaceByCategory(canDoList, categoryId);
                        }
                        long time = System.currentTimeMillis();
                        //做什么
                        for (CanDoListDO out : canDoList) {
                            out.setTitle(com.oblatia.pregnancy.plugin.utils.StringUtils.convertEmTags(out.getTitle()));
                            // For do results, the converted text fields are the title and the act
                            // explanation.
                            out.setAct_explain(com.oblatia.pregnancy.plugin.utils.StringUtils.convertEmTags(out.getAct_explain()));
                            out.setSearchTimeMillis(time);

                        }
                    }
                    SearchEvent2 event = new SearchEvent2(SearchEvent2.EVENT_CAN_DO);
                    event.canDoList = canDoList;
                    // position carries limitSize back to the subscriber; eat search events leave
                    // it at 0.
                    event.position = limitSize;
                    event.keyword = keyword;

                    EventBus.getDefault().post(event);
                }
            });

        } else {
            submitLocalTask("canDoSearchLocal", new HttpTaskBase() {
                @Override
                public void run() {
                    List<CanDoListDO> queryByCategory = canDoManager.get().queryByCategory(categoryId);
                    SearchEvent2 event = new SearchEvent2(SearchEvent2.EVENT_CAN_DO);
                    stampSearchTime(queryByCategory);

                    event.canDoList = queryByCategory;
                    event.position = limitSize;
                    event.keyword = keyword;
                    EventBus.getDefault().post(event);
                }
            });
        }
    }

    /**
     * 上报搜索结果页后获取的结果
     *
     * @param isCanEat 上报的搜索结果是否是“吃什么”的
     * @param results  “吃什么”或“做什么”搜索结果列表
     * @param key      搜索关键字
     */
    public void uploadSearchResult(final boolean isCanEat, final List results, final String key, final int pos_id, final boolean isRetry) {
        // Runs only when pos_id is 4 or the call is a retry; every other call returns without
        // reporting.
        if (pos_id != 4 && !isRetry) {
            return;
        }
        submitNetworkTask("upload_canEat_or_canDo_search_result", new HttpTaskBase() {
            @Override
            public void run() {
                SearchResultStaticDO srsd = new SearchResultStaticDO();
                // id and index are fixed at 0 for this list report.
                srsd.id = 0;
                srsd.index = 0;

                // A null or empty list sets no titles and no search_key, but the report is still
                // sent with the fields below.
                if (null != results && results.size() > 0) {
                    String[] dataArray = new String[results.size()];
                    if (isCanEat) {
                        //吃什么
                        for (int i = 0; i < results.size(); i++) {
                            // Highlight tags are stripped so plain titles are reported. The cast
                            // expects every element to match isCanEat, since results is a raw
                            // List.
                            dataArray[i] = com.oblatia.pregnancy.plugin.utils.StringUtils.stripHighlightTags(((CanEatListDO) results.get(i)).getTitle());
                        }
                        srsd.caneat = dataArray;
                        // The key is built from the user id, "_" and the first item's search time,
                        // which all items share when they came from one search.
                        srsd.search_key = StringUtils.concat(getUserId(), "_", ((CanEatListDO) results.get(0)).getSearchTimeMillis());
                    } else {
                        //做什么
                        for (int i = 0; i < results.size(); i++) {
                            dataArray[i] = com.oblatia.pregnancy.plugin.utils.StringUtils.stripHighlightTags(((CanDoListDO) results.get(i)).getTitle());
                        }
                        srsd.cando = dataArray;
                        srsd.search_key = StringUtils.concat(getUserId(), "_", ((CanDoListDO) results.get(0)).getSearchTimeMillis());
                    }
                }

                // Given the gate above, pos_id 2 can only arrive here on a retry, and it is
                // reported as 3. Every other accepted pos_id is replaced by 6 for eat or 7 for do.
                if (pos_id == 2) {
                    srsd.pos_id = 3;
                } else {
                    srsd.pos_id = isCanEat ? 6 : 7;
                }
                srsd.type = 3;
                srsd.key = key;
                srsd.func = 21;
                srsd.words_type = 4;
                oblatiaStatisticalManager.get().reportSearchStatic(getHttpHelper(), srsd);
            }
        });
    }

    /**
     * 搜索结果页列表数据打点上报
     */
    public void uploadSearchClick(final BaseSearchResultDO datas, final int currentNum, final int index, final String key, final int pos_id, final boolean isRetry) {
        // Same gate as uploadSearchResult: only pos_id 4 or a retry is reported.
        if (pos_id != 4 && !isRetry) {
            return;
        }
        submitNetworkTask("upload_canEat_or_canDo_search_click", new HttpTaskBase() {
            @Override
            public void run() {
                SearchResultStaticDO srsd = new SearchResultStaticDO();
                // datas must carry the search time stamped during the search, since that time
                // forms the search_key.
                srsd.search_key = StringUtils.concat(getUserId(), "_", datas.getSearchTimeMillis());
                srsd.type = 0;
                srsd.func = 4;
                // If datas is neither CanEatListDO nor CanDoListDO, content_type, page_num,
                // click_id and pos_id stay unset, and the report still goes out.
                if (datas instanceof CanEatListDO) {
                    srsd.content_type = 3;//吃什么
                    // Pages hold 20 items. A currentNum of 45 gives page_num "3" (45 / 20 = 2,
                    // plus 1).
                    srsd.page_num = String.valueOf(currentNum / 20 + 1);

                    srsd.click_id = "";
                    srsd.pos_id = 6;
                } else if (datas instanceof CanDoListDO) {
                    srsd.content_type = 4;
                    srsd.page_num = String.valueOf(currentNum / 20 + 1);

                    srsd.click_id = "";
                    srsd.pos_id = 7;
                }
                srsd.page_size = 20;
                // Position within the page is one-based. Index 45 gives index_by_page "6" (45 % 20
                // = 5, plus 1), and index becomes 46 overall.
                srsd.index_by_page = String.valueOf(index % 20 + 1);
                srsd.key = key;
                srsd.index = index + 1;
                srsd.words_type = 4;
                oblatiaStatisticalManager.get().reportSearchStatic(getHttpHelper(), srsd);
            }
        });
    }

    /**
     * 上报搜索结果项
     *
     * @param word_pos_id   上报的func值
     * @param object        “吃什么”或“做什么”结果对象，可传null
     * @param currentIndex  结果位置
     * @param key           搜索关键字
     * @param hotWordRankIq words_type值，为空时取4
     */
    public void uploadSearchItem(final int word_pos_id, final Object object, final int currentIndex, final String key, final String hotWordRankIq) {

        submitNetworkTask("upload_canEat_or_canDo_search", new HttpTaskBase() {
            @Override
            public void run() {
                SearchResultStaticDO srsd = new SearchResultStaticDO();
                srsd.func = word_pos_id;
                // A null object, or any other type, matches neither branch, so pos_id, search_key
                // and the result fields stay unset.
                if (object instanceof CanEatListDO) {
                    //吃什么
                    srsd.pos_id = 6;
                    // When the item has no stamped time (0), the current time divided by 1000 is
                    // used instead.
                    srsd.search_key = StringUtils.concat(getUserId(), "_", ((CanEatListDO) object).getSearchTimeMillis() == 0 ?
                            System.currentTimeMillis() / 1000 : ((CanEatListDO) object).getSearchTimeMillis());
                    srsd.result_id = String.valueOf(((CanEatListDO) object).getId());
                    // result_type is "0" when the id is 0, otherwise "2" for eat; the do branch
                    // uses "3".
                    srsd.result_type = String.valueOf((((CanEatListDO) object).getId() == 0 ? 0 : 2));

                } else if (object instanceof CanDoListDO) {
                    //做什么
                    srsd.pos_id = 7;
                    srsd.search_key = StringUtils.concat(getUserId(), "_", ((CanDoListDO) object).getSearchTimeMillis() == 0 ?
                            System.currentTimeMillis() / 1000 : ((CanDoListDO) object).getSearchTimeMillis());
                    srsd.result_id = String.valueOf(((CanDoListDO) object).getId());
                    srsd.result_type = String.valueOf((((CanDoListDO) object).getId() == 0 ? 0 : 3));
                }
                srsd.key = key;
                // A null or empty hotWordRankIq falls back to words_type 4; otherwise the string
                // is parsed as an integer.
                srsd.words_type = TextUtils.isEmpty(hotWordRankIq) ? 4 : Integer.valueOf(hotWordRankIq);
                // The index is sent one-based.
                srsd.index = currentIndex + 1;
                oblatiaStatisticalManager.get().reportSearchStatic(getHttpHelper(), srsd);

            }
        });
    }

    /**
     * 上报搜索联想词
     */
    public void postSuggestWord(final int func, final String key, final List<String> datas) {

        submitNetworkTask("postCanEatSuggestWord", new HttpTaskBase() {
            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<>();
                // Sent directly as a GA "/search-static" event rather than through the statistical
                // manager. pos_id is always 6 here, and words_type is the string "2".
                map.put("func", func);
                map.put("key", key);
                map.put("pos_id", 6);
                map.put("words_type", "2");
                // The words entry is left out of the map when datas is null.
                if (datas != null) {
                    map.put("words", datas);
                }
                GaController.getInstance(AppContext.getContext()).sendEvent("/search-static", map);
            }
        });
    }

    /**
     * 由生日日历计算的天数
     */
    public int getSearchType() {
        // Passes null as the second calendar to DateUtils2.daysBetweenCalendars and returns its
        // day count unchanged.
        return DateUtils2.daysBetweenCalendars(getBirthdayCalendar(), null);
    }

    /**
     * 吃什么/做什么搜索结果
     */
    public static class SearchEvent2 {

        public static final int EVENT_CAN_EAT = 0;
        public static final int EVENT_CAN_DO = 1;

        /**
         * Only the list matching type is set on each event. A null list means no results were
         * parsed or loaded.
         */
        public List<CanEatListDO> canEatList;

        public List<CanDoListDO> canDoList;

        public int position;

        public String keyword;

        /**
         * The constructor always overwrites this initializer with its argument.
         */
        public int type = EVENT_CAN_EAT;

        public SearchEvent2(int type) {
            this.type = type;
        }
    }

}
