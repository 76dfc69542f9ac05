package com.oblatia.message.bean;

/**
 * The latest update of the followed users, for the message center's follow row: its message
 * type, text and time.
 */
public class FollowNoticeEvent {

    private final int type;
    private final String content;
    private final String updateTime;

    public FollowNoticeEvent(int type, String content, String updateTime) {
        this.type = type;
        this.content = content;
        this.updateTime = updateTime;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
