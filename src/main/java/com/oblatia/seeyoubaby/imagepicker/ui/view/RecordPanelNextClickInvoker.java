/*
 * AspectJ around closure whose run ignores its args, casts state slots 0 to 2 to the
 * NextClickListener, View and JoinPoint, calls handleNextClick and returns null.
 */
package com.oblatia.seeyoubaby.imagepicker.ui.view;

import android.view.View;

public class RecordPanelNextClickInvoker extends org.aspectj.runtime.internal.AroundClosure {

	public RecordPanelNextClickInvoker(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		BbjRecordPanelView$NextClickListener.handleNextClick((BbjRecordPanelView$NextClickListener)state[0],(View)state[1],(org.aspectj.lang.JoinPoint)state[2]);
		return null;
	}
}
