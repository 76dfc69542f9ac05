package com.oblatia.pregnancy.data.chunyu;

import java.io.Serializable;

/**
 * A question that failed to send, kept in the tools' database per user and question until it is sent again: text content or image address, and when it was sent.
 */
public class ChunYuChatErrDO implements Serializable {

    private String id;
    private long userId;
    private String problemId;
    private long sendTime;
    private String content;
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
