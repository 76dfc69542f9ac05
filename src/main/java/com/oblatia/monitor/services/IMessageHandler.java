/*
 * Contract for handling a Message with a reply channel, returning a boolean.
 */
package com.oblatia.monitor.services;

import android.os.Message;

public interface IMessageHandler {
    boolean handle(Message paramMessage, RemoteBackgroundService.MessageReplyChannel paramMessageReplyChannel);
}
