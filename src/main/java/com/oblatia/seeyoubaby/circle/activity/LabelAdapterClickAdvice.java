/*
 * Lets an around advice resume a captured item click on
 * BabyEditorLabelActivity.AssociateItemClickListener through its static body method.
 */
package com.oblatia.seeyoubaby.circle.activity;

// AspectJ around-closure that runs the original item-click body
public class LabelAdapterClickAdvice extends org.aspectj.runtime.internal.AroundClosure {

	public LabelAdapterClickAdvice(Object[] state)
	{
		super(state);
	}

	@Override
	public Object run(Object[] state2) {
		// The run argument is ignored. Stored slots hold the listener, the adapter, the view, the
		// boxed position and the join point, and Conversions.intValue turns slot 3 back into the
		// int position.
		com.oblatia.seeyoubaby.circle.activity.BabyEditorLabelActivity.AssociateItemClickListener original =
				(com.oblatia.seeyoubaby.circle.activity.BabyEditorLabelActivity.AssociateItemClickListener) this.state[0];

		com.oblatia.seeyoubaby.circle.activity.BabyEditorLabelActivity.AssociateItemClickListener.onItemClick(original, (com.chad.library.adapter.base.BaseQuickAdapter) this.state[1], (android.view.View) this.state[2], org.aspectj.runtime.internal.Conversions.intValue(this.state[3]), (org.aspectj.lang.JoinPoint)this.state[4]);
		return null;
	}
}
