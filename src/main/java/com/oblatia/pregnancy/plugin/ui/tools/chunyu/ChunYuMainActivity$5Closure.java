/*
 * Closure for the click aspect; run unpacks state as [ChunYuMainActivity$5 instance, View,
 * JoinPoint], calls ChunYuMainActivity$5.onClickAdvice, ignores its own argument and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChunYuMainActivity$5Closure extends AroundClosure {
	public ChunYuMainActivity$5Closure(final Object[] paramArrangedContext) {
		super(paramArrangedContext);
	}

	@Override
	public Object run(final Object[] arg0) {
		final Object[] state = this.state;
		ChunYuMainActivity$5.onClickAdvice((ChunYuMainActivity$5) state[0],
				(View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
