/*
 * Adapts an AspectJ closure so the around-click advice can run the real click body: run ignores
 * its own argument and calls LoadReactActivity$1.onClickBody with the listener, view and join
 * point held in state slots 0, 1 and 2.
 */
package com.quavolix.android.react.debug;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickJoinPointRunner extends AroundClosure {

	public ClickJoinPointRunner(Object[] args) {
		super(args);
	}


	@Override
	public Object run(Object[] args) {
		LoadReactActivity$1.onClickBody((LoadReactActivity$1)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
