/*
 * ProgressDialog with a custom round-progress layout that setState switches between saving,
 * success and failed views. onCreate inflates the layout, sizes the window to wrap content with a
 * transparent background and no dim, then binds views and wires the retry, fail-cancel and
 * saving-cancel texts to listener classes. Those listeners forward to the ActionListener given to
 * the constructor. View fields are assigned only in onCreate, so setState, setProgress and
 * setResultText need the dialog to have been created first.
 */
package com.oblatia.seeyoubaby.circle.widgets.input;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.ui.widgets.dialog.RoundProgressBar;
import com.oblatia.seeyoubaby.circle.R;

public class RoundProgressDialog extends ProgressDialog {
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_SAVING = 3;
    /**
     * Package-private so the three click listener classes can read it at click time; null makes
     * their clicks do nothing.
     */
    ActionListener listener;

    public RoundProgressDialog(Context context, ActionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        setIndeterminate(true);
        setContentView(R.layout.bbj_round_progress_dialog);
        // Window attributes are changed after setContentView, on the window this dialog already
        // owns.
        fixDialogSize();
        inflate();
    }

    private void fixDialogSize() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // WRAP_CONTENT on both axes lets the window shrink to the inflated layout rather than
            // a fixed dialog width.
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // Zero dim leaves the screen behind fully visible, and with the transparent background
            // only the layout itself draws.
            window.setDimAmount(0.0f);
        }
        // Touches outside do not dismiss; this call does not change back-key cancelling.
        setCanceledOnTouchOutside(false);
    }

    private void inflate() {
        progressBar = (RoundProgressBar) findViewById(R.id.pb);
        progressText = (TextView) findViewById(R.id.tv_progress);
        resultText = (TextView) findViewById(R.id.tv_result);
        failImg = (ImageView) findViewById(R.id.iv_fail);
        failLayout = findViewById(R.id.ll_fail);
        failCanceText = (TextView) findViewById(R.id.tv_fail_cancel);
        failRetryText = (TextView) findViewById(R.id.tv_fail_retry);
        savingCanceText = (TextView) findViewById(R.id.tv_saving_cancel);
        loadingLayout = findViewById(R.id.rl_loading);
        successLayout = findViewById(R.id.rl_success);
        progressLayout = findViewById(R.id.rv_progress);
        // Fail controls start hidden until setState(STATE_FAILED) shows them.
        failLayout.setVisibility(View.GONE);

        // Each listener keeps this dialog and reads its listener field only when clicked, so the
        // ActionListener is not copied here.
        failRetryText.setOnClickListener(new RetryClickListener(this));

        failCanceText.setOnClickListener(new CancelClickListener(this));

        savingCanceText.setOnClickListener(new SavingCancelListener(this));
    }

    // 成功失败状态
    private View successLayout;
    private TextView resultText;
    // 失败的layout
    private TextView failCanceText;
    private TextView failRetryText;
    private ImageView failImg;
    private TextView savingCanceText;

    //进度的layout
    private TextView progressText;
    private RoundProgressBar progressBar;

    private View loadingLayout;
    private View progressLayout;
    private View failLayout;

    public void setResultText(String message) {
        resultText.setText(message);
    }

    @Override
    public void setProgress(int progress) {
        // Overrides ProgressDialog.setProgress so the value goes to the round bar and to the text
        // as a plain number, e.g. 42 shows "42"; no range check is made.
        progressBar.setProgress(progress);
        progressText.setText(String.valueOf(progress));
    }

    public void setState(int state) {
        // Success only swaps the loading layout for the success layout and leaves fail and saving
        // controls as they were; an unknown state value changes nothing.
        if (state == STATE_SUCCESS) {
            loadingLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
        } else if (state == STATE_FAILED) {
            // Failed keeps the loading area, replaces the ring and number with the fail image,
            // shows retry and cancel, and hides the saving cancel text.
            loadingLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
            savingCanceText.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            setProgressStyle(false);
            failImg.setVisibility(View.VISIBLE);
            setResultText("");
        } else if (state == STATE_SAVING) {
            loadingLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
            savingCanceText.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            setProgressStyle(true);
            failImg.setVisibility(View.GONE);
            setResultText("");
            // Saving resets progress to 0, so a retried save starts from an empty ring.
            setProgress(0);
        }
    }

    /**
     * true shows the ring and number and hides the fail image; false does the reverse.
     */
    private void setProgressStyle(boolean progress) {
        if (progress) {
            progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            failImg.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            failImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        try {
            // super.dismiss runs first, then the bar resets to 0 for the next show. An exception
            // from either step, such as a NullPointerException from setProgress before onCreate
            // bound the views, is printed and swallowed.
            super.dismiss();
            setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onCancel is raised by both the fail cancel and saving cancel texts, onRetry by the retry
     * text.
     */
    public interface ActionListener {
        public void onCancel();

        public void onRetry();
    }
}
