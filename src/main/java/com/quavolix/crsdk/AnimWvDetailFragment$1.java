/*
 * Handles clicks on the fragment's back icon by sending each click through AspectJFixAspect's
 * around advice instead of running the body directly. The static initializer builds the join-point
 * description once, when the class loads. onClick wraps the listener, view and join point in a
 * closure. The advice decides whether onClick_aroundBody0 runs, and that method calls
 * onBackPressed on the activity captured in the constructor.
 */
package com.quavolix.crsdk;

import android.app.Activity;
import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AnimWvDetailFragment$1 implements View.OnClickListener {

	private static JoinPoint.StaticPart onClickJoinPoint;

	static {
		ajc$preClinit();
	}

	final AnimWvDetailFragment fragment;
	final Activity activity;

	AnimWvDetailFragment$1(AnimWvDetailFragment fragment, Activity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}

	static final void onClick_aroundBody0(AnimWvDetailFragment$1 listener, View view, JoinPoint joinPoint) {
		listener.activity.onBackPressed();
	}


	@Override
	public void onClick(View v) {;
		try {
		JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, (AnimWvDetailFragment$1) this, AnimWvDetailFragment$1.this, v);
			AspectJFixAspect.aspectOf().aroundOnClick(new AnimWvDetailFragment$1$AjcClosure1(new Object[]{(AnimWvDetailFragment$1) this, v, joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// rethrow$ lets any Throwable from the advice, checked or not, leave onClick unchanged
			// without being declared, because the generic cast is unchecked at runtime.
			throw rethrow$(throwable);
		}
	}

	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("AnimWvDetailFragment.java", AnimWvDetailFragment$1.class);
		onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.AnimWvDetailFragment$1", "android.view.View", "view", "", "void"), 66);
	}
}
