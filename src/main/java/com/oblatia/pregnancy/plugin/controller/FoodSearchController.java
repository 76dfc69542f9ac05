/*
 * Backs food search. Remote searches and related-keyword lookups run as network tasks, while
 * search history is saved, read and cleared on local tasks through the lazily resolved
 * FoodSearchManager. Each task reports back through an EventBus event, and getSupportFoodUrl is
 * the only method that returns data directly.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.CommonResultDO;
import com.oblatia.pregnancy.data.FoodHistoryDO;
import com.oblatia.pregnancy.data.FoodSearchItems;
import com.oblatia.pregnancy.data.RelativeKeyWordModel;
import com.oblatia.pregnancy.event.FoodHistoryListEvent;
import com.oblatia.pregnancy.event.FoodSearchEvent;
import com.oblatia.pregnancy.event.RelativeKeyWordEvent;
import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.pregnancy.plugin.manager.FoodSearchManager;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;

import java.util.List;

import javax.inject.Inject;

public class FoodSearchController extends PregnancyToolBaseController {
    @Inject
    Lazy<FoodSearchManager> foodSearchManager;
    @Inject
    Lazy<OblatiaStatisticalManager> oblatiaStatisticalManager;

    @Inject
    FoodSearchController() {
    }

    public void searchFood(final String keyword, final int offset, final int limit) {
        String requestId = "requestSearchResult";
        submitNetworkTask(requestId, new HttpTaskBase() {
            @Override
            public void run() {
                // The baby's age in months from the base controller is sent along with the keyword
                // and paging values; the model is posted as returned, even when it is null.
                FoodSearchItems model = foodSearchManager.get().searchFood(getHttpHelper(), keyword, offset, getBabyAgeMonths(), limit);
                de.greenrobot.event.EventBus.getDefault().post(new FoodSearchEvent(model));
            }
        });
    }

    public void saveSearchHistory(final FoodHistoryDO history) {
        String requestId = "saveSearchHistory";
        submitLocalTask(requestId, new Runnable() {
            @Override
            public void run() {
                // Entries with an empty keyword are dropped before they reach the manager.
                if (StringUtils.isEmpty(history.keyword)) {
                    return;
                }
                foodSearchManager.get().saveSearchHistory(history);
            }
        });

    }

    /**
     * Returns nothing; the stored history arrives in a FoodHistoryListEvent posted from a local
     * task.
     */
    public void getRequester() {
        String requestId = "querySearchHistory";
        submitLocalTask(requestId, new Runnable() {
            @Override
            public void run() {
                List<FoodHistoryDO> foodHistoryDOList = foodSearchManager.get().querySearchHistory();
                de.greenrobot.event.EventBus.getDefault().post(new FoodHistoryListEvent(foodHistoryDOList));
            }
        });

    }

    public void clearSearchHistory() {
        String requestId = "clearSearchHistory";
        submitLocalTask(requestId, new Runnable() {
            @Override
            public void run() {
                foodSearchManager.get().clearSearchHistory();
                // A null list is posted after clearing, so history views get the same event type
                // as after a query and receive null instead of a list.
                de.greenrobot.event.EventBus.getDefault().post(new FoodHistoryListEvent(null));
            }
        });

    }

    /**
     * 支持食材地址
     */
    public String getSupportFoodUrl() {
        return PregnancyToolAPI.GET_SUPPORT_FOOD_YBB_VIEW.getUrl();
    }


    /**
     * 搜索关键词与相关关键词
     **/

    public void searchRelativeKeyword(final String keyword, final int offset) {
        String requestId = "get_food_search_relative_keyword";
        submitNetworkTask(requestId, new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult httpResult = foodSearchManager.get().searchRelativeKeyword(getHttpHelper(), keyword, offset);
                List<RelativeKeyWordModel.ListBean> relativeKeyWords = null;
                if (httpResult != null) {
                    // Any non-null result is cast to CommonResultDO<JSONObject>; its data is
                    // turned back into JSON text and parsed into RelativeKeyWordModel, whose list
                    // is posted. A null result or null data posts null.
                    CommonResultDO<JSONObject> jsonRelativeKeyWords = (CommonResultDO<JSONObject>) httpResult.getResult();
                    if (jsonRelativeKeyWords.getData() != null) {
                        relativeKeyWords = JSON.parseObject(jsonRelativeKeyWords.getData().toJSONString(), RelativeKeyWordModel.class).getList();
                    }
                }
                de.greenrobot.event.EventBus.getDefault().post(new RelativeKeyWordEvent(relativeKeyWords));
            }
        });
    }
}
