/*
 * Serves the eat and do category screens. fetchCategories pulls a category payload over the
 * network, and loadCachedCategories rebuilds one from the manager's local query plus the
 * recommendation list cached as JSON. Both post the result as a CategoryEvent on the default
 * EventBus instead of returning it, and type picks the branch: 0 for eat, any other value for do.
 * Recommendation lists are written by saveCanDoRecommend or saveCanEatRecommend and read back by
 * getRequester or loadCanEatRecommend under two fixed cache keys. Both managers are Lazy, so they
 * are created on first use inside the background tasks.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.pregnancy.data.CanDoCategoryDO;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatCategoryDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.plugin.manager.CanEatOrDoManager;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.plugin.utils.PregnancyFileCache;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 吃什么、做什么相关
 */
public class CanEatOrDoController extends PregnancyToolBaseController {

    @Inject
    Lazy<CanEatOrDoManager> manager;
    @Inject
    Lazy<OblatiaStatisticalManager> oblatiaStatisticalManager;

    /**
     * Public so other code can refer to the task key that loadCachedCategories submits under.
     */
    public static final String CANEATORDO_CACHE_TYPE = "CanEatOrDoGetCache";

    private static final String CAN_DO_CACHE_RECOMMEND = "CanDoCacheRecommend";
    private static final String CAN_EAT_CACHE_RECOMMEND = "CanEatCacheRecommend";

    /**
     * 上报搜索统计
     *
     * @param isCanEat 是吃还是做
     */
    public void reportSearchStatic(boolean isCanEat) {
        // Sends func "1", with pos_id "6" when isCanEat is true and "7" otherwise; every value
        // goes as a string.
        HashMap<String, String> map = new HashMap<>();
        map.put("func", "1");
        map.put("pos_id", isCanEat ? "6" : "7");
        GaController.getInstance(AppContext.getContext()).sendEvent("/search-static", map);
    }

    @Inject
    public CanEatOrDoController() {}

    /**
     * 保存“该做什么”推荐数据
     */
    public void saveCanDoRecommend(List<CanDoListDO> datas) {
        // Stored as a fastjson array string; getRequester parses it back into CanDoListDO objects.
        PregnancyFileCache.getInstance().put(CAN_DO_CACHE_RECOMMEND, JSONArray.toJSONString(datas));
    }

    /**
     * 该做什么专区，推荐位信息模型，适配器数据模型
     */
    public List<CanDoListDO> getRequester() {
        String json = PregnancyFileCache.getInstance().get(CAN_DO_CACHE_RECOMMEND);
        // Returns null rather than an empty list when nothing was saved or the cached string is
        // empty, so callers must check for null.
        if (!TextUtils.isEmpty(json)) {
            return JSONArray.parseArray(json, CanDoListDO.class);
        }
        return null;
    }

    /**
     * 保存“该吃什么”推荐数据
     */
    public void saveCanEatRecommend(List<CanEatListDO> datas) {
        PregnancyFileCache.getInstance().put(CAN_EAT_CACHE_RECOMMEND, JSONArray.toJSONString(datas));
    }

    /**
     * “该吃什么”推荐位数据
     */
    public List<CanEatListDO> loadCanEatRecommend() {
        // Mirror of getRequester for the eat key, also null when no list has been saved.
        String json = PregnancyFileCache.getInstance().get(CAN_EAT_CACHE_RECOMMEND);
        if (!TextUtils.isEmpty(json)) {
            return JSONArray.parseArray(json, CanEatListDO.class);
        }
        return null;
    }

    /**
     * 从网络获取“吃什么”、“做什么”列表信息
     *
     * @param type 0为获取“怎么吃”列表，1为获取“该做什么”列表
     */
    public void fetchCategories(final int type) {
        submitNetworkTask("", new HttpTaskBase() {
             @Override
            public void run() {
                // Only 0 selects the eat branch; any other type is handled as do.
                if (type == 0) {//吃什么

                    CanEatCategoryDO categoryDO = null;

                    HttpResult result = manager.get().fetchCanEat(getHttpHelper());
                    // The body's "data" object is re-serialized and bound by fastjson to
                    // CanEatCategoryDO. A failed request or an org.json parse error leaves
                    // categoryDO null.
                    if (result != null && result.isSuccess() && null != result.getResult()) {
                        JSONObject ob;
                        try {
                            ob = new JSONObject(result.getResult().toString());
                            categoryDO = com.alibaba.fastjson.JSONObject.parseObject(
                                    ob.getJSONObject("data").toString(),
                                    CanEatCategoryDO.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Posted even when categoryDO is null, so subscribers see failure as a null
                    // category. The variable's static type is CanEatCategoryDO, so the eat
                    // constructor is chosen even for null.
                    EventBus.getDefault().post(new CategoryEvent(categoryDO, type));

                } else {//做什么
                    CanDoCategoryDO categoryDO = null;

                    HttpResult result = manager.get().fetchCanDo(getHttpHelper());
                    if (result != null && result.isSuccess() && null != result.getResult()) {
                        JSONObject ob;
                        try {
                            ob = new JSONObject(result.getResult().toString());
                            categoryDO = com.alibaba.fastjson.JSONObject.parseObject(
                                    ob.getJSONObject("data").toString(),
                                    CanDoCategoryDO.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Same null-on-failure rule; the CanDoCategoryDO static type selects the do
                    // constructor.
                    EventBus.getDefault().post(new CategoryEvent(categoryDO, type));
                }
            }
        });
    }

    /**
     * 从本地数据库和缓存中获取“吃什么”、“做什么”列表信息
     *
     * @param type 0为获取“怎么吃”列表，1为获取“该做什么”列表
     */
    public void loadCachedCategories(final int type) {
        submitLocalTask(CANEATORDO_CACHE_TYPE, new HttpTaskBase() {
            @Override
            public void run() {
                if (type == 0) {
                    CanEatCategoryDO categoryDO = new CanEatCategoryDO();
                    // The category list comes from the manager's local store for this type. The
                    // recommendation list comes from the file cache and is null if none was saved.
                    categoryDO.setCategory_list(manager.get().queryByType(type));
                    categoryDO.setRecommend_list(CanEatOrDoController.this.loadCanEatRecommend());

                    EventBus.getDefault().post(new CategoryEvent(categoryDO, type));

                } else {
                    CanDoCategoryDO categoryDO = new CanDoCategoryDO();
                    categoryDO.setCategory_list(manager.get().queryByType(type));
                    // getRequester reads the do recommendation cache.
                    categoryDO.setRecommend_list(CanEatOrDoController.this.getRequester());

                    EventBus.getDefault().post(new CategoryEvent(categoryDO, type));
                }

            }
        });
    }

    /**
     * 吃什么、做什么列表管理事件
     */
    public static class CategoryEvent {
        /**
         * Tells subscribers which field to read. Each constructor assigns exactly one of
         * canDoCategory and canEatCategory, and the other stays null.
         */
        public final int type;
        public CanDoCategoryDO canDoCategory;
        public CanEatCategoryDO canEatCategory;

        public CategoryEvent(CanDoCategoryDO canDoCategory, int type) {
            this.canDoCategory = canDoCategory;
            this.type = type;
        }

        public CategoryEvent(CanEatCategoryDO canEatCategory, int type) {
            this.canEatCategory = canEatCategory;
            this.type = type;
        }
    }
}
