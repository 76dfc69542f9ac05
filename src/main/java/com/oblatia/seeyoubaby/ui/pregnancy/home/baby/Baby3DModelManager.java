/*
 * Loads the baby-change data for a gestation week and day over HTTP, and records for each download
 * URL where a Baby3D media file is stored and whether it is cached. Requests go through the
 * inherited requestWithinParseJson helper and cache rows through the inherited baseDAO, both from
 * ToolBaseManager.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.baby;

import com.oblatia.pregnancy.data.Baby3DMediaCacheStateDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeAPI;
import com.oblatia.pregnancy.plugin.manager.ToolBaseManager;
import com.oblatia.sdk.common.database.sqlite.SqlSelector;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.seeyoubaby.ui.pregnancy.home.data.BabyChangeResponseData;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class Baby3DModelManager extends ToolBaseManager {

    @Inject
    public Baby3DModelManager() {
    }

    public HttpResult<BabyChangeResponseData> fetchBabyChange(final HttpHelper httpHelper, int gestationWeek, int gestationDay) {
        //构造支持的参数
        Map<String, String> param = new HashMap<>();
        param.put("gestation_week", String.valueOf(gestationWeek));
        // Day 0 sends no gestation_day at all; any other day goes out one higher, e.g.
        // gestationDay 3 is sent as "4".
        if (gestationDay != 0) {
            param.put("gestation_day", String.valueOf(gestationDay + 1));
        }

        try {
            return requestWithinParseJson(httpHelper, PregnancyHomeAPI.GET_HOME_BABY_3D.getUrl(),
                    PregnancyHomeAPI.GET_HOME_BABY_3D.getMethod(), new HttpParams(param),
                    BabyChangeResponseData.class);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }
        // Callers get null on a parse, IO or HTTP failure, so they must check for it.
        return null;
    }

    /**
     * 保存Baby3D缓存状态
     */
    public void saveCacheState(String downloadUrl, String filePath, boolean cached) {
        // The download URL is the lookup key, so saving twice for one URL updates the existing row
        // instead of adding another.
        Baby3DMediaCacheStateDO mediaCacheStateDO = baseDAO.get().queryEntity(Baby3DMediaCacheStateDO.class,
                SqlSelector.create(Baby3DMediaCacheStateDO.class).where("downloadUrl", "=", downloadUrl));
        if (mediaCacheStateDO == null) {
            mediaCacheStateDO = new Baby3DMediaCacheStateDO(downloadUrl, filePath,cached);
        } else {
            mediaCacheStateDO.filePath = filePath;
            mediaCacheStateDO.cached = cached;
        }
        baseDAO.get().insertOrUpdate(mediaCacheStateDO);
    }

    /**
     * Uses the same downloadUrl query as saveCacheState, which treats a null result from that
     * query as no row.
     */
    public Baby3DMediaCacheStateDO loadCacheState(String downloadUrl){
        Baby3DMediaCacheStateDO mediaCacheStateDO = baseDAO.get().queryEntity(Baby3DMediaCacheStateDO.class, SqlSelector.create(Baby3DMediaCacheStateDO.class).where("downloadUrl", "=", downloadUrl));
        return mediaCacheStateDO;
    }
}
