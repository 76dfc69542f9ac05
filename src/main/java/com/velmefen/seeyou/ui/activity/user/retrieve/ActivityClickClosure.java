/*
 * Around-advice closure whose run, when the advice proceeds, passes the captured target, view and
 * join point to RetrieveActivity$1.onFeedbackClicked and returns null.
 */
package com.velmefen.seeyou.ui.activity.user.retrieve;

public class ActivityClickClosure extends org.aspectj.runtime.internal.AroundClosure {
	public ActivityClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;;
		com.velmefen.seeyou.ui.activity.user.retrieve.RetrieveActivity$1.onFeedbackClicked((com.velmefen.seeyou.ui.activity.user.retrieve.RetrieveActivity$1) state[0], (android.view.View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
		return null;
	}
}
