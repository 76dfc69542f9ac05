/*
 * Mutable box around one message model, read and replaced through a getter and setter. A null
 * message is accepted.
 */
package com.oblatia.message.bean;

import com.oblatia.message.model.MessageModel;

public class MessageHolder {

    private MessageModel message;

    public MessageHolder(MessageModel message) {
        this.message = message;
    }

    public MessageModel getMessage() {
        return message;
    }

    public void setMessage(MessageModel message) {
        this.message = message;
    }
}
