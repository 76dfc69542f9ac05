/*
 * Lets an around advice resume a captured BabyEditorLabelActivity.SaveClickListener click by
 * calling its static body method with the stored state.
 */
package com.oblatia.seeyoubaby.circle.activity;

// AspectJ around-closure that runs the original click body
public class LabelClickAdviceE extends org.aspectj.runtime.internal.AroundClosure {

	public LabelClickAdviceE(Object[] state)
	{
		super(state);
	}

	@Override
	public Object run(Object[] state2) {
		// The run argument is ignored; stored slots 0, 1 and 2 must hold the listener, the view
		// and the join point.
		com.oblatia.seeyoubaby.circle.activity.BabyEditorLabelActivity.SaveClickListener original =
				(com.oblatia.seeyoubaby.circle.activity.BabyEditorLabelActivity.SaveClickListener) this.state[0];

		com.oblatia.seeyoubaby.circle.activity.BabyEditorLabelActivity.SaveClickListener.onClickBody(original, (android.view.View) this.state[1], (org.aspectj.lang.JoinPoint)this.state[2]);
		return null;
	}
}
