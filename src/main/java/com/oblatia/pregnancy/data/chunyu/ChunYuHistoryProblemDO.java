package com.oblatia.pregnancy.data.chunyu;

import com.oblatia.sdk.common.database.annotation.Unique;

import java.io.Serializable;

/**
 * One question the user asked the online doctor, kept per user; status "v" viewed, "s" replied.
 * The history lists the newest question first (created_time is the service's "yyyy-MM-dd HH:mm:ss").
 */
public class ChunYuHistoryProblemDO implements Serializable, Comparable<ChunYuHistoryProblemDO> {

    /** The doctor service's question id: the stored row's key (ChunYuMainManager updates rows by it). */
    @Unique
    private int id;
    private long userId;
    private String ask;
    private String created_time;
    private String status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getAsk() {
        return ask;
    }

    public void setAsk(String ask) {
        this.ask = ask;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int compareTo(ChunYuHistoryProblemDO other) {
        String mine = created_time == null ? "" : created_time;
        String theirs = other.created_time == null ? "" : other.created_time;
        return theirs.compareTo(mine);
    }
}
