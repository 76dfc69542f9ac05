/*
 * Fetches the home-screen 3D baby detail for a gestation week and day. It also records in a local
 * table, keyed by download URL, whether a media file has been cached and where. saveCacheState
 * upserts that record and getCacheState reads it back.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.pregnancy.data.Baby3DMediaCacheStateDO;
import com.oblatia.pregnancy.data.HomeBaby3DDetailDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeAPI;
import com.oblatia.sdk.common.database.sqlite.SqlSelector;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class Baby3DModelManager extends ToolBaseManager {
    @Inject
    public Baby3DModelManager() {
    }

    public HttpResult fetchHome3DDetail(HttpHelper helper, int gestationWeek, int gestationDay) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("gestation_week", String.valueOf(gestationWeek));
        // A day of 0 leaves out gestation_day; any other day is sent one higher, so day 3 goes out
        // as "4".
        if (gestationDay != 0) {
            param.put("gestation_day", String.valueOf(gestationDay+1));
        }
        try {
            HttpResult result = requestWithinParseJson(helper, PregnancyHomeAPI.GET_HOME_BABY_3D.getUrl(), PregnancyHomeAPI.GET_HOME_BABY_3D.getMethod(), new HttpParams(param), HomeBaby3DDetailDO.class);
            return result;
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }
        // Parse, I/O and HTTP failures are printed and all give null.
        return null;
    }

    public void saveCacheState(String key, String filePath, boolean cached) {
        Baby3DMediaCacheStateDO bean = baseDAO.get().queryEntity(Baby3DMediaCacheStateDO.class, SqlSelector.from(Baby3DMediaCacheStateDO.class).where("downloadUrl", "=", key));
        // A new record is built when none exists. Otherwise the path and flag of the existing
        // record are overwritten, and insertOrUpdate writes it back.
        if (bean == null) {
            bean = new Baby3DMediaCacheStateDO(key, filePath, cached);
        } else {
            bean.filePath = filePath;
            bean.cached = cached;
        }
        baseDAO.get().insertOrUpdate(bean);
    }

    public Baby3DMediaCacheStateDO getCacheState(String key) {
        // Uses the same downloadUrl match as saveCacheState, so the key must be passed exactly as
        // it was saved.
        return baseDAO.get().queryEntity(Baby3DMediaCacheStateDO.class, SqlSelector.from(Baby3DMediaCacheStateDO.class).where("downloadUrl", "=", key));
    }
}
