/*
 * Closure handed to AspectJFixAspect for a row child click; run unpacks state as [listener
 * instance, clicked View, JoinPoint], forwards them to ChunYuBaseAdapter$1.onClickAdvice, ignores
 * its own argument and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChunYuBaseAdapter$1Closure extends AroundClosure {
	public ChunYuBaseAdapter$1Closure(final Object[] args) {
		super(args);
	}

	@Override
	public Object run(final Object[] arg0) {
		final Object[] state = this.state;
		ChunYuBaseAdapter$1.onClickAdvice(
				(ChunYuBaseAdapter$1) state[0], (View) state[1],
				(JoinPoint) state[2]);
		return null;
	}
}
