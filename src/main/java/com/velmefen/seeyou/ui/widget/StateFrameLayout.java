/*
 * A FrameLayout that forwards its drawable state to an attached StateAnimator so state changes
 * such as press or focus play animations. It keeps its own attached flag from the attach and
 * detach callbacks and uses it to decide whether a newly set helper gets the current state at
 * once.
 */
package com.velmefen.seeyou.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class StateFrameLayout extends FrameLayout {
	private boolean attached;
	private StateAnimator stateHelper;

	public StateFrameLayout(Context context) {
		super(context);
	}

	public StateFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StateFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(21)
	public StateFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
	}

	@Override
	public boolean isAttachedToWindow() {
		// Answers from the flag set in onAttachedToWindow and onDetachedFromWindow.
		return attached;
	}

	public void setStateHelper(StateAnimator pHelper) {
		if (getStateHelper() == pHelper) {
			return;
		}
		// Unbinds the previous helper first so it clears its animations from this view.
		if (getStateHelper() != null) {
			getStateHelper().setView(null);
		}
		stateHelper = pHelper;
		if (stateHelper != null) {
			stateHelper.setView(this);
			// A helper set while attached is brought to the current state right away; before
			// attaching, it waits for the next drawable state change.
			if (isAttachedToWindow()) {
				pHelper.updateState(getDrawableState());
			}
		}
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (getStateHelper() != null) {
			int[] iStateSet = getDrawableState();
			getStateHelper().updateState(iStateSet);
		}
	}

	@Override
	public void jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState();
		if (getStateHelper() != null) {
			// Stops any state animation so the view shows its current state at once instead of
			// animating into it.
			getStateHelper().clearAnimation();
		}
	}

	public StateAnimator getStateHelper() {
		return stateHelper;
	}
}
