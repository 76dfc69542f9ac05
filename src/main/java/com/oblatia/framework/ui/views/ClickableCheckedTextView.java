/*
 * Makes a CheckedTextView flip its checked state when tapped and then report the new state to an
 * optional listener. Only taps reach the listener, because the click handler installed in the
 * constructor is the sole caller.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;

public class ClickableCheckedTextView extends CheckedTextView {

    CheckedChangeListener listener;

    public ClickableCheckedTextView(Context context) {
        this(context, null);
    }

    public ClickableCheckedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The listener receives the state after toggle, so its value is already the new one.
     */
    public ClickableCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        OnClickListener onClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                toggle();
                if (listener != null) {
                    listener.onCheckedChanged(ClickableCheckedTextView.this, isChecked());
                }
            }
        };
        setOnClickListener(onClickListener);
    }

    /**
     * Disables both enabled and clickable together, so a non-interactive view ignores taps and
     * also shows its disabled state.
     */
    public void setInteractive(boolean interactive) {
        setEnabled(interactive);
        setClickable(interactive);
    }

    public interface CheckedChangeListener {

        public abstract void onCheckedChanged(ClickableCheckedTextView view, boolean isChecked);
    }

    /**
     * Pass null to stop the callbacks; the click handler checks for null before each call.
     */
    public void setListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

}
