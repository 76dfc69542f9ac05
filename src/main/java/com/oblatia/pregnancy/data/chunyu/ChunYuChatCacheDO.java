package com.oblatia.pregnancy.data.chunyu;

import java.io.Serializable;

/**
 * A doctor chat as last loaded (ChunYuChatDO as JSON text), kept in the tools' database per user and question.
 */
public class ChunYuChatCacheDO implements Serializable {

    private long userId;
    private String problemId;
    private String data;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getProblemId() {
        return problemId;
    }

    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
