/*
 * Hands a footer click to an AspectJ around advice. When the advice proceeds, run unpacks the
 * listener, view and join point from the state array and performs the listener's tracking and
 * navigation.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.vote;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VoteFooterClickClosure extends AroundClosure {

	public VoteFooterClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// The indexes must match the order in which VoteFooterClickListener.onClick packs the
		// state: listener, view, join point.
		VoteFooterView.VoteFooterClickListener ajc$this = (VoteFooterView.VoteFooterClickListener) state[0];
		View v = (View) state[1];
		JoinPoint ajc$tjp_0 = (JoinPoint) state[2];
		VoteFooterView.VoteFooterClickListener.trackAndJump(ajc$this, v, ajc$tjp_0);
		return null;
	}


}
