/*
 * Shows an indeterminate loading dialog built from a custom layout instead of ProgressDialog's own
 * views: a transparent, undimmed, wrap-content window holding an image and an optional tip text.
 * The constructors only store the message and image resource. onCreate, which runs on the first
 * show, inflates the layout, configures the window, binds the views and applies the stored
 * content. show starts the image if it is an AnimationDrawable and dismiss stops it, while
 * setMessage and setProgressDrawable update the views once they exist.
 */
package com.oblatia.framework.ui.widgets.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.ui.R;

public class LoadingProgressDialog extends ProgressDialog {
    /**
     * A null or empty message hides the tip view.
     */
    private String message;
    private TextView tipsView;
    private ImageView loadingView;
    /**
     * 0, the default, keeps the image the layout sets; any other value replaces it in
     * updateContent.
     */
    private int imageResId;

    /**
     * @param context 打开dialog的Activity
     */
    LoadingProgressDialog(Activity context) {
        super(context);
    }

    /**
     * @param context 打开dialog的Activity
     */
    LoadingProgressDialog(Activity context, String msg) {
        super(context);
        message = msg;
    }

    /**
     * @param context 打开dialog的Activity
     */
    LoadingProgressDialog(Activity context, String msg, int imageResId) {
        super(context);
        message = msg;
        this.imageResId = imageResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialog();
    }

    /**
     * setContentView must come before bindViews, and bindViews before updateContent, which reads
     * the bound views.
     */
    private void initDialog() {
        setIndeterminate(true);
        setContentView(R.layout.dialog_indeterminate_progress);
        configureWindow();
        bindViews();
        updateContent();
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
        loadingView = (ImageView) findViewById(R.id.iv_loading);
        tipsView = (TextView) findViewById(R.id.tv_tips);
    }

    private void updateContent() {
        if (TextUtils.isEmpty(message)) {
            tipsView.setVisibility(View.GONE);
        } else {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(message);
        }
        if (imageResId != 0)
            loadingView.setImageResource(imageResId);
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so loadingView is bound by the time it is
        // read here.
        super.show();
        Drawable drawable = loadingView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    @Override
    public void dismiss() {
        // Failures from dismissing or stopping the animation are printed, not thrown; the null
        // check covers a dialog dismissed before it was ever created.
        try {
            super.dismiss();
            if (loadingView != null) {
                Drawable drawable = loadingView.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Before onCreate the message is kept for initDialog to show; a null msg throws.
     */
    @Override
    public void setMessage(CharSequence msg) {
        message = msg.toString();
        if (tipsView != null) {
            updateContent();
        }
    }

    /**
     * Ignored: the look comes from the custom layout.
     */
    @Override
    public void setProgressStyle(int style) {

    }

    @Override
    public void setProgressDrawable(Drawable d) {
        // Before onCreate there is no view yet, so the drawable is dropped, not saved for later.
        if (loadingView != null) {
            loadingView.setImageDrawable(d);
        }
    }
}
