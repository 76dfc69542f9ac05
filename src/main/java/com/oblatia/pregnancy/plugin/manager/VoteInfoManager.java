/*
 * Stores one vote-info record per user in the local database. getVoteInfo reads the user's single
 * entity, and saveVoteInfo replaces it by deleting every row for the userId before inserting.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.pregnancy.data.VoteInfoDO;
import com.oblatia.sdk.common.database.sqlite.SqlSelector;
import com.oblatia.sdk.common.database.sqlite.SqlWhere;

import javax.inject.Inject;

public class VoteInfoManager extends ToolBaseManager {
    @Inject
    public VoteInfoManager() {
    }


    /**
     * 取得投票的信息
     * */
    public VoteInfoDO getVoteInfo(long userId){
        SqlSelector sqlSelector = SqlSelector.from(VoteInfoDO.class);
        sqlSelector.where("userId", "=", userId);
        return (VoteInfoDO) baseDAO.get().queryEntity(VoteInfoDO.class, sqlSelector);
    }

    public void saveVoteInfo(VoteInfoDO voteInfo,long userId){
        // The userId argument only selects what is deleted; the inserted object keeps whatever
        // userId it already carries.
        baseDAO.get().delete(VoteInfoDO.class, SqlWhere.where("userId", "=", userId));
        baseDAO.get().insert(voteInfo);
    }

}
