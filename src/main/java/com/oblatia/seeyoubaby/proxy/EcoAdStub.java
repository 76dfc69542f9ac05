/*
 * Ad-loading entry point declared as the EcoAd protocol; its body does nothing.
 */
package com.oblatia.seeyoubaby.proxy;

import android.app.Activity;

import com.oblatia.framework.summer.Protocol;

/**
 * 广告管理插件协议文件
 */
@Protocol("EcoAd")
public class EcoAdStub {

	public void loadAdView(Activity activity, int countyId, Object listner) {
	}
}
