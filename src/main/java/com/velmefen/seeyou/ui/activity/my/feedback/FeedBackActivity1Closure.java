/*
 * Around-closure that casts its captured state to FeedBackActivity$1, the clicked view and the
 * join point. It passes them to openHelpPage and returns null.
 */
package com.velmefen.seeyou.ui.activity.my.feedback;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FeedBackActivity1Closure extends AroundClosure {

	public FeedBackActivity1Closure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		FeedBackActivity$1.openHelpPage((FeedBackActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
