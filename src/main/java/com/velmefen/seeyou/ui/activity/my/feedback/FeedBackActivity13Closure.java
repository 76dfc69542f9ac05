/*
 * Around-closure that casts its captured state to FeedBackActivity$13, the clicked view and the
 * join point. It passes them to reloadFeedBacks and returns null.
 */
package com.velmefen.seeyou.ui.activity.my.feedback;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FeedBackActivity13Closure extends AroundClosure {

	public FeedBackActivity13Closure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		FeedBackActivity$13.reloadFeedBacks((FeedBackActivity$13) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
