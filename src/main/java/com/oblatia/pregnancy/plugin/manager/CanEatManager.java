/*
 * Serves the can-eat list in the same way as the can-do list: a paged server search with extra
 * crowd and matters filters. It also keeps a local cache for each category in the database.
 */
package com.oblatia.pregnancy.plugin.manager;

import android.text.TextUtils;

import com.oblatia.pregnancy.data.CanEatListDO;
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
import java.util.Map;

import javax.inject.Inject;

public class CanEatManager extends ToolBaseManager {
    @Inject
    public CanEatManager() {
    }


    /**
     * Returns the raw search result, or null if any caught exception is thrown. Example: start 0,
     * category 5, key "milk", matter 2 and crowd 1 send title=milk, start=0, size=20,
     * category_id=5, crowd=1, matters=2.
     */
    public HttpResult searchCanEat(HttpHelper httper, int start, int mCategoryID, String key, int matter, int crowd) {
        Map<String, String> postMap = new HashMap<String, String>();
        // An empty or null key is sent as "0", so the title parameter is never blank.
        if (TextUtils.isEmpty(key)) {// 当 title 为空时 传0
            postMap.put("title", "0");
        } else {
            postMap.put("title", key);
        }
        postMap.put("start", String.valueOf(start));//偏移量
        postMap.put("size", "20");// 每页条数
        postMap.put("category_id", String.valueOf(mCategoryID));
        postMap.put("crowd", String.valueOf(crowd));// 适合人群
        // The matter argument is sent under the plural key matters.
        postMap.put("matters", String.valueOf(matter));
        try {
            HttpResult result = requestWithoutParse(httper, PregnancyToolAPI.CAN_EAT_SEARCH.getUrl(), PregnancyToolAPI.CAN_EAT_SEARCH.getMethod(), new HttpParams(postMap));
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

    public List<CanEatListDO> queryByCategory(int category_id) {
        return baseDAO.get().query(CanEatListDO.class, SqlSelector.from(CanEatListDO.class)
                .where("category_id", "=", Integer.valueOf(category_id)));
    }

    /**
     * Deletes every cached row of the category, then inserts the new list and returns insertAll's
     * result. An empty list therefore leaves the category empty.
     */
    public int replaceByCategory(List<CanEatListDO> lists, int category_id) {
        baseDAO.get().delete(CanEatListDO.class, SqlWhere.create("category_id", "=", Integer.valueOf(category_id)));
        return baseDAO.get().insertAll(lists);
    }

}
