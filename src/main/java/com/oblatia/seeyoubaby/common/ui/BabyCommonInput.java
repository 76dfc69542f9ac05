/*
 * Builds both children in code, first the EditText and then the clear label. The public methods
 * pass straight through to that EditText, so callers set and read text, hint, size, length limit
 * and watchers without reaching into it. getInput and getText return the same string.
 */
package com.oblatia.seeyoubaby.common.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.seeyoubaby.common.R;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

/**
 * One line of text input with a button that clears it (the name popups, the add-baby page). The
 * clear button's click goes through the click aspect, as the app's woven clicks do
 * (BabyCommonInputClickInvoker).
 */
public class BabyCommonInput extends LinearLayout {

    private final EditText editText;

    public BabyCommonInput(Context context) {
        this(context, null);
    }

    public BabyCommonInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        // Width 0 with weight 1 gives the input all the width the clear label leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView clear = new TextView(context);
        clear.setText(R.string.shell_input_clear);
        clear.setOnClickListener(new BabyCommonInputClickHandler(this));
        addView(clear, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }

    public void setMaxLength(int maxLength) {
        // Replaces every filter on the input with this one limit, so any earlier filter is
        // dropped. With 10, text typed, pasted or set past 10 characters is cut to 10.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public String getInput() {
        return getText();
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setTextSizeSp(int size) {
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    /** The clear button: empties the input. */
    public static class BabyCommonInputClickHandler implements View.OnClickListener {
        private final BabyCommonInput input;

        BabyCommonInputClickHandler(BabyCommonInput input) {
            this.input = input;
        }

        @Override
        public void onClick(View v) {
            // Nothing is cleared here. The click goes to WovenClick with the
            // BabyCommonInputClickInvoker factory, and the clearing itself lives in clearText.
            WovenClick.run(this, v, BabyCommonInputClickInvoker::new);
        }

        /**
         * Static and taking the handler, view and join point, the same shape ClosureBuilder uses
         * to call DeleteClickListener.showDeleteConfirm.
         */
        static void clearText(BabyCommonInputClickHandler handler, View v, JoinPoint joinPoint) {
            // Setting empty text also notifies any watcher added through addTextWatcher.
            handler.input.editText.setText("");
        }
    }
}
