/*
 * Integer action codes; ChatManager.requestFriendAction checks TYPE_TWO to send a cancel.
 */
package com.oblatia.message.ui.chat;

public class ChatTypes {
    public static final int TYPE_ONE = 0;
    public static final int TYPE_TWO = 1;
    public static final int TYPE_THREE = 2;
}
