/*
 * Wraps a call-phone click as an AspectJ around-closure: run calls
 * CallPhoneClickListener.onClickBody with the listener, view and join point held in state, and
 * returns null.
 */
package com.quavolix.crsdk.view.manager;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CallPhoneClickClosure extends AroundClosure {
	public CallPhoneClickClosure (Object[] state) {
		super(state);
	}
	@Override
	public Object run(Object[] withinState) {
		CallPhoneClickListener.onClickBody((CallPhoneClickListener) state[0], (View) state[1], (JoinPoint)state[2]);
			return null;
	}
}
