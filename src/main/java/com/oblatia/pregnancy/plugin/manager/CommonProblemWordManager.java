/*
 * Reads, deletes and inserts common-problem word rows in the tools' database through baseDAO,
 * matching on the commonProblemCateDOId column. saveWords itself removes nothing, so replacing a
 * category's words takes deleteWords first.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.pregnancy.data.CommonProblemWordDO;
import com.oblatia.sdk.common.database.sqlite.SqlSelector;
import com.oblatia.sdk.common.database.sqlite.SqlWhere;

import java.util.List;

import javax.inject.Inject;

/**
 * The common problems' questions (words) of each category, kept in the tools' database by category id.
 */
public class CommonProblemWordManager extends ToolBaseManager {

    @Inject
    public CommonProblemWordManager() {
    }

    /**
     * The category id is taken as an int here and turned into text for the where clause, while
     * deleteWords takes it as text already; both match the same column.
     */
    public List<CommonProblemWordDO> loadWords(int cateId) {
        return baseDAO.get().query(CommonProblemWordDO.class,
                SqlSelector.from(CommonProblemWordDO.class).where("commonProblemCateDOId", "=", String.valueOf(cateId)));
    }

    public void deleteWords(String cateId) {
        baseDAO.get().delete(CommonProblemWordDO.class, SqlWhere.where("commonProblemCateDOId", "=", cateId));
    }

    public void saveWords(List<CommonProblemWordDO> words) {
        baseDAO.get().insertAll(words);
    }
}
