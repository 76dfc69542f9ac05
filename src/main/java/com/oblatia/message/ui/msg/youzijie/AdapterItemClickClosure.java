/*
 * Closure whose run passes its stored state to YouzijieItemClickListener.handleItemClick.
 */
package com.oblatia.message.ui.msg.youzijie;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AdapterItemClickClosure extends AroundClosure {

	public AdapterItemClickClosure(Object[] arguments) {
		super(arguments);
	}

	@Override
	public Object run(Object[] args) {
		// args is ignored; state must hold listener, view and join point in the order onClick
		// builds them, or the casts fail.
		Object[] state = this.state;
		YouzijieItemClickListener.handleItemClick((YouzijieItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
