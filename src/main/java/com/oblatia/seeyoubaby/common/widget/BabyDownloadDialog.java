/*
 * Shows a non-cancelable download dialog with three panels, for downloading, failure and success,
 * each switched on by one of showProgress, showFailedState and showSuccessState, which hide the
 * other two. Its three buttons are wired in initViews to separate listener classes that read this
 * dialog's listener at click time. Downloading-cancel reports onCancel and dismisses, failed-retry
 * reports onRetry and leaves the dialog open, and failed-close only dismisses. A success closes
 * the dialog by itself one second later.
 */
package com.oblatia.seeyoubaby.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.oblatia.seeyoubaby.common.R;
import com.oblatia.seeyoubaby.common.widget.progress.DonutProgress;

public class BabyDownloadDialog extends Dialog {

    /**
     * onRetry comes from the retry button on the failure panel and onCancel from the cancel button
     * during download; the failure panel's close button reports nothing.
     */
    public interface BabyDownloadListener {
        void onRetry();

        void onCancel();
    }

    /**
     * Protected, so the same-package button listeners read it directly; a later setListener call
     * therefore takes effect on the next click.
     */
    protected BabyDownloadListener listener;
    protected Activity activity;

    private DonutProgress progressView;
    private View downloadingLayout;
    private View failLayout;
    private View successLayout;

    private TextView savingText;
    private TextView failedText;
    private TextView successText;

    public BabyDownloadDialog(Activity activity, BabyDownloadListener listener) {
        super(activity);
        this.listener = listener;
        this.activity = activity;
        initViews();
    }

    protected void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        downloadingLayout = findViewById(R.id.ll_dialog_downloading);
        failLayout = findViewById(R.id.ll_dialog_fail);
        successLayout = findViewById(R.id.ll_dialog_success);

        savingText = (TextView) findViewById(R.id.status_saving);
        failedText = (TextView) findViewById(R.id.status_failed);
        successText = (TextView) findViewById(R.id.status_success);

        progressView = (DonutProgress) findViewById(R.id.progress_dialog_downloading);
        // Each listener gets the dialog itself, not the listener, so it picks up whatever listener
        // is current when clicked.
        findViewById(R.id.btn_dialog_downloading_cancel).setOnClickListener(new DownloadCancelClickListener(BabyDownloadDialog.this));
        findViewById(R.id.btn_dialog_failed_cancel).setOnClickListener(new DownloadCloseClickListener(BabyDownloadDialog.this));
        findViewById(R.id.btn_dialog_failed_retry).setOnClickListener(new DownloadRetryClickListener(BabyDownloadDialog.this));

        // Neither the back key nor an outside touch closes it, leaving the buttons and the success
        // timeout as the ways out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setWindowAnimations(R.style.BbjAlertDialogWindowAnimation);
        window.setBackgroundDrawableResource(R.drawable.bbj_dialog_download_bg);
    }

    protected int getLayoutId() {
        return R.layout.bbj_dialog_video_download;
    }

    public BabyDownloadDialog setListener(BabyDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showFailedState() {//失败
        downloadingLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.VISIBLE);
    }

    public void showSuccessState() {//成功
        downloadingLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
        failLayout.setVisibility(View.GONE);
        // Posted on successLayout so the dismiss runs on the UI thread after 1000 ms; any
        // exception from dismiss is swallowed by dismissSafely.
        successLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissSafely();
            }
        }, 1000);
    }

    /**
     * No range check: 42 sets the ring to 42.0 and the label to "42%"; values outside 0 to 100 are
     * passed through unchanged.
     */
    public void showProgress(int percent) {//下载中
        downloadingLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.GONE);
        progressView.setProgress((float) percent);
        progressView.setText(percent + "%");
    }

    /**
     * The three status views are found once in initViews, so these texts can be set before or
     * after show.
     */
    public void setStatusTexts(String saving, String failed, String success) {
        savingText.setText(saving);
        failedText.setText(failed);
        successText.setText(success);
    }
}
