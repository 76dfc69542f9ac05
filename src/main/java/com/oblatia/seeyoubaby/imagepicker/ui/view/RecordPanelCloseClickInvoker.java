/*
 * AspectJ around closure whose run ignores its args, casts state slots 0 to 2 to the
 * CloseClickListener, View and JoinPoint, calls handleCloseClick and returns null.
 */
package com.oblatia.seeyoubaby.imagepicker.ui.view;

import android.view.View;

public class RecordPanelCloseClickInvoker extends org.aspectj.runtime.internal.AroundClosure {

	public RecordPanelCloseClickInvoker(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		BbjRecordPanelView$CloseClickListener.handleCloseClick((BbjRecordPanelView$CloseClickListener)state[0],(View)state[1],(org.aspectj.lang.JoinPoint)state[2]);
		return null;
	}
}
