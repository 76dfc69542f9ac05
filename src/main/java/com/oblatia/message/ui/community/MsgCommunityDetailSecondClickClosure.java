/*
 * Lets an AspectJ around advice resume a captured click: run ignores its argument and calls
 * MsgCommunityDetailActivity$2.handleClick with the stored target, View and JoinPoint.
 */
package com.oblatia.message.ui.community;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MsgCommunityDetailSecondClickClosure extends AroundClosure {

	public MsgCommunityDetailSecondClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] state) {
		MsgCommunityDetailActivity$2.handleClick((MsgCommunityDetailActivity$2)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
		return null;
	}
}
