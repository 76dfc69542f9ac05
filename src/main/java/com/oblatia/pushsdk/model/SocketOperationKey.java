package com.oblatia.pushsdk.model;

/**
 * What a chat frame from the socket means to the chat screens.
 */
public enum SocketOperationKey {
    RECEIVE_CHAT_MSG,
    RECEIVE_CHAT_RESPONE_MSG,
    RECEIVE_CHAT_OFFLINE_MSG,
    MSG_CHAT_PUBLIC_RESP
}
