/*
 * Carries the listener, view and join point of one invite click so the click aspect can run the
 * real handler when it proceeds.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class InviteClickClosure extends AroundClosure
{
	public InviteClickClosure(Object state[]) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// Slot order matches the array built in InviteClickListener.onClick: listener, then view,
		// then join point.
		InviteClickListener.handleInviteClick((InviteClickListener)state[0],(View)state[1],(JoinPoint)state[2]);
		return null;
	}
}
