/*
 * Receives JPush events from JPushReceiver and JPushMessageReceiver through the proxy that
 * PushDispatcher holds.
 */
package com.oblatia.pushsdk.jpush;

import com.oblatia.pushsdk.model.PushMsgModel;

/**
 * 极光PUSH回调
 */
public interface JPushCallback {

	void onMessage(PushMsgModel msgModel);

	void onRegistered(String s);
	
	void onAliasSet(String alias);

	void onTagSet(String alias);
	
}
