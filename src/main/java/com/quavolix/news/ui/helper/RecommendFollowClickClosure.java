/*
 * Click listener that RecommendFollowLoadStateHelper puts on the loading view. Its click goes
 * through WovenClick.run and a LoadStateClickJoinPoint into performClick.
 */
package com.quavolix.news.ui.helper;

import android.view.View;

import com.lorrodex.loader.helper.listener.OnReloadListener;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class RecommendFollowClickClosure implements android.view.View.OnClickListener {
	final RecommendFollowLoadStateHelper helper;
	final OnReloadListener callback;

	RecommendFollowClickClosure(RecommendFollowLoadStateHelper helper2, OnReloadListener callback2) {
		this.helper = helper2;
		this.callback = callback2;
	}

	static final void performClick(RecommendFollowClickClosure closure, View v, JoinPoint jp) {
		// Reload fires only when the loading view shows the no-network or no-data status. Taps
		// while loading, or on any other status, do nothing.
		if (closure.helper.loadingView.getStatus() == LoadingView.STATUS_NONETWORK || closure.helper.loadingView.getStatus() == LoadingView.STATUS_NODATA) {
			closure.callback.onReload();
		}
	}

	@Override
	public void onClick(View v) {
		WovenClick.run(this, v, LoadStateClickJoinPoint::new);
	}

}
