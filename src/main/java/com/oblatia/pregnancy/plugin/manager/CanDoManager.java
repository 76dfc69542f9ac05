/*
 * Serves the can-do list by searching it on the server one page at a time. It also keeps a local
 * copy for each category in the database through the inherited baseDAO.
 */
package com.oblatia.pregnancy.plugin.manager;

import android.text.TextUtils;

import com.oblatia.pregnancy.data.CanDoListDO;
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

public class CanDoManager extends ToolBaseManager {
    @Inject
    public CanDoManager() {
    }

    /**
     * Builds the form for one search page and returns the raw HttpResult, or null when any of the
     * three caught exceptions is thrown, so callers must handle null. Example: start 40, category
     * 3, empty key and allow 1 send title=0, start=40, size=20, category_id=3, allow=1.
     */
    public HttpResult searchCanDo(HttpHelper httper, int start, int mCategoryID, String key, int allow){
        Map<String, String> postMap = new HashMap<String, String>();
        if (TextUtils.isEmpty(key)) {// 当 title 为空时 传0
            postMap.put("title", "0");
        } else {
            postMap.put("title", key);
        }
        postMap.put("start", String.valueOf(start));// 偏移量
        // The page size is fixed at 20, so an offset of start + 20 asks for the following page.
        postMap.put("size", "20");// 每页条数
        postMap.put("category_id", String.valueOf(mCategoryID));
        postMap.put("allow", String.valueOf(allow));
        try {
            HttpResult result = requestWithoutParse(httper, PregnancyToolAPI.CAN_DO_SEARCH.getUrl(), PregnancyToolAPI.CAN_DO_SEARCH.getMethod(), new HttpParams(postMap));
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

    public List<CanDoListDO> queryByCategory(int category_id) {
        return baseDAO.get().query(CanDoListDO.class, SqlSelector.from(CanDoListDO.class)
                .where("category_id", "=", Integer.valueOf(category_id)));
    }

    /**
     * Deletes every row of the category before inserting, so an empty list clears the category.
     * The result is insertAll's return value, and the delete and the insert are two separate DAO
     * calls.
     */
    public int replaceByCategory(List<CanDoListDO> lists, int category_id) {
        baseDAO.get().delete(CanDoListDO.class, SqlWhere.create("category_id", "=", Integer.valueOf(category_id)));
        return baseDAO.get().insertAll(lists);
    }
}
