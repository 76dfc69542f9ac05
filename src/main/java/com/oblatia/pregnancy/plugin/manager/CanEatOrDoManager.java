/*
 * Fetches the can-eat and can-do lists from the server and caches both locally in one table, told
 * apart by an integer type column. fetchCanEat and fetchCanDo send an empty form and return the
 * raw result, or null on a caught exception. replaceByType stamps the type on each record before
 * storing it, so queryByType with the same type finds those records.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.pregnancy.data.CanEatOrDoDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.sdk.common.database.sqlite.SqlSelector;
import com.oblatia.sdk.common.database.sqlite.SqlWhere;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class CanEatOrDoManager extends ToolBaseManager {
    @Inject
    public CanEatOrDoManager() {
    }

    public HttpResult fetchCanEat(HttpHelper httper) {
        // No parameters are sent; the empty map only gives HttpParams something to wrap.
        HashMap<String, String> postMap = new HashMap<String, String>();
        try {
            HttpResult result = requestWithoutParse(httper, PregnancyToolAPI.CAN_EAT.getUrl(), PregnancyToolAPI.CAN_EAT.getMethod(), new HttpParams(postMap));
            return result;
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public HttpResult fetchCanDo(HttpHelper httper) {
        HashMap<String, String> postMap = new HashMap<String, String>();
        try {
            HttpResult result = requestWithoutParse(httper, PregnancyToolAPI.CAN_DO.getUrl(), PregnancyToolAPI.CAN_DO.getMethod(), new HttpParams(postMap));
            return result;
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<CanEatOrDoDO> queryByType(int type) {
        return baseDAO.get().query(CanEatOrDoDO.class, SqlSelector.from(CanEatOrDoDO.class)
                .where("type", "=", Integer.valueOf(type)));
    }

    /**
     * 根据类型替换记录
     *
     * @param type  类型
     */
    public int replaceByType(List<CanEatOrDoDO> lists, int type) {
        // Unlike the category replacements in the other managers, a null or empty list returns 0
        // and leaves the stored rows of that type untouched, so an empty result does not wipe the
        // cache.
        if (lists == null || lists.size() == 0) {
            return 0;
        }
        baseDAO.get().delete(CanEatOrDoDO.class, SqlWhere.create("type", "=", Integer.valueOf(type)));
        // Overwrites the type of each passed object in place, so the caller's list changes too;
        // e.g. with type 2, every item's type becomes 2 before the insert.
        for (CanEatOrDoDO item : lists) {
            CanEatOrDoDO canEatOrDoDO = item;
            canEatOrDoDO.setType(type);
        }
        return baseDAO.get().insertAll(lists);
    }
}
