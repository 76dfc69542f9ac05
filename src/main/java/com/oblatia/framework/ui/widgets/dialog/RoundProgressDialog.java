/*
 * Shows a ProgressDialog whose content is a RoundProgressBar, in a transparent, undimmed,
 * wrap-content window that touches outside can't close. The layout and bar are set up in onCreate,
 * on the first show, and setProgress forwards to the bar, which clamps the value to 0..100.
 */
package com.oblatia.framework.ui.widgets.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.oblatia.framework.ui.R;

public class RoundProgressDialog extends ProgressDialog {
    private RoundProgressBar progressBar;

    public RoundProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setIndeterminate(true);
        setContentView(R.layout.dialog_round_progress);
        configureWindow();
        bindViews();
    }

    private void configureWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setDimAmount(0f);
        }
        setCanceledOnTouchOutside(false);
    }

    private void bindViews() {
        progressBar = (RoundProgressBar) findViewById(R.id.pb);
    }

    @Override
    public void setProgress(int progress) {
        // Call only after the first show, since the bar is bound in onCreate.
        progressBar.setProgress(progress);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
            // Resets the ring to empty so the next show starts from zero; a failing dismiss skips
            // the reset.
            setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
