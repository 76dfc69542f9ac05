/*
 * EditText that reports every selection change to at most one SelectionListener, after the
 * platform has updated its own selection state.
 */
package com.oblatia.seeyoubaby.circle.widgets.input;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class ContentEditText extends EditText {

    /**
     * Setting a new listener replaces the old one, and null turns reporting off.
     */
    private SelectionListener selectionListener;

    public ContentEditText(Context context) {
        super(context);
    }

    public ContentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // The super call runs first, so the listener sees the text view already at the new
        // selection.
        super.onSelectionChanged(selStart, selEnd);
        if (selectionListener != null) {
            selectionListener.onSelectionChange(selStart, selEnd);
        }
    }

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    public interface SelectionListener {
        /**
         * Start and end are equal when only a cursor is placed.
         */
        void onSelectionChange(int selStart, int selEnd);
    }
}
