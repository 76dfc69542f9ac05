/*
 * Builds a confirm/cancel dialog from a layout and reports the user's choice through an
 * onDialogClickListener. Title and content come either as strings or as string resource ids. Both
 * constructors store the text and then call initViews, which looks up and binds every child view.
 * The public setters, adjustScrollHeight and showWithoutCancel all work on those views, so they
 * can only be used after construction. show and dismissSafely catch exceptions, so a failed show
 * or dismiss only prints a stack trace.
 */
package com.velmefen.seeyou.ui.activity.version;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.oblatia.framework.ui.base.BaseDialog;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.ImageViewHelper;

/**
 * 提示框
 */
public class VersionUpdateDialog extends BaseDialog implements View.OnClickListener {

    protected Button confirmButton;
    protected Button cancelButton;
    protected TextView titleView;
    protected TextView contentView;
    protected LinearLayout topLayout;
    protected ImageView logoView;
    protected onDialogClickListener clickListener;
    protected String title;
    protected String content;
    protected Activity activity;
    protected View rootView;

    public VersionUpdateDialog(Activity context, String title, String content) {
        super(context);
        this.activity = context;
        this.title = title;
        this.content = content;
        initViews();
    }

    /**
     * A value of -1 for either id leaves that field null, so initViews passes null to setText and
     * the view shows no text. Any other value must be a valid string resource, or getString
     * throws.
     */
    public VersionUpdateDialog(Activity context, int title, int content) {
        super(context);
        this.activity = context;
        if (title != -1) {
            this.title = context.getString(title);
        }
        if (content != -1) {
            this.content = context.getString(content);
        }
        initViews();
    }

