/*
 * AspectJ around-closure for a today click. run passes the listener, view and join point from the
 * constructor's state array to TodayClickListener.handleClick and returns null.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.immersive.huaiyun;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TodayClickClosure extends AroundClosure {
	public TodayClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] state) {
		TodayClickListener.handleClick((TodayClickListener) this.state[0],
				(View) this.state[1], (JoinPoint) this.state[2]);
		return null;
	}
}
