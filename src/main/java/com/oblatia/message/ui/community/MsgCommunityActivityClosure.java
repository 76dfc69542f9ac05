/*
 * Lets an AspectJ around advice resume a captured click: run ignores its argument and calls
 * MsgCommunityActivity.handleClick with the stored activity, View and JoinPoint, returning null.
 */
package com.oblatia.message.ui.community;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MsgCommunityActivityClosure extends AroundClosure {

	public MsgCommunityActivityClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] state) {
		MsgCommunityActivity.handleClick((MsgCommunityActivity)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
		return null;
	}
}
