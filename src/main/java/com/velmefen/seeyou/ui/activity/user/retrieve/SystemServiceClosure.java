/*
 * Around-advice closure for getSystemService in hideKeyboard: run casts the captured activity,
 * context, service name and join point and returns what getSystemServiceAdvised gets from the
 * context.
 */
package com.velmefen.seeyou.ui.activity.user.retrieve;

public class SystemServiceClosure extends org.aspectj.runtime.internal.AroundClosure {
	public SystemServiceClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;;
		return com.velmefen.seeyou.ui.activity.user.retrieve.RetrieveByNicknameActivity.getSystemServiceAdvised((com.velmefen.seeyou.ui.activity.user.retrieve.RetrieveByNicknameActivity) state[0], (android.content.Context) state[1], (java.lang.String) state[2], (org.aspectj.lang.JoinPoint) state[3]);
	}
}
