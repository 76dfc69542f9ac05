/*
 * Adapts the SocketManager singleton to RetryScheduler, so scheduling logs a user into the long
 * connection and cancelling logs out.
 */
package com.oblatia.pushsdk.socket;

import android.content.Context;

import com.oblatia.pushsdk.PushChannelType;
import com.oblatia.pushsdk.RetryScheduler;
import com.oblatia.sdk.core.LogUtil;

/**
 * 长链接默认的服务器,socket登陆类
 */
public class DefaultSocketAdapter implements RetryScheduler {
	private static final String LOG_TAG="MYPUSH-DefaultSocketAdapter";

	public void init(Context context) {
		LogUtil.info("MYPUSH-PushSDK","Socket初始化");
		SocketManager.getInstance().init(context);
	}
	

	@Override
	public void schedule(long userId,boolean isForce) {
		// Keeps the current connection only when the same user is already at login status 1 or 2;
		// a different user is logged out first so the connect below starts for the new id.
		if(SocketManager.getInstance().getUserId()==userId){
			if(SocketManager.getInstance().getLoginStatus()==2
					||SocketManager.getInstance().getLoginStatus()==1
				){
				LogUtil.info("MYPUSH-PushSDK","====》已登录,无需再登录");
				return;
			}
		}else{
			SocketManager.getInstance().logout();
		}
		SocketManager.getInstance().connect(userId);
	}

	@Override
	public void cancel() {
		SocketManager.getInstance().logout();
	}
	@Override
	public int getRetryCount() {
		return PushChannelType.SOCKET;
	}
}
