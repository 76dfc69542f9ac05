/*
 * This is the delayed show step of the toggle: it makes the layout's mark view visible, brings it
 * to the front and reports onShow if a visibility listener is set.
 */
package com.oblatia.framework.ui.views.mark;

import android.view.View;

class ToggleRunnable implements Runnable {

	final ToggleClickListener listener;

	ToggleRunnable(ToggleClickListener toggleClickListener) {
		this.listener = toggleClickListener;
	}
	
	@Override
	public void run() {
		listener.layout.markView.setVisibility(View.VISIBLE);
		listener.layout.markView.bringToFront();

		if (listener.layout.visibilityListener != null) {
			listener.layout.visibilityListener.onShow();
		}
	}
}
