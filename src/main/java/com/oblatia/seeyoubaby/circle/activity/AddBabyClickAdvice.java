/*
 * Lets an around advice resume a captured AddBabyActivity.CancelClickListener click by calling its
 * static body method with the stored state.
 */
package com.oblatia.seeyoubaby.circle.activity;

// AspectJ around-closure that runs the original click body
public class AddBabyClickAdvice extends org.aspectj.runtime.internal.AroundClosure {

	public AddBabyClickAdvice(Object[] state)
	{
		super(state);
	}

	@Override
	public Object run(Object[] state2) {
		// The run argument is ignored; stored slots 0, 1 and 2 hold the listener, the view and the
		// join point, and the casts fail if that order changes.
		com.oblatia.seeyoubaby.circle.activity.AddBabyActivity.CancelClickListener original =
				(com.oblatia.seeyoubaby.circle.activity.AddBabyActivity.CancelClickListener) this.state[0];

		com.oblatia.seeyoubaby.circle.activity.AddBabyActivity.CancelClickListener.runBackPressed(original, (android.view.View) this.state[1], (org.aspectj.lang.JoinPoint)this.state[2]);
		return null;
	}
}
