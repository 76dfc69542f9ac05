/*
 * Keeps a user's list of vote options in the local database. saveOptions and replaceOptions both
 * delete every row for the userId and then insert the given list, and getOptions reads them back.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.pregnancy.data.VoteOptionsDO;
import com.oblatia.sdk.common.database.sqlite.SqlSelector;
import com.oblatia.sdk.common.database.sqlite.SqlWhere;

import java.util.List;

import javax.inject.Inject;

public class VoteOptionsManager extends ToolBaseManager {
    @Inject
    public VoteOptionsManager() {
    }

    public void saveOptions(List<VoteOptionsDO> option,long userId){
        replaceOptions(option, userId);
    }

    public List<VoteOptionsDO> getOptions(long userId){
        SqlSelector sqlSelector = SqlSelector.from(VoteOptionsDO.class);
        sqlSelector.where("userId", "=", userId);
        return baseDAO.get().query(VoteOptionsDO.class, sqlSelector);
    }

    public void replaceOptions(List<VoteOptionsDO> option,long userId){
        // Unlike saveUserVaccines, there is no empty-list guard, so the delete runs even when the
        // list is empty.
        baseDAO.get().delete(VoteOptionsDO.class, SqlWhere.where("userId", "=", userId));
        baseDAO.get().insertAll(option);
    }

}
