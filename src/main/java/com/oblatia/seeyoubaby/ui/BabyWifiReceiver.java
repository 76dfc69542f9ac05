/*
 * Turns screen and connectivity broadcasts into EventBus events. Screen-off and user-present each
 * post a TextHolder carrying the action. A connectivity change posts the network type in two
 * events and opens the network-change route. The first broadcast an instance receives is only
 * recorded, and any exception is caught and printed.
 */
package com.oblatia.seeyoubaby.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.oblatia.app.common.event.CodeEvent;
import com.oblatia.app.common.event.RecognizeDoneEvent;
import com.oblatia.app.common.event.TextHolder;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * wifi广播接受者
 * 
 */
public class BabyWifiReceiver extends BroadcastReceiver {

	private Context context;
	private String tag = BabyWifiReceiver.class.getSimpleName();
	private boolean needToLogin = false;
	/**
	 * Per-instance flag, so a new receiver instance again skips its first broadcast.
	 */
	private boolean firstReceived = false;

    @Override
    @Cost
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			LogUtil.info(tag, "-----》 onReceive：" + action + " isPerformed: " + firstReceived);
			if (StringUtils.isEmpty(action)) {
				return;
			}

			// The first intent is dropped whatever its action, so a screen-off arriving first is
			// not posted either.
			if (!firstReceived) {
                // 第一次处理只是注册监听
                firstReceived = true;
				return;
			}

            de.greenrobot.event.EventBus eventBus = de.greenrobot.event.EventBus.getDefault();
			// Screen-off is also tracked as appbg_screen_off before posting; screen-on posts
			// nothing.
			if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				// 锁屏
				EventTracker.trackEvent(context, "appbg_screen_off");
				TextHolder textHolder = new TextHolder(Intent.ACTION_SCREEN_OFF);
				eventBus.post(textHolder);
			} else if (action.equals(Intent.ACTION_SCREEN_ON)) {
				// 亮屏，不作处理
			} else if (action.equals(Intent.ACTION_USER_PRESENT)) {
				// 解锁
				TextHolder textHolder = new TextHolder(Intent.ACTION_USER_PRESENT);
				eventBus.post(textHolder);
			} else if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {//网络切换
		        boolean bFlag = NetworkUtils.isNetworkAvailable(context);
				LogUtil.info(tag, "----》bFlag: " + bFlag + " needToLogin: " + needToLogin);
		        if (bFlag) {
					onNetworkConnected();
				} else {
					needToLogin = true;
					LogUtil.info(tag, "------------------》无网络");
				}

                // The network type is read and posted even when no network is available, so
                // subscribers also see the disconnected state.
                int iNetType = NetworkUtils.getNetworkType(context);
                eventBus.post(new RecognizeDoneEvent(iNetType));
                eventBus.post(new CodeEvent(iNetType));
		        
				UiInterpreter.getInstance().open("oblatia:///register/networkchange");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onNetworkConnected() {
    }
}
