/*
 * Around-closure that casts its captured state to FeedBackActivity$14, the clicked view and the
 * join point. It passes them to onTagsClicked and returns null.
 */
package com.velmefen.seeyou.ui.activity.my.feedback;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FeedBackActivity14Closure extends AroundClosure {

	public FeedBackActivity14Closure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		FeedBackActivity$14.onTagsClicked((FeedBackActivity$14) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
