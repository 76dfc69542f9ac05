package com.oblatia.period.base.model;

import com.oblatia.sdk.common.database.annotation.Id;

/** One read feed item, stored: the item's id and type, and when it was last read (ms). */
public class FeedsReadHistoryDO {
    @Id
    private int rowId;
    private int id;
    private int type;
    private long readTime;

    public FeedsReadHistoryDO() {
    }

    public FeedsReadHistoryDO(int id, int type, long readTime) {
        updateInfo(id, type, readTime);
    }

    public void updateInfo(int id, int type, long readTime) {
        this.id = id;
        this.type = type;
        this.readTime = readTime;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
