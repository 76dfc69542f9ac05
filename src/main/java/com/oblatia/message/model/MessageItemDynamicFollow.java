package com.oblatia.message.model;

/**
 * A follow message ("message": {"content", "update_time", "fans": {...}}): who followed the user
 * ({@link MessageItemDynamicFollowFans}) and the line the message list shows for it.
 */
public class MessageItemDynamicFollow {
    private String content;
    private String update_time;
    private MessageItemDynamicFollowFans messageItemDynamicFollowFans = new MessageItemDynamicFollowFans();

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public MessageItemDynamicFollowFans getMessageItemDynamicFollowFans() {
        return messageItemDynamicFollowFans;
    }

    public void setMessageItemDynamicFollowFans(MessageItemDynamicFollowFans fans) {
        this.messageItemDynamicFollowFans = fans;
    }
}
