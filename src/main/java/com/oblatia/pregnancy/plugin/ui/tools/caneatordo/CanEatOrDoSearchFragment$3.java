package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class CanEatOrDoSearchFragment$3 implements AdapterView.OnItemClickListener {
	private static JoinPoint.StaticPart joinPointStaticPart = null;

	private static void initJoinPoints() {
		Factory localAspectFactory = new Factory("CanEatOrDoSearchFragment.java", CanEatOrDoSearchFragment$3.class);
		joinPointStaticPart = localAspectFactory.makeSJP("method-execution",localAspectFactory.makeMethodSig("1", "onItemClick", "", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 253);
	}
	
	static {
		initJoinPoints();
	}

	final CanEatOrDoSearchFragment fragment;
	
	CanEatOrDoSearchFragment$3(CanEatOrDoSearchFragment f){
		this.fragment = f;
	}
	
	static final void onItemClickAdvice(CanEatOrDoSearchFragment$3 linClFragment, AdapterView parent, View view, int position, long id, JoinPoint joinpoint) {
		if (linClFragment.fragment.type == 0) {
			if (linClFragment.fragment.canEatList.size() == position) return;
			if(linClFragment.fragment.from== CanEatOrDoSearchFragment.FROM_SEARCH)
				linClFragment.fragment.controller.uploadSearchItem(CanEatOrDoSearchFragment.FROM_SEARCH,linClFragment.fragment.canEatList.get(position),position,linClFragment.fragment.keyword,linClFragment.fragment.wordsType);
			linClFragment.fragment.updateItem(linClFragment.fragment.canEatList.get(position), position);
		} else if (linClFragment.fragment.type == 1) {
			if (linClFragment.fragment.canDoList.size() == position) return;
			EventTracker.trackEvent(PregnancyToolApp.getContext(),"");
			if(linClFragment.fragment.from== CanEatOrDoSearchFragment.FROM_SEARCH)
				linClFragment.fragment.controller.uploadSearchItem(CanEatOrDoSearchFragment.FROM_SEARCH,linClFragment.fragment.canDoList.get(position),position,linClFragment.fragment.keyword,linClFragment.fragment.wordsType);

			linClFragment.fragment.updateItem(linClFragment.fragment.canDoList.get(position), position);
		} else {
			LogUtil.log("找不到对应的类型："+linClFragment.fragment.type+"");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			JoinPoint joinpoint = Factory.makeJP(joinPointStaticPart, this, this, new Object[] { parent, view,
					Conversions.intObject(position), Conversions.longObject(id)
		 });
			AspectJFixAspect.getInstance().aroundAdapterViewOnItemClickListener(new SearchFragmentItemClickInvoker(new Object[] { this, parent, view,
					Conversions.intObject(position), Conversions.longObject(id), joinpoint }).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow$(throwable);
		}
	}

	private static <T extends Throwable> RuntimeException rethrow$(Throwable paramThrowable) throws T {
		throw (T) paramThrowable;
	}
}
