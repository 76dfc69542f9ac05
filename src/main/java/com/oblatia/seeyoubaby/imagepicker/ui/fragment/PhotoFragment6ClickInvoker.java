/*
 * AspectJ around closure whose run ignores its args and calls PhotoFragment$6.onClickBody with the
 * target, clicked View and JoinPoint held in state.
 */
package com.oblatia.seeyoubaby.imagepicker.ui.fragment;

import android.view.View;

public class PhotoFragment6ClickInvoker extends org.aspectj.runtime.internal.AroundClosure {

	public PhotoFragment6ClickInvoker(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		PhotoFragment$6.onClickBody((PhotoFragment$6)state[0],(View)state[1],(org.aspectj.lang.JoinPoint)state[2]);
		return null;
	}
}