    /**
     * Called from both constructors after the text fields are set, so setText can use them at
     * once. Every view field stays null until this runs.
     */
    protected void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_version_update);
        rootView = findViewById(com.oblatia.framework.ui.R.id.rootView);
        // 透明度为0的背景
        rootView.setBackgroundDrawable(new ColorDrawable(0x00ff00));
        topLayout = (LinearLayout) findViewById(com.oblatia.framework.ui.R.id.dialog_top);
        titleView = (TextView) findViewById(com.oblatia.framework.ui.R.id.tvTitle);//标题
        titleView.setText(title);
        contentView = (TextView) findViewById(com.oblatia.framework.ui.R.id.tvContent);//内容
        contentView.setText(content);
        confirmButton = (Button) findViewById(com.oblatia.framework.ui.R.id.btnOK);
        confirmButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(com.oblatia.framework.ui.R.id.btnCancle);
        cancelButton.setOnClickListener(this);
        logoView = (ImageView) findViewById(com.oblatia.framework.ui.R.id.ivLogo);
        // This fires only for cancel(), such as from the back key. The cancel button goes through
        // onClick and plain dismiss() instead, so onCancel is reported once per close.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (clickListener != null) {
                    clickListener.onCancel(); // 用户取消
                }
            }
        });
        // 透明度为0的背景
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00ff00));
    }

    /**
     * 调整滚动区域的高度，如果内容在限定的高度内，就撑开内容，否则固定为最大的高度
     */
    public void adjustScrollHeight() {
        // The check is posted to contentLayout so that it runs after a layout pass, when getHeight
        // holds the measured size rather than 0. Only a layout taller than the limit is changed;
        // shorter content keeps its own height. For example, if dip2px turns 300 into 600 px, an
        // 800 px content layout and the scroll view are both set to 600 px, and the scroll view
        // then scrolls the rest.
        final View scrollView = findViewById(R.id.id_scroll);
        final View contentLayout = findViewById(R.id.ll_version_update_content);
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
                int maxHeight = DisplayUtils.dip2px(getContext(), 300);
                LogUtils.e("DialogDebug", "view.getHeight() === " + contentLayout.getHeight());
                if (contentLayout.getHeight() > maxHeight) {
                    params.height = maxHeight;
                    contentLayout.setLayoutParams(params);
                    ViewGroup.LayoutParams scrParams = scrollView.getLayoutParams();
                    scrParams.height = maxHeight;
                    scrollView.setLayoutParams(scrParams);
                }
            }
        });
    }

    /**
     * Passes the top layout with topPadding and the dialog_bottom view with bottomPadding to
     * ImageViewHelper.setBackground. It needs initViews to have run, because topLayout is set
     * there.
     */
    public void applyStatusBarPadding(int topPadding, int bottomPadding) {
        ImageViewHelper.setBackground(activity, topLayout, topPadding);
        ImageViewHelper.setBackground(activity, findViewById(com.oblatia.framework.ui.R.id.dialog_bottom), bottomPadding);
    }

    /**
     * Returns this so the call can be chained with the other setters before show.
     */
    public VersionUpdateDialog setClickListener(onDialogClickListener l) {
        this.clickListener = l;
        return this;
    }

    /**
     * 隐藏对话框
     */
    public void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissing comes before the listener call, so the listener sees the dialog already
        // closed. dismiss does not fire the cancel listener, so the cancel button reaches onCancel
        // only through the branch below.
        dismissSafely();// 隐藏对话框
        int id = v.getId();
        if (id == com.oblatia.framework.ui.R.id.btnOK) {
            if (clickListener != null) {
                clickListener.onConfirm();
            }
        } else if (id == com.oblatia.framework.ui.R.id.btnCancle) {
            if (clickListener != null) {
                clickListener.onCancel();
            }
        }
    }

    // <--------------------------------公开方法区-------------------------------------------------->
    public void setLogoResource(int id) {
        // Passing -1 hides the logo with GONE, so it takes up no space. Any other value is used as
        // a drawable resource and makes the logo visible.
        if (id != -1) {
            logoView.setImageResource(id);
            logoView.setVisibility(View.VISIBLE);
        } else {
            logoView.setVisibility(View.GONE);
        }
    }

    public VersionUpdateDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public VersionUpdateDialog setConfirmTextRes(int resId) {
        confirmButton.setText(activity.getString(resId));
        return this;
    }

    public VersionUpdateDialog setCancelBackgroundRes(int resId) {
        cancelButton.setBackgroundResource(resId);
        return this;
    }

    public VersionUpdateDialog setConfirmBackgroundRes(int resId) {
        confirmButton.setBackgroundResource(resId);
        return this;
    }

    public VersionUpdateDialog setCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    public VersionUpdateDialog setCancelTextRes(int resId) {
        cancelButton.setText(activity.getString(resId));
        return this;
    }

    public VersionUpdateDialog setCancelTextColor(int color) {
        cancelButton.setTextColor(color);
        return this;
    }

    public VersionUpdateDialog setContentLineSpacing(float spa, float rate) {
        contentView.setLineSpacing(spa, rate);
        return this;
    }

    public void setTopVisible(boolean visible) {
        if (visible) {
            topLayout.setVisibility(View.VISIBLE);
        } else {
            topLayout.setVisibility(View.GONE);
        }
    }

    public void setContentGravity(int flag) {
        contentView.setGravity(flag);
    }

    public TextView getContentView() {
        return contentView;
    }

    /**
     * 设置内容的padding
     */
    public void setContentPadding(int left, int top, int right, int bottom) {
        contentView.setPadding(left, top, right, bottom);
    }

    /**
     * 将内容的上下margin设为5
     */
    public void resetContentMargins() {
        // The cast assumes contentView sits in a LinearLayout; any other parent throws
        // ClassCastException. The margins are raw pixels, not dp, and requestLayout is needed for
        // the changed params to take effect.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        params.topMargin = 5;
        params.bottomMargin = 5;
        contentView.requestLayout();
    }

    /**
     * 隐藏取消按钮，只保留确认按钮并显示
     */
    public VersionUpdateDialog showWithoutCancel() {
        try {
            cancelButton.setVisibility(View.GONE);
            // The 80 px side margins keep the lone confirm button inset once cancel is GONE. If
            // the cast throws, show is never reached, so the dialog stays hidden and only a stack
            // trace is printed.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) confirmButton.getLayoutParams();
            params.leftMargin = 80;
            params.rightMargin = 80;
            confirmButton.requestLayout();
            this.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 重写Dialog的显示操作，捕获显示时的异常
     */
    @Override
    public void show() {
        // Dialog.show can throw, for example WindowManager.BadTokenException when the activity's
        // window is gone. Here that is caught so the caller carries on.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onCancel is reached both from the cancel button and from cancelling the dialog. Callers
     * cannot tell the two apart.
     */
    public interface onDialogClickListener {
        /**
         * 确认
         */
        public void onConfirm();

        /**
         * 取消
         */
        public void onCancel();
    }

    /**
     * 快速调用Dialog的静态方法，使用默认标题和内容，只显示确认按钮
     */
    public static void showDefault(Activity activit) {
        // No listener is set, so the single confirm button only dismisses the dialog.
        new VersionUpdateDialog(activit, "提示", activit.getResources().getString(com.oblatia.framework.ui.R.string.community_most_circle)).showWithoutCancel();
    }

}
