/*
 * Runs the can-eat and can-do searches and sends their search and click statistics, all on
 * background tasks whose results reach the UI only through EventBus. Each search either reads the
 * local cache or makes a network request, then cleans the display text of every row, stamps every
 * row with one shared search time and posts a FontScaleEvent (0 for eat lists, 1 for do lists).
 * The upload methods later rebuild a search key from the user id and that stamped time, so the
 * results and clicks of one search share a key. The three managers are injected as Lazy handles
 * and resolved inside the tasks.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.content.Context;

import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.BaseSearchResultDO;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.SearchResultStaticDO;
import com.oblatia.pregnancy.middleware.utils.CollectionUtils;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.ybbtools.event.FontScaleEvent;
import com.oblatia.pregnancy.plugin.manager.CanDoManager;
import com.oblatia.pregnancy.plugin.manager.CanEatManager;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

public class CanEatOrDoSearchController extends PregnancyToolBaseController {
    @Inject
    Lazy<CanEatManager> canEatManager;
    @Inject
    Lazy<CanDoManager> canDoManager;
    @Inject
    Lazy<OblatiaStatisticalManager> oblatiaStatisticalManager;

    @Inject
    public CanEatOrDoSearchController() {
    }

    /**
     * Compares the base controller's role mode with 3; requestProblems in CommonProblemController
     * maps the same value to the parenting_info parameter.
     */
    public boolean isParentingMode() {
        return getRoleMode() == 3;
    }

    /**
     * 搜索能不能吃
     *
     * @param isLocal 从本地加载
     */
    public void searchCanEat(final Context context, final boolean isLocal, final String keyword, final int type, final int id, final int count, final int start) {
        // The cache path is taken only when the device is offline and the caller asked for local
        // loading; when the device is online, or when isLocal is false, the request goes to the
        // network, so isLocal alone never forces a cache read.
        if (!NetworkUtils.isNetworkAvailable(context) && isLocal)
            submitLocalTask("canEatSearchLocal", new HttpTaskBase() {
                @Override
                public void run() {
                    // queryLocal reads the rows cached under the same id that the network path
                    // saves with; a null result skips formatting and still posts an event with a
                    // null list.
                    List<CanEatListDO> canEatListDOs = canEatManager.get().queryLocal(id);
                    if (canEatListDOs != null) {
                        for (CanEatListDO canEatListDO : canEatListDOs) {
                            canEatListDO.setTitle(CollectionUtils.formatDisplayText(canEatListDO.getTitle()));
                            canEatListDO.setNutrition(CollectionUtils.formatDisplayText(canEatListDO.getNutrition()));
                        }
                    }
                    // Stamps all rows with one time, so uploadSearchResults and uploadSearchClick
                    // build the same search key for any row of this result.
                    markSearchTime(canEatListDOs);
                    FontScaleEvent event = new FontScaleEvent(0);
                    event.eatList = canEatListDOs;
                    event.title = keyword;
                    EventBus.getDefault().post(event);
                }
            });
        else
            submitNetworkTask("canEatSearchRequest", new HttpTaskBase() {
                @Override
                public void run() {
                    List<CanEatListDO> eatListDOs = null;
                    try {
                        // An exception, a null result or an unsuccessful result leaves the list
                        // null; the event below is still posted, so listeners hear back even then.
                        HttpResult<List<CanEatListDO>> result = canEatManager.get().requestSearch(getHttpHelper(), type, id, keyword, count, start);
                        if (result != null && result.isSuccess()) {
                            eatListDOs = result.getResult();
                        }
                        if (eatListDOs != null) {
                            // The raw server text is cached before formatting, so cached rows are
                            // formatted again when they are loaded from the local path.
                            if (isLocal)
                                canEatManager.get().saveLocal(eatListDOs, id);
                            // One timestamp is taken before the loop, so every row of this page
                            // carries the same search time.
                            long time = System.currentTimeMillis();
                            for (CanEatListDO canEatListDO : eatListDOs) {
                                canEatListDO.setTitle(CollectionUtils.formatDisplayText(canEatListDO.getTitle()));
                                canEatListDO.setNutrition(CollectionUtils.formatDisplayText(canEatListDO.getNutrition()));
                                canEatListDO.setSearchTimeMillis(time);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    FontScaleEvent event = new FontScaleEvent(0);
                    event.eatList = eatListDOs;
                    event.title = keyword;
                    EventBus.getDefault().post(event);
                }
            });
    }

    /**
     * Gives every row of a non-null list the current time and leaves a null list alone, which lets
     * the offline paths pass a failed cache read straight through.
     */
    private void markSearchTime(List<? extends BaseSearchResultDO> list) {
        if (list == null) {
            return;
        }
        long time = System.currentTimeMillis();
        for (BaseSearchResultDO baseSearchResultDO : list) {
            baseSearchResultDO.setSearchTimeMillis(time);
        }
    }

    /**
     * 搜索能不能做
     *
     * @param isLocal 从本地加载
     */
    public void searchCanDo(final Context context, final boolean isLocal, final String keyword, final int type, final int id, final int count, final int start) {
        // Uses the same offline-and-isLocal test as searchCanEat; the do path also copies count
        // into the event.
        if (!NetworkUtils.isNetworkAvailable(context) && isLocal)
            submitLocalTask("canDoSearchLocal", new HttpTaskBase() {
                @Override
                public void run() {
                    List<CanDoListDO> canDoListDOs = canDoManager.get().queryLocal(id);
                    if (canDoListDOs != null) {
                        for (CanDoListDO canDoListDO : canDoListDOs) {
                            canDoListDO.setTitle(CollectionUtils.formatDisplayText(canDoListDO.getTitle()));
                            canDoListDO.setAct_explain(CollectionUtils.formatDisplayText(canDoListDO.getAct_explain()));
                        }
                    }
                    // Type 1 marks the event as a do list; the event is created before the rows
                    // are stamped, which has no effect because the list is attached afterwards.
                    FontScaleEvent event = new FontScaleEvent(1);
                    markSearchTime(canDoListDOs);
                    event.doList = canDoListDOs;
                    event.count = count;
                    event.title = keyword;
                    EventBus.getDefault().post(event);
                }
            });
        else
            submitNetworkTask("canDoSearchRequest", new HttpTaskBase() {
                @Override
                public void run() {
                    // As in searchCanEat, an exception here still leads to an event with a null list.
                    List<CanDoListDO> listDOs = null;
                    try {
                    HttpResult<List<CanDoListDO>> result = canDoManager.get().requestSearch(getHttpHelper(), type, id, keyword, count, start);
                    if (result != null && result.isSuccess()) {
                        listDOs = result.getResult();
                    }
                    if (listDOs != null) {
                        // The rows are saved before the display formatting below, as in the eat
                        // path.
                        if (isLocal)
                            canDoManager.get().saveLocal(listDOs, id);
                        long time = System.currentTimeMillis();
                        for (CanDoListDO canDoListDO : listDOs) {
                            canDoListDO.setTitle(CollectionUtils.formatDisplayText(canDoListDO.getTitle()));
                            canDoListDO.setAct_explain(CollectionUtils.formatDisplayText(canDoListDO.getAct_explain()));
                            canDoListDO.setSearchTimeMillis(time);
                        }
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    FontScaleEvent event = new FontScaleEvent(1);
                    event.doList = listDOs;
                    event.count = count;
                    event.title = keyword;
                    EventBus.getDefault().post(event);
                }
            });
    }

    /**
     * 上传能不能吃或能不能做搜索结果统计
     */
    public void uploadSearchResults(final boolean isKeyWord, final boolean isCanEat, final List resultList, final String input, final int pageType, final boolean isEnterRunnable, final int position) {
        // Statistics are sent only when pageType is 4 or isEnterRunnable is true; for example,
        // pageType 2 with isEnterRunnable false returns at once and submits nothing.
        if (pageType != 4 && !isEnterRunnable)
            return;
        submitNetworkTask("upload_canEat_or_canDo_search_result", new HttpTaskBase() {
            @Override
            public void run() {
                SearchResultStaticDO searchResultStaticDO = new SearchResultStaticDO();
                searchResultStaticDO.id = "0";
                searchResultStaticDO.index = position;
                // With a null or empty list, the title array and search_key stay unset and only
                // the fields below are filled.
                if (resultList != null && resultList.size() > 0) {
                    String[] result = new String[resultList.size()];
                    // isCanEat must match the element type of resultList, because every element is
                    // cast to CanEatListDO or CanDoListDO; a mismatch throws ClassCastException
                    // inside the task.
                    if (isCanEat) {
                        for (int i = 0; i < resultList.size(); i++) {
                            result[i] = CollectionUtils
                                    .formatUploadText(((CanEatListDO) resultList.get(i)).getTitle());
                        }
                        searchResultStaticDO.caneat = result;
                        // The key uses the first row's search time, which the whole result shares,
                        // in the form userId_millis; for example, user id 42 and time 1000 give
                        // 42_1000.
                        searchResultStaticDO.search_key = StringUtils.concat(getUserId(), "_",
                                ((CanEatListDO) resultList.get(0)).getSearchTimeMillis());

                    } else {
                        for (int i = 0; i < resultList.size(); i++) {
                            result[i] = CollectionUtils.formatUploadText(((CanDoListDO) resultList.get(i)).getTitle());
                        }
                        searchResultStaticDO.cando = result;
                        searchResultStaticDO.search_key = StringUtils.concat(getUserId(), "_",
                                ((CanDoListDO) resultList.get(0)).getSearchTimeMillis());
                    }
                }
                // pos_id is 3 for pageType 2 and otherwise 6 for eat or 7 for do; type is 4 for a
                // keyword search and 3 otherwise, and func is set to 5 for this upload.
                if (pageType == 2)
                    searchResultStaticDO.pos_id = 3;
                else
                    searchResultStaticDO.pos_id = isCanEat ? 6 : 7;
                searchResultStaticDO.type = isKeyWord ? 4 : 3;
                searchResultStaticDO.key = input;
                searchResultStaticDO.func = 5;
                oblatiaStatisticalManager.get().uploadSearchStatistics(getHttpHelper(), searchResultStaticDO);
            }
        });
    }

    /**
     * 上传点击统计
     */
    public void uploadSearchClick(final BaseSearchResultDO searchResult, final int pages, final int position, final String input, final int pageType, final boolean isEnterRunnable) {
        if (pageType != 4 && !isEnterRunnable)
            return;
        submitNetworkTask("upload_canEat_or_canDo_search_click", new HttpTaskBase() {
            @Override
            public void run() {
                SearchResultStaticDO searchResultStaticDO = new SearchResultStaticDO();
                // Rebuilds the same userId_millis key as uploadSearchResults from the clicked
                // row's search time, which ties the click to its result upload.
                searchResultStaticDO.search_key = StringUtils.concat(getUserId(), "_",
                        searchResult.getSearchTimeMillis());
                searchResultStaticDO.type = 0;

                searchResultStaticDO.func = 4;
                // A row that is neither a CanEatListDO nor a CanDoListDO leaves content_type,
                // page_num, click_id and pos_id unset but is still uploaded.
                if (searchResult instanceof CanEatListDO) {
                    searchResultStaticDO.content_type = 3;
                    // Pages hold 20 rows; with pages at 45, page_num is 45 / 20 + 1 = 3.
                    searchResultStaticDO.page_num = pages / 20 + 1;
                    searchResultStaticDO.click_id = (String.valueOf(((CanEatListDO) searchResult).getId()));
                    searchResultStaticDO.pos_id = 6;
                } else if (searchResult instanceof CanDoListDO) {
                    searchResultStaticDO.content_type = 4;
                    searchResultStaticDO.page_num = pages / 20 + 1;
                    searchResultStaticDO.click_id = (String.valueOf(((CanDoListDO) searchResult).getId()));
                    searchResultStaticDO.pos_id = 7;
                }
                searchResultStaticDO.page_size = 20;
                // Position is zero-based: position 45 gives index_by_page 45 % 20 + 1 = 6 and
                // index 46.
                searchResultStaticDO.index_by_page = position % 20 + 1;
                searchResultStaticDO.key = input;
                searchResultStaticDO.index = position + 1;
                searchResultStaticDO.content_id = 2;
                oblatiaStatisticalManager.get().uploadSearchStatistics(getHttpHelper(), searchResultStaticDO);
            }
        });
    }

    /**
     * Passes the birthday calendar as the first argument and null as the second to DateUtils2,
     * which produces the day count.
     */
    public int getBabyAge() {
        return DateUtils2.daysBetweenCalendars(getBirthdayCalendar(), null);
    }
}
