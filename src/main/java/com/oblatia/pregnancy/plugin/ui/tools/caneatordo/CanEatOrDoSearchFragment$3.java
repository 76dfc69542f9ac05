/*
 * Item-click listener for the search result list. onItemClick packs its arguments into an AspectJ
 * join point and passes a closure to AspectJFixAspect's around advice. onItemClickAdvice holds the
 * handling: it reads the fragment's type to pick canEatList (0) or canDoList (1), ignores a tap on
 * the footer row, reports the item through the controller when the fragment was opened from
 * search, and forwards the item to updateItem. The join point's static part is built once, in the
 * static initializer.
 */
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
		Factory factory = new Factory("CanEatOrDoSearchFragment.java", CanEatOrDoSearchFragment$3.class);
		// The static part records the intercepted method's name, parameter types and names, and
		// return type, so it is built once rather than on every click.
		joinPointStaticPart = factory.makeSJP("method-execution",factory.makeMethodSig("1", "onItemClick", "", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 253);
	}
	
	static {
		initJoinPoints();
	}

	final CanEatOrDoSearchFragment fragment;
	
	CanEatOrDoSearchFragment$3(CanEatOrDoSearchFragment f){
		this.fragment = f;
	}
	
	static final void onItemClickAdvice(CanEatOrDoSearchFragment$3 listener, AdapterView parent, View view, int position, long id, JoinPoint joinpoint) {
		if (listener.fragment.type == 0) {
			// The fragment adds a footer row after the items, so a position equal to the list size
			// is the footer. For example, with 20 items the footer is position 20. Returning here
			// keeps get(position) from throwing.
			if (listener.fragment.canEatList.size() == position) return;
			// Only fragments opened with from == FROM_SEARCH report the clicked item, together
			// with its position, keyword and wordsType.
			if(listener.fragment.from== CanEatOrDoSearchFragment.FROM_SEARCH)
				listener.fragment.controller.uploadSearchItem(CanEatOrDoSearchFragment.FROM_SEARCH,listener.fragment.canEatList.get(position),position,listener.fragment.keyword,listener.fragment.wordsType);
			listener.fragment.updateItem(listener.fragment.canEatList.get(position), position);
		} else if (listener.fragment.type == 1) {
			if (listener.fragment.canDoList.size() == position) return;
			EventTracker.trackEvent(PregnancyToolApp.getContext(),"");
			if(listener.fragment.from== CanEatOrDoSearchFragment.FROM_SEARCH)
				listener.fragment.controller.uploadSearchItem(CanEatOrDoSearchFragment.FROM_SEARCH,listener.fragment.canDoList.get(position),position,listener.fragment.keyword,listener.fragment.wordsType);

			listener.fragment.updateItem(listener.fragment.canDoList.get(position), position);
		} else {
			// Any type other than 0 or 1 is only logged, and the click does nothing.
			LogUtil.log("找不到对应的类型："+listener.fragment.type+"");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// Position and id are boxed so the join point carries all four arguments as objects.
			JoinPoint joinpoint = Factory.makeJP(joinPointStaticPart, this, this, new Object[] { parent, view,
					Conversions.intObject(position), Conversions.longObject(id)
		 });
			// The invoker array holds the listener, the four click arguments and the join point,
			// in the same order as onItemClickAdvice's parameters.
			AspectJFixAspect.getInstance().aroundAdapterViewOnItemClickListener(new SearchFragmentItemClickInvoker(new Object[] { this, parent, view,
					Conversions.intObject(position), Conversions.longObject(id), joinpoint }).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow$(throwable);
		}
	}

	/**
	 * The unchecked cast to T lets any Throwable raised by the advice leave onItemClick unwrapped,
	 * even though onItemClick declares no checked exceptions. The RuntimeException return type
	 * only lets callers write throw.
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
