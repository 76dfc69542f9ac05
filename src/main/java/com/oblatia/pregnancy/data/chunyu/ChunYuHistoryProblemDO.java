package com.oblatia.pregnancy.data.chunyu;

import java.io.Serializable;

/**
 * One question the user asked the online doctor, kept per user; status "v" viewed, "s" replied.
 */
public class ChunYuHistoryProblemDO implements Serializable {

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
}
