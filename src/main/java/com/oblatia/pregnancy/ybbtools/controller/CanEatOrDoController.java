/*
 * Loads the can-eat and can-do category pages; categoryType 0 selects can-eat and any other value
 * selects can-do. loadCategories fetches from the network, stores the category list through the
 * manager and the recommend list as a JSON string under a fixed key, then posts a
 * CanCategoryHolder. loadLocalCategories rebuilds the same object from those two stores on a local
 * task and posts it the same way, so listeners handle both sources alike.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.oblatia.framework.storage.FileStoreProxy;
import com.oblatia.pregnancy.data.CanDoCategoryDO;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatCategoryDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.ybbtools.event.CanCategoryHolder;
import com.oblatia.pregnancy.plugin.manager.CanEatOrDoManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

/**
 * 能不能吃/做 的大类数据
 */
public class CanEatOrDoController extends PregnancyToolBaseController {

    @Inject
    Lazy<CanEatOrDoManager> manager;

    @Inject
    public CanEatOrDoController() {
    }

    /**
     * Stored as one fastjson array string under the CanDoCacheRecommend key, which loadCanDoCache
     * reads back.
     */
    public void saveCanDoCache(List<CanDoListDO> list){
        FileStoreProxy.putStringNoTag("CanDoCacheRecommend", JSONArray.toJSONString(list));
    }
    /**
     * An empty or missing string gives null rather than an empty list, so callers must check for
     * null.
     */
    public List<CanDoListDO> loadCanDoCache(){
        String string = FileStoreProxy.getStringNoTag("CanDoCacheRecommend");
        if(!TextUtils.isEmpty(string)){
            return JSONArray.parseArray(string, CanDoListDO.class);
        }
        return null;
    }

    /**
     * Same storage as the can-do cache but under CanEatCacheRecommend, so the two recommend lists
     * are kept apart.
     */
    public void saveCanEatCache(List<CanEatListDO> list){
        FileStoreProxy.putStringNoTag("CanEatCacheRecommend", JSONArray.toJSONString(list));
    }
    public List<CanEatListDO> loadCanEatCache(){
        String string = FileStoreProxy.getStringNoTag("CanEatCacheRecommend");
        if(!TextUtils.isEmpty(string)){
            return JSONArray.parseArray(string, CanEatListDO.class);
        }
        return null;
    }
    /**
     * 加载大类数据回调
     */
    public void loadCategories(final int categoryType) {
        submitNetworkTask("", new HttpTaskBase() {
            @Override
            public void run() {
                // Data is saved only when present, so a failed request leaves the stored data
                // untouched by this call. A holder is still posted, and in that case it carries
                // null.
                if(categoryType==0) {
                    HttpResult<CanEatCategoryDO> result = manager.get().requestCanEatCategories(getHttpHelper());
                    CanEatCategoryDO canEats = null;
                    if (result != null && result.isSuccess()) {
                        canEats = result.getResult();
                    }
                    if (canEats!=null && canEats.getCategory_list() != null)
                        manager.get().saveCategories(canEats.getCategory_list(), categoryType);
                    if (canEats!=null && canEats.getRecommend_list() != null)
                        saveCanEatCache(canEats.getRecommend_list());
                    // The holder carries categoryType so listeners can tell which kind of category
                    // object it holds.
                    EventBus.getDefault().post(new CanCategoryHolder(canEats, categoryType));
                }else {
                    HttpResult<CanDoCategoryDO> result = manager.get().requestCanDoCategories(getHttpHelper());
                    CanDoCategoryDO canDo = null;
                    if (result != null && result.isSuccess()) {
                        canDo = result.getResult();
                    }
                    if (canDo!=null && canDo.getCategory_list() != null)
                        manager.get().saveCategories(canDo.getCategory_list(), categoryType);
                    if (canDo!=null && canDo.getRecommend_list() != null)
                        saveCanDoCache(canDo.getRecommend_list());
                    EventBus.getDefault().post(new CanCategoryHolder(canDo, categoryType));
                }
            }
        });
    }

    /**
     * 加载本地大类数据
     */
    public void loadLocalCategories(final int categoryType) {
        // Runs through submitLocalTask because it reads only stored data; the recommend list is
        // null when no cache string exists.
        submitLocalTask("CanEatOrDoGetCache", new HttpTaskBase() {
            @Override
            public void run() {
                if (categoryType == 0) {
                    CanEatCategoryDO categoryDO = new CanEatCategoryDO();
                    categoryDO.setCategory_list(manager.get().getCategories(categoryType));
                    categoryDO.setRecommend_list(loadCanEatCache());
                    EventBus.getDefault().post(new CanCategoryHolder(categoryDO, categoryType));
                }else{
                    CanDoCategoryDO categoryDO = new CanDoCategoryDO();
                    categoryDO.setCategory_list(manager.get().getCategories(categoryType));
                    categoryDO.setRecommend_list(loadCanDoCache());
                    EventBus.getDefault().post(new CanCategoryHolder(categoryDO, categoryType));
                }
            }
        });
    }
}
