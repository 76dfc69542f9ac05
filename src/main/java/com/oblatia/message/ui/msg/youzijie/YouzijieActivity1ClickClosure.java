/*
 * Closure whose run passes its stored state to YouzijieActivityOpenYoumaListener.openYoumaDetail.
 */
package com.oblatia.message.ui.msg.youzijie;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class YouzijieActivity1ClickClosure extends AroundClosure {

	public YouzijieActivity1ClickClosure(Object[] arguments) {
		super(arguments);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// args is ignored; state holds listener, view and join point in the order onClick builds
		// them.
		YouzijieActivityOpenYoumaListener.openYoumaDetail((YouzijieActivityOpenYoumaListener) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}

}
