/*
 * Around-advice closure whose run forwards the captured RetrieveActivity, view and join point to
 * RetrieveActivity.onViewClicked and returns null.
 */
package com.velmefen.seeyou.ui.activity.user.retrieve;

public class RetrieveClickClosure extends org.aspectj.runtime.internal.AroundClosure {
	public RetrieveClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;;
		com.velmefen.seeyou.ui.activity.user.retrieve.RetrieveActivity.onViewClicked((com.velmefen.seeyou.ui.activity.user.retrieve.RetrieveActivity) state[0], (android.view.View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
		return null;
	}
}
