/*
 * Closure for the click aspect; run unpacks state as [ChunYuChatActivity$4 instance, View,
 * JoinPoint], calls ChunYuChatActivity$4.retryLoadChat, ignores its own argument and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChunYuChatActivity$4Closure extends AroundClosure {
	public ChunYuChatActivity$4Closure(final Object[] args) {
		super(args);
	}

	@Override
	public Object run(final Object[] arg0) {
		final Object[] state = this.state;
		ChunYuChatActivity$4.retryLoadChat((ChunYuChatActivity$4) state[0],
				(View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
