/*
 * Reacts to a broadcast by reading connectivity, Wi-Fi state and network type from NetworkUtils
 * and logging them. It then writes all three into NetworkStateCache, so later reads return the new
 * values instead of the first cached ones.
 */
package com.oblatia.framework.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;

public class QuavolixNetworkReceiver extends BroadcastReceiver {

	private static final String TAG = "QuavolixNetworkReceiver";
	@Override
	public void onReceive(Context context, Intent intent) {

		boolean networkStatus = NetworkUtils.isConnected(context);
		boolean isWifi = NetworkUtils.isWifi(context);
		int netType = NetworkUtils.getNetworkType(context);
		LogUtil.i(TAG,"network is change.is wifi = "+isWifi+", networkStatus="+networkStatus+",type="+netType);
		NetworkStateCache.getInstance().setWifi(isWifi);
		NetworkStateCache.getInstance().setConnected(networkStatus);
		NetworkStateCache.getInstance().setNetworkType(netType);
	}
}
