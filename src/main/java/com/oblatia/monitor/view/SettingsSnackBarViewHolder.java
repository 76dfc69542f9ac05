/*
 * Builds a snackbar panel holding a red and a yellow text field, and sends every way of closing it
 * through dismiss. bindViews gives clicks on the root to DismissClickListener, which dismisses.
 * Clicks on the content go to ContentClickListener, whose body does nothing, so those clicks are
 * consumed and never reach the root. The back key and the yellow field's done action also dismiss.
 * dismiss clears state and then notifies the listener, if one is set.
 */
package com.oblatia.monitor.view;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatia.monitor.R;
import com.oblatia.monitor.util.StatusBarUtils;
import com.oblatia.monitor.view.snackbar.SnackbarHolder;

public class SettingsSnackBarViewHolder extends SnackbarHolder<Object> {

    private DismissListener dismissListener;
    private EditText redEditText;
    private EditText yellowEditText;
    private View contentContainer;

    public SettingsSnackBarViewHolder(Activity activity) {
        super(activity);
        // Pans the window instead of resizing it when the keyboard opens, and starts with the
        // keyboard hidden.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
            | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }


    /**
     * Returns this for chaining; with a null listener, dismiss only clears state.
     */
    public SettingsSnackBarViewHolder setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    @Override
    public View createView(Context context, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.monitor_setting_dialog_layout, viewGroup, false);
    }

    @Override
    protected void bind(Object content) {
    }

    @Override
    public void bindViews() {
        rootView.setOnClickListener(new DismissClickListener(this));

        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        redEditText = (EditText) rootView.findViewById(R.id.et_red);
        yellowEditText = (EditText) rootView.findViewById(R.id.et_yellow);
        yellowEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    dismiss();
                }
                // Returns false even after dismissing, so the done action is not consumed and its
                // default handling still runs.
                return false;
            }
        });

        contentContainer = rootView.findViewById(R.id.contentContainer);
        contentContainer.setOnClickListener(new ContentClickListener(this));

        // Pads the bottom by the navigation bar height so the content is not drawn under the bar;
        // the other paddings keep their values.
        if (StatusBarUtils.hasNavigationBar(context)) {
            contentContainer.setPaddingRelative(contentContainer.getPaddingStart(), contentContainer.getPaddingTop(),
                    contentContainer.getPaddingEnd(), StatusBarUtils.getNavigationBarHeight(context));
        }

        redEditText.requestFocus();
    }

    final void dismiss() {
        clearState();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    private void clearState() {

    }

    public interface DismissListener {
        void onDismiss();
    }
}
