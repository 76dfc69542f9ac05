/*
 * Holds the listener, view and join point in its state array so an AspectJ around advice can later
 * run the back-button click body through run, which ignores its own args.
 */
package com.quavolix.crsdk;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnimWvDetailFragment$1$AjcClosure1 extends AroundClosure{

	public AnimWvDetailFragment$1$AjcClosure1(Object[] args) { super(args); }

	@Override
	public Object run(Object[] args) {
		Object[] state = ((Object[])this.state);AnimWvDetailFragment$1.onClick_aroundBody0((AnimWvDetailFragment$1) state[0], (View) state[1], (JoinPoint)state[2]); return null;
	}

}
