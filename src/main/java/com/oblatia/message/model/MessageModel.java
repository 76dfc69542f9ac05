package com.oblatia.message.model;

import com.oblatia.message.db.MessageDO;

/**
 * A message of the message list as its events (PendingMessage, MessageHolder) carry it: the
 * stored row.
 */
public class MessageModel implements java.io.Serializable {

    protected MessageDO messageDO;

    public MessageDO getMessageDO() {
        return messageDO;
    }

    public void setMessageDO(MessageDO messageDO) {
        this.messageDO = messageDO;
    }
}
