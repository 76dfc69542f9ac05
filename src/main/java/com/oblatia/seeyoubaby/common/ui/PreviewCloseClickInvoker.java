/*
 * Closure for AspectJ click advice: run ignores its argument, unpacks handler, clicked view and
 * join point from the constructor's state array, and calls closePreview.
 */
package com.oblatia.seeyoubaby.common.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PreviewCloseClickInvoker extends AroundClosure {

	public PreviewCloseClickInvoker(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] state) {
		PreviewImageWithDragCloseActivity.PreviewCloseClickHandler.closePreview((PreviewImageWithDragCloseActivity.PreviewCloseClickHandler) this.state[0],(View) this.state[1],(JoinPoint) this.state[2]);
		return null ;
	}
}
