/*
 * Closure for an image click; run unpacks state as [ChunYuChatAdapter$1 instance, View,
 * JoinPoint], calls ChunYuChatAdapter$1.onClickAdvice, ignores its own argument and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChunYuChatAdapter$1Closure extends AroundClosure {
	public ChunYuChatAdapter$1Closure(final Object[] args) {
		super(args);
	}

	@Override
	public Object run(final Object[] arg0) {
		final Object[] state = this.state;
		ChunYuChatAdapter$1.onClickAdvice(
				(ChunYuChatAdapter$1) state[0], (View) state[1],
				(JoinPoint) state[2]);
		return null;
	}
}
