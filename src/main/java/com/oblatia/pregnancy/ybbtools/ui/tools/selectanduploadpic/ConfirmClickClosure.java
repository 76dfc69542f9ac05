/*
 * Carries the confirm listener's click body for the AspectJ around advice; run ignores its
 * argument and reads listener, view and join point from the saved state array, in that order.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.selectanduploadpic;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/* Around closure for the upload click in SelectAndUploadPicActivity */
public class ConfirmClickClosure extends AroundClosure {
	public ConfirmClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] state) {
		SelectAndUploadPicActivity$2.onClick_aroundBody0(
				(SelectAndUploadPicActivity$2) this.state[0], (View) this.state[1],
				(JoinPoint) this.state[2]);
		return null;
	}
}
