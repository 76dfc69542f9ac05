/*
 * Mutable box around one message model, read and replaced through a getter and setter. A null
 * message is accepted.
 */
package com.oblatia.message.bean;

import com.oblatia.message.model.MessageModel;

public class PendingMessage {

    private MessageModel message;

    public PendingMessage(MessageModel message) {
        this.message = message;
    }

    public MessageModel getMessage() {
        return message;
    }

    public void setMessage(MessageModel message) {
        this.message = message;
    }
}
