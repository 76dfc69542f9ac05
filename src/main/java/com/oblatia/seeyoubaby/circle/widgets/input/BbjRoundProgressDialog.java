/*
 * Shows a save operation in a borderless, undimmed dialog with a round progress bar, and switches
 * among saving, failed and success views. The caller builds it with an optional listener, shows
 * it, then drives it through setState and setProgress. The views are bound only in onCreate, so
 * setState, setProgress and setResultText need the dialog to have been created first. The bottom
 * text buttons forward to OnBottomClickListener, and dismiss resets the progress to zero.
 */
package com.oblatia.seeyoubaby.circle.widgets.input;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.ui.widgets.dialog.RoundProgressBar;
import com.oblatia.seeyoubaby.circle.R;

public class BbjRoundProgressDialog extends ProgressDialog {

    private RoundProgressBar progressBar;
    private TextView progressText;
    private View loadingLayout;
    private View successLayout;
    private TextView resultText;
    private ImageView failIcon;
    private View failLayout;
    private View progressLayout;

    /**
     * State codes for setState. Any other value leaves every view unchanged.
     */
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_SAVING = 3;
    private TextView failCancelText;
    private TextView failRetryText;
    private TextView savingCancelText;
    /**
     * May be null. Each click handler checks it and does nothing when it is null.
     */
    OnBottomClickListener bottomClickListener;

    public BbjRoundProgressDialog(Context context,OnBottomClickListener bottomClickListener) {
        super(context);
        this.bottomClickListener = bottomClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // Marks the base ProgressDialog as indeterminate. The visible progress comes from the
        // custom bar through the overridden setProgress.
        setIndeterminate(true);
        setContentView(R.layout.bbj_round_progress_dialog);
        configureWindow();
        bindViews();
    }

    /**
     * Wraps the window to the layout's size and makes the background transparent, so only the
     * layout's own shape shows. A dim amount of 0 leaves the screen behind unchanged, and outside
     * touches do not cancel the dialog.
     */
    private void configureWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(windowParams);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setDimAmount(0f);
        }
        setCanceledOnTouchOutside(false);
    }

    private void bindViews() {
        progressBar = (RoundProgressBar) findViewById(R.id.pb);
        progressText = (TextView) findViewById(R.id.tv_progress);
        resultText = (TextView) findViewById(R.id.tv_result);
        failIcon = (ImageView) findViewById(R.id.iv_fail);
        failLayout = findViewById(R.id.ll_fail);
        failCancelText = (TextView) findViewById(R.id.tv_fail_cancel);
        failRetryText = (TextView) findViewById(R.id.tv_fail_retry);
        savingCancelText = (TextView) findViewById(R.id.tv_saving_cancel);
        loadingLayout = findViewById(R.id.rl_loading);
        successLayout = findViewById(R.id.rl_success);
        progressLayout = findViewById(R.id.rv_progress);
        // The failure row stays hidden until setState receives STATE_FAILED.
        failLayout.setVisibility(View.GONE);
        failRetryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bottomClickListener != null){
                    bottomClickListener.onRetry();
                }
            }
        });
        failCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bottomClickListener != null){
                    bottomClickListener.onCancel();
                }
            }
        });

        // Cancel while saving and cancel after a failure both call onCancel, so the listener
        // cannot tell them apart by callback.
        savingCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bottomClickListener != null){
                    bottomClickListener.onCancel();
                }
            }
        });
    }

    public void setResultText(String text) {
        resultText.setText(text);
    }

    @Override
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        progressText.setText(progress + "");
    }

    /**
     * STATE_SUCCESS only swaps the loading layout for the success layout and leaves the inner
     * views as they were. STATE_FAILED hides the progress and the saving cancel button and shows
     * the fail row and icon. STATE_SAVING does the reverse, sets the saving label and resets
     * progress to 0.
     */
    public void setState(int state) {
        if (state == STATE_SUCCESS) {
            loadingLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
        } else if (state == STATE_FAILED) {
            loadingLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
            savingCancelText.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            setSavingMode(false);
            failIcon.setVisibility(View.VISIBLE);
            setResultText("保存失败");
        } else if (state == STATE_SAVING) {
            loadingLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
            savingCancelText.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            setSavingMode(true);
            failIcon.setVisibility(View.GONE);
            setResultText("保存中");
            setProgress(0);
        }
    }

    /**
     * Switches between the progress bar with its number and the fail icon, so the two are never
     * visible together after this call.
     */
    private void setSavingMode(boolean isSaving) {
        if (isSaving) {
            progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            failIcon.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            failIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
            setProgress(0);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called from click handlers, which Android runs on the main thread.
     */
    public interface OnBottomClickListener{
        void onRetry();
        void onCancel();
    }
}
