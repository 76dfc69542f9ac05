/*
 * Lets an around advice resume a captured BabyFollowersActivity.CopyBabyNumberDialogListener call
 * and hands back whatever its static body returns.
 */
package com.oblatia.seeyoubaby.circle.activity;

// AspectJ around-closure that runs the original body and returns its result
public class EditorValueAdviceF extends org.aspectj.runtime.internal.AroundClosure {

	public EditorValueAdviceF(Object[] state)
	{
		super(state);
	}

	@Override
	public Object run(Object[] state2) {
		// The run argument is ignored; stored slots 0 to 3 must hold the listener, an Activity, a
		// String and the join point, in that order, or the casts fail.
		com.oblatia.seeyoubaby.circle.activity.BabyFollowersActivity.CopyBabyNumberDialogListener original =
				(com.oblatia.seeyoubaby.circle.activity.BabyFollowersActivity.CopyBabyNumberDialogListener) this.state[0];

		return com.oblatia.seeyoubaby.circle.activity.BabyFollowersActivity.CopyBabyNumberDialogListener.getSystemServiceAdvice(original, (android.app.Activity) this.state[1], (java.lang.String) this.state[2], (org.aspectj.lang.JoinPoint)this.state[3]);
	}
}
