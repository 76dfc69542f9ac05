/*
 * Keeps one vote-link record per user in the local database. getVoteLink reads the user's single
 * entity, and saveVoteLink swaps it out by deleting every row with that userId and then inserting
 * the new one.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.pregnancy.data.VoteLinkDO;
import com.oblatia.sdk.common.database.sqlite.SqlSelector;
import com.oblatia.sdk.common.database.sqlite.SqlWhere;

import javax.inject.Inject;

public class VoteLinkManager extends ToolBaseManager {
    @Inject
    public VoteLinkManager() {
    }
    public VoteLinkDO getVoteLink(long userId){
        SqlSelector sqlSelector = SqlSelector.from(VoteLinkDO.class);
        sqlSelector.where("userId", "=", userId);
        return (VoteLinkDO)baseDAO.get().queryEntity(VoteLinkDO.class, sqlSelector);
    }

    public void saveVoteLink(VoteLinkDO voteLink,long userId){
        // The delete uses the userId argument, not the field on voteLink, so both should name the
        // same user.
        baseDAO.get().delete(VoteLinkDO.class, SqlWhere.where("userId", "=", userId));
        baseDAO.get().insert(voteLink);
    }
}
