/*
 * Builds a bottom-docked dialog in code from a decimal number field and an OK button, and reports
 * to a single listener. It reports each text change, the dialog's showing, and on dismissal onHide
 * followed by onDismiss with the close id. The id starts at 0, and only the OK button changes it,
 * setting it before it dismisses. Every report carries the window's current height.
 */
package com.velmefen.seeyou.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Asks for a baby's height (input type 0, cm) or weight (1, kg) at the bottom of the screen. The
 * listener hears each change of the value and the dialog's closing: id 2 when the value was
 * confirmed, 0 when the dialog was cancelled.
 */
public class GrowthInputDialog extends Dialog {

    public interface OnInputListener {
        void onShow(int dialogH);

        void onInput(int dialogH, String value);

        void onHide(int dialogH);

        void onDismiss(int dialogH, int id);
    }

    private final EditText input;
    private OnInputListener listener;
    /**
     * Starts at 0, the cancelled case; only the OK click sets it to 2.
     */
    private int closeId = 0;

    public GrowthInputDialog(Activity activity, String value, int inputType) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        input = new EditText(activity);
        input.setText(value);
        // Puts the cursor after the given value, at 4 for "52.5", so typing appends to it rather
        // than inserting at the start.
        input.setSelection(input.getText().length());
        // Width 0 with weight 1 lets the field take all of the row's width that the button leaves.
        layout.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button done = new Button(activity);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field cannot be confirmed: the click is ignored and the dialog stays
                // open, so id 2 only follows a non-empty value.
                if (input.getText().length() > 0) {
                    closeId = 2;
                    dismiss();
                }
            }
        });
        layout.addView(done);
        setContentView(layout);
        // getWindow() may return null, so gravity is set only when a window exists; height() makes
        // the same check and reports 0 in that case.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
        setInputType(inputType);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    // The watcher is added after setText, so the preset value is not reported.
                    // Each later edit reports the whole text, not just the change.
                    listener.onInput(height(), s.toString());
                }
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (listener != null) {
                    listener.onShow(height());
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    // onHide comes just before onDismiss, and both get the height measured at
                    // dismissal.
                    listener.onHide(height());
                    listener.onDismiss(height(), closeId);
                }
            }
        });
    }

    /**
     * The decor view's height, which is 0 before the window has been laid out.
     */
    private int height() {
        return getWindow() == null ? 0 : getWindow().getDecorView().getHeight();
    }

    /** 0 height (one decimal), 1 weight (two decimals): both take decimal numbers. */
    public void setInputType(int type) {
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    /**
     * Only one listener is kept: a new one replaces the old, and null silences every report.
     */
    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }
}
