/*
 * Starts the routed intent itself only when the recommend fragment sits in NewsDetailH5Activity
 * and DeviceUtil.isSupported passes; otherwise it returns false.
 */
package com.quavolix.news.ui.adapter;

import android.content.Context;
import android.content.Intent;

import com.quavolix.news.ui.NewsDetailH5Activity;
import com.quavolix.news.util.DeviceUtil;
import com.oblatia.dilutions.callback.RouteInterceptor;
import com.oblatia.dilutions.navigation.RouteInfo;

class RecommendRouteInterceptor implements RouteInterceptor {

	final RecommendItemClickListener listener;

	RecommendRouteInterceptor(RecommendItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean interceptor(RouteInfo routeInfo) {
		Context context = listener.adapter.fragment.getActivity();
		if (context instanceof NewsDetailH5Activity) {
			if (DeviceUtil.isSupported(context)) {
				Intent intent = routeInfo.getIntent();
				// setFlags replaces any flags already on the intent; CLEAR_TOP finishes activities
				// above an existing instance of the target.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				return true;
			}
		}
		return false;
	}
}
