/*
 * Closure whose run passes its stored state to YouzijieActivity.handleClick.
 */
package com.oblatia.message.ui.msg.youzijie;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class YouzijieActivityClickClosure extends AroundClosure {

	public YouzijieActivityClickClosure(Object[] arguments) {
		super(arguments);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// args is ignored; state holds activity, view and join point in the order onClick builds
		// them.
		YouzijieActivity.handleClick((YouzijieActivity) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
