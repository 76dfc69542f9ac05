/*
 * Receives Huawei push events from HuaWeiClientManager and HuaWeiPushReceiver through the proxy
 * held by PushDispatcher.
 */
package com.oblatia.pushsdk.hwpush;

import com.oblatia.pushsdk.model.PushMsgModel;

/**
 * 华为PUSH回调
 */
public interface HuaweiPushCallback {

	void onMessage(PushMsgModel msgModel);

    void onToken(String s);

    void onError(int errorCode, String errorMessage);

	void onAliasSet(String pushAlias);

	void onTagSet(String alias);

}
