package com.oblatia.message.ui.msg;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that invokes the woven click handler of MessageFragment$8.
 */
public class MessageClickAdvice8 extends AroundClosure {

	public MessageClickAdvice8(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		// state slots 0 to 2 must hold MessageFragment$8, View and JoinPoint in that order.
		MessageFragment$8.handleClick((MessageFragment$8)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
		return null;
	}
}
