package com.oblatia.message.summer;

/**
 * The app's GA reports of the message list: a jump from a message, a message becoming visible, a
 * tap on a push notification.
 */
public interface MessageGaFunctionStub {

    void onGaJumpClick(String sn, String uri, boolean isNews);

    void onGaVisibility(String uri);

    void onGaPushClick(String sn, String uri);
}
