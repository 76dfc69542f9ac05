package com.oblatia.period.base.manager;

import android.content.Context;

import com.oblatia.framework.common.DatabaseManager;
import com.oblatia.period.base.model.FeedsReadHistoryDO;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.sqlite.SqlSelector;
import com.oblatia.sdk.common.database.sqlite.SqlWhere;

import java.util.List;

/** The read feed items' table (FeedsReadHistoryDO rows) in its own database. */
public class FeedsReadHistoryManager {
    static final String DB_NAME = "feeds_read_history";
    static final int DB_VERSION = 1;

    private final BaseDAO dao;

    public FeedsReadHistoryManager(Context context) {
        dao = new DatabaseManager(context, DB_NAME, DB_VERSION).createDao();
    }

    /** The items read at or after the given time (ms). */
    public List<FeedsReadHistoryDO> queryByTime(long since) {
        return dao.query(FeedsReadHistoryDO.class, SqlSelector.from(FeedsReadHistoryDO.class).where("readTime", ">=", since));
    }

    public List<FeedsReadHistoryDO> queryAll() {
        return dao.queryAll(FeedsReadHistoryDO.class);
    }

    public FeedsReadHistoryDO findHistory(int id, int type) {
        return dao.queryEntity(FeedsReadHistoryDO.class,
                SqlSelector.from(FeedsReadHistoryDO.class).where("id", "=", id).and("type", "=", type));
    }

    /** Stores a new record, or the new read time of one found before (findHistory). */
    public void saveHistory(FeedsReadHistoryDO history) {
        if (findHistory(history.getId(), history.getType()) != null) {
            dao.update(history, SqlWhere.where("id", "=", history.getId()).and("type", "=", history.getType()));
        } else {
            dao.insert(history);
        }
    }

    /** Forgets the items last read before the given time (ms). */
    public void deleteBefore(long time) {
        dao.delete(FeedsReadHistoryDO.class, SqlWhere.where("readTime", "<", time));
    }
}
