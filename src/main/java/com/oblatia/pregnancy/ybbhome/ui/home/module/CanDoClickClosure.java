/*
 * Packages a can-do listener, its clicked view and its join point, so around advice can later run
 * the listener's real click handling through run.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CanDoClickClosure extends AroundClosure {
	public CanDoClickClosure(Object[] state) {
		super(state);
	}
	@Override
	public Object run(Object[] state) {
		CanDoClickListener.runOnClick((CanDoClickListener)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
		return null;
	}
}
