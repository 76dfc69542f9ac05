/*
 * Base for sync handlers: a subclass processes incoming synced messages and names its sync type,
 * and dispatch sends outgoing messages through MessageSynManager tagged with that type.
 */
package com.oblatia.pushsdk.socket;

import android.content.Context;

import java.util.Map;

public abstract class AbstractMessageHandler {
	/**
	 * 处理收到的同步消息
	 *
	 * @return true:已经处理过了
	 */
	abstract public boolean handleMessage(Context context, String messageKey, Map<String, String> messages);

	public void dispatch(String messageKey, Map<String, String> messages) {
		MessageSynManager.getInstance().sendSync(getType(), messageKey, messages);
	}
	abstract public int getType();
}
