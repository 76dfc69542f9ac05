package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.pregnancy.data.CommonProblemCateDO;
import com.oblatia.pregnancy.data.CommonProblemDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.sdk.common.database.sqlite.SqlSelector;
import com.oblatia.sdk.common.database.sqlite.SqlWhere;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * The common problems' categories: fetched with their words for a mode, and kept per mode in the
 * tools' database for the next visit.
 */
public class CommonProblemCateManager extends ToolBaseManager {

    @Inject
    public CommonProblemCateManager() {
    }

    /** The categories with their words (a list of CommonProblemDO), or null when the request fails. */
    public HttpResult<List<CommonProblemDO>> fetchCategories(HttpHelper httpHelper, Map<String, String> params) {
        try {
            return requestWithinParseJsonArray(httpHelper, PregnancyToolAPI.COMMON_PROBLEM_CATEGORIES.getUrl(),
                    PregnancyToolAPI.COMMON_PROBLEM_CATEGORIES.getMethod(), new HttpParams(params), CommonProblemDO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<CommonProblemCateDO> loadCategoriesByMode(int mode) {
        return baseDAO.get().query(CommonProblemCateDO.class, SqlSelector.from(CommonProblemCateDO.class).where("mode", "=", mode));
    }

    public void deleteCategoriesByMode(int mode) {
        baseDAO.get().delete(CommonProblemCateDO.class, SqlWhere.where("mode", "=", mode));
    }

    /** Keeps the category in place of the stored one of the same id. */
    public void saveCategory(CommonProblemCateDO cate) {
        baseDAO.get().delete(CommonProblemCateDO.class, SqlWhere.where("id", "=", cate.getId()));
        baseDAO.get().insert(cate);
    }
}
