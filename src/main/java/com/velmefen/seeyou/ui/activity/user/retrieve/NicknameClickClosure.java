/*
 * Around-advice closure for RetrieveByNicknameActivity.onClick: when the advice proceeds, run
 * casts the captured activity, view and join point and calls handleClick, returning null because
 * the click returns nothing.
 */
package com.velmefen.seeyou.ui.activity.user.retrieve;

public class NicknameClickClosure extends org.aspectj.runtime.internal.AroundClosure {
	public NicknameClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;;
		com.velmefen.seeyou.ui.activity.user.retrieve.RetrieveByNicknameActivity.handleClick((com.velmefen.seeyou.ui.activity.user.retrieve.RetrieveByNicknameActivity) state[0], (android.view.View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
		return null;
	}
}
