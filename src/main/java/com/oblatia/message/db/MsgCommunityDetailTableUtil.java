/*
 * Gives one shared accessor to the community notice rows, opened with the same database name and
 * version as MessageDBManager. Rows are read and deleted by user and community, and a user's rows
 * can also be removed all at once.
 */
package com.oblatia.message.db;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.common.DatabaseManager;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.sqlite.SqlSelector;
import com.oblatia.sdk.common.database.sqlite.SqlWhere;

import java.util.List;

/**
 * The community notices of each user ({@link MsgCommunityDetailDo}) in the message module's
 * database, by the community that published them.
 */
public class MsgCommunityDetailTableUtil {

    private final BaseDAO dao;

    private MsgCommunityDetailTableUtil() {
        dao = new DatabaseManager(AppContext.getContext(), MessageDBManager.DB_NAME, MessageDBManager.DB_VERSION).createDao();
    }

    /**
     * The instance is built on the first call, when Holder is initialised, which the JVM does once
     * even with calls from several threads.
     */
    public static MsgCommunityDetailTableUtil getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        static final MsgCommunityDetailTableUtil INSTANCE = new MsgCommunityDetailTableUtil();
    }

    /**
     * A null item is refused with false; otherwise the result is true when the DAO reports a row
     * added.
     */
    public boolean insertData(MsgCommunityDetailDo item) {
        return item != null && dao.insert(item) > 0;
    }

    public List<MsgCommunityDetailDo> selectAllData(long userId, int communityId) {
        return dao.query(MsgCommunityDetailDo.class, SqlSelector.from(MsgCommunityDetailDo.class)
                .where("userId", "=", userId).and("community_id", "=", communityId));
    }

    /** Deletes a user's notices of one community; true when any was deleted. */
    public boolean deleteData(long userId, int communityId) {
        return dao.delete(MsgCommunityDetailDo.class,
                SqlWhere.where("userId", "=", userId).and("community_id", "=", communityId)) > 0;
    }

    /**
     * Unlike deleteData, this reports nothing about how many rows went.
     */
    public void deleteAllData(long userId) {
        dao.delete(MsgCommunityDetailDo.class, SqlWhere.where("userId", "=", userId));
    }
}
