/*
 * A text view that carries a checked flag and tells a listener when a finger first touches it;
 * only setChecked changes the flag, which neither alters drawing nor calls the listener.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class CalendarPanelRadioButton extends TextView {

	public CalendarPanelRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public CalendarPanelRadioButton(Context context) {
		super(context);
	}

	private boolean checked = false;

	private final String TAG = "CalendarPanelLinearLayout";

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean value) {
		checked = value;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The listener is called on touch down, before TextView's own handling, so selection
		// happens even if the touch is later cancelled.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (selectListener != null) {
				selectListener.onSelected(CalendarPanelRadioButton.this);
			}
		}
		return super.onTouchEvent(event);
	}

	private SelectListener selectListener;

	public void setSelectListener(SelectListener listener) {
		this.selectListener = listener;
	}

	public interface SelectListener {
		public void onSelected(View child);
	}
}
