package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CanEatOrDoSearchFragment$4 implements View.OnClickListener {
	private static JoinPoint.StaticPart joinPointStaticPart = null;
	
	private static void initJoinPoints() {
		Factory localAspectFactory = new Factory("CanEatOrDoSearchFragment.java", CanEatOrDoSearchFragment$4.class);
		joinPointStaticPart = localAspectFactory.makeSJP("method-execution",localAspectFactory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 285);
	}
	
	static {
		initJoinPoints();
	}

	final CanEatOrDoSearchFragment fragment;
	
	CanEatOrDoSearchFragment$4(CanEatOrDoSearchFragment f){
		this.fragment = f;
	}
	
	static final void onClickAdvice(CanEatOrDoSearchFragment$4 linClFragment, View v, JoinPoint joinpoint) {
		linClFragment.fragment.refreshList();
	}

	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinpoint = Factory.makeJP(joinPointStaticPart, this, this, v);
			AspectJFixAspect.getInstance().aroundOnClick(new SearchFragmentClick4Invoker(new Object[] { this, v, joinpoint }).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow$(throwable);
		}
	}

	private static <T extends Throwable> RuntimeException rethrow$(Throwable paramThrowable) throws T {
		throw (T) paramThrowable;
	}
}
