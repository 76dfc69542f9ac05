/*
 * Closure for the click aspect; run unpacks state as [ChunYuChatActivity$10 instance, View,
 * JoinPoint], calls ChunYuChatActivity$10.openDockAlbum, ignores its own argument and returns
 * null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChunYuChatActivity$10Closure extends AroundClosure {
	public ChunYuChatActivity$10Closure(final Object[] args) {
		super(args);
	}

	@Override
	public Object run(final Object[] arg0) {
		final Object[] state = this.state;
		ChunYuChatActivity$10.openDockAlbum((ChunYuChatActivity$10) state[0],
				(View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
