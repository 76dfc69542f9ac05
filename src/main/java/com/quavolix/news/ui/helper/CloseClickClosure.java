/*
 * Click listener for a close view that collapses the review bottom sheet. onClick passes itself,
 * the view and a join-point factory to WovenClick.run, and performClick does the work.
 */
package com.quavolix.news.ui.helper;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class CloseClickClosure implements android.view.View.OnClickListener {
	final NewsVideoDetailSubReviewHelper helper;

	CloseClickClosure(NewsVideoDetailSubReviewHelper helper2) {
		this.helper = helper2;
	}

	static final void performClick(CloseClickClosure closure, View v, JoinPoint jp) {
		closure.helper.hideSheet();
	}

	@Override
	public void onClick(View v) {
		WovenClick.run(this, v, CloseClickJoinPoint::new);
	}

}
