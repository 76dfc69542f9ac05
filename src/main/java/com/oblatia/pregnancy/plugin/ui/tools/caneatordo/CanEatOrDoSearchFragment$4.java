/*
 * Click listener for the fragment's loading view. onClick builds an AspectJ join point for the
 * click and hands a closure to AspectJFixAspect's around-onClick advice. onClickAdvice holds the
 * handling, which re-runs the fragment's current request through refreshList.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CanEatOrDoSearchFragment$4 implements View.OnClickListener {
	private static JoinPoint.StaticPart joinPointStaticPart = null;
	
	private static void initJoinPoints() {
		Factory factory = new Factory("CanEatOrDoSearchFragment.java", CanEatOrDoSearchFragment$4.class);
		joinPointStaticPart = factory.makeSJP("method-execution",factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 285);
	}
	
	static {
		initJoinPoints();
	}

	final CanEatOrDoSearchFragment fragment;
	
	CanEatOrDoSearchFragment$4(CanEatOrDoSearchFragment f){
		this.fragment = f;
	}
	
	static final void onClickAdvice(CanEatOrDoSearchFragment$4 listener, View v, JoinPoint joinpoint) {
		// The request repeats with the fragment's stored keyword, offset and flags, so a tap on
		// the no-network view retries the same request.
		listener.fragment.refreshList();
	}

	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinpoint = Factory.makeJP(joinPointStaticPart, this, this, v);
			AspectJFixAspect.getInstance().aroundOnClick(new SearchFragmentClick4Invoker(new Object[] { this, v, joinpoint }).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// This is the same unwrapped rethrow as the item listener uses, so a Throwable from
			// the advice reaches the caller unchanged.
			throw rethrow$(throwable);
		}
	}

	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
