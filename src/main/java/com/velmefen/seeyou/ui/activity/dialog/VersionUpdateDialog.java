/*
 * A confirm and cancel dialog built from the version-update layout, with a title, content, an
 * optional logo and two buttons that report to a ButtonClickListener. Constructors store the title
 * and content, then initView binds the views, which is why the setters below rely on construction
 * having finished. Button clicks go from onClick through AspectJFixAspect and ClickClosure into
 * handleClick, which dismisses the dialog and then calls the listener. Showing and dismissing
 * print any exception and drop it.
 */
package com.velmefen.seeyou.ui.activity.dialog;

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
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.ImageViewHelper;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 提醒组件封装
 */
public class VersionUpdateDialog extends BaseDialog implements View.OnClickListener {

    protected TextView titleView;
    protected TextView contentView;
    protected Button okButton;
    protected Button cancelButton;
    protected ImageView logoView;
    protected ButtonClickListener listener;
    protected String title;
    protected String content;
    protected Activity activity;
    protected View rootView;
    protected LinearLayout topLayout;


    public void setTopVisible(boolean visible) {
        if (visible) {
            topLayout.setVisibility(View.VISIBLE);
        } else {
            topLayout.setVisibility(View.GONE);
        }
    }

    public void setContentGravity(int gravity) {
        contentView.setGravity(gravity);
    }

    public TextView getContentView() {
        return contentView;
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        contentView.setPadding(left, top, right, bottom);
    }

    public void resetContentMargins() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        // These margins are raw pixels, not dp.
        layoutParams.topMargin = 5;
        layoutParams.bottomMargin = 5;
        contentView.requestLayout();
    }

    public interface ButtonClickListener {
        public void onOkClick();

        public void onCancelClick();
    }

    public VersionUpdateDialog(Activity context, String title, String message) {
        super(context);
        this.activity = context;
        this.title = title;
        this.content = message;
        initView();
    }

    public VersionUpdateDialog(Activity context, int title, int content) {
        super(context);
        this.activity = context;
        // -1 means no string, so that field stays null.
        if (title != -1) {
            this.title = context.getString(title);
        }
        if (content != -1) {
            this.content = context.getString(content);
        }
        initView();
    }

    protected void initView() {
        // This must come before setContentView, because the window rejects feature requests once
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.layout_dialog_version_update);
        rootView = findViewById(com.oblatia.framework.ui.R.id.rootView);
        rootView.setBackgroundDrawable(new ColorDrawable(0xff00));
        topLayout = (LinearLayout) this.findViewById(com.oblatia.framework.ui.R.id.dialog_top);
        titleView = (TextView) this.findViewById(com.oblatia.framework.ui.R.id.tvTitle);
        titleView.setText(title);
        contentView = (TextView) this.findViewById(com.oblatia.framework.ui.R.id.tvContent);
        contentView.setText(content);
        okButton = (Button) this.findViewById(com.oblatia.framework.ui.R.id.btnOK);
        okButton.setOnClickListener(this);
        cancelButton = (Button) this.findViewById(com.oblatia.framework.ui.R.id.btnCancle);
        cancelButton.setOnClickListener(this);
        logoView = (ImageView) this.findViewById(com.oblatia.framework.ui.R.id.ivLogo);

        // A back press or cancel() reports to the listener as onCancelClick, the same callback the
        // cancel button uses; the dismiss done on a button click does not fire this.
        this.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (null != listener) {
                    listener.onCancelClick();
                }

            }
        });

        getWindow().setBackgroundDrawable(new ColorDrawable(0xff00));
    }

    /**
     * 内容高度超过300dp时，把内容区和滚动区的高度限制为300dp
     */
    public void adjustContentHeight() {
        final View scrollView = this.findViewById(R.id.id_scroll);
        final View contentLayout = this.findViewById(R.id.ll_version_update_content);
        // Posted so that getHeight reads the laid-out height rather than the height before layout.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
                // 300dp in pixels, for example 900 at density 3; when exceeded, the limit is
                // applied to both the content layout and the scroll view.
                int adjustHeight = DensityUtil.dip2px(getContext(), 300.0F);
                LogUtil.e("Jayuchou", "view.getHeight() === " + contentLayout.getHeight());
                if (contentLayout.getHeight() > adjustHeight) {
                    layoutParams.height = adjustHeight;
                    contentLayout.setLayoutParams(layoutParams);
                    ViewGroup.LayoutParams sParams = scrollView.getLayoutParams();
                    sParams.height = adjustHeight;
                    scrollView.setLayoutParams(sParams);
                }
            }
        });
    }

    /**
     * The two ints are passed to ImageViewHelper.setBackground for the top and bottom layouts, not
     * used as padding values.
     */
    public void setTopAndBottomPadding(int top, int bottom) {
        ImageViewHelper.setBackground(activity, topLayout, top);
        ImageViewHelper.setBackground(activity, this.findViewById(com.oblatia.framework.ui.R.id.dialog_bottom), bottom);
    }

    public VersionUpdateDialog setListener(ButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Exceptions from dismiss are printed and dropped, so a click handler never fails on them.
     */
    public void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static join point description for onClick, created once in the static initializer and reused
     * by each click.
     */
    private static /* synthetic */ JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("VersionUpdateDialog.java", VersionUpdateDialog.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.version.VersionUpdateDialog", "android.view.View", "v", "", "void"), 187);
    }

    /**
     * Dismisses first, then calls the listener by button id; a view with any other id, or a null
     * listener, only dismisses.
     */
    static final void handleClick(VersionUpdateDialog dialog, View v, JoinPoint joinPoint) {
        dialog.dismissSafely();
        int i = v.getId();
        if (i == com.oblatia.framework.ui.R.id.btnOK) {
            if (dialog.listener != null) {
                dialog.listener.onOkClick();
            }
        } else if (i == com.oblatia.framework.ui.R.id.btnCancle) {
            if (dialog.listener != null) {
                dialog.listener.onCancelClick();
            }
        }
    }

    // 点击事件经由切面转发到handleClick
    @Override
    public void onClick(View v) {
        try {
            // Packs this, the view and the join point in the order ClickClosure.run reads them;
            // the aspect's around advice receives the closure, and proceeding runs handleClick.
            JoinPoint joinPointofClick = Factory.makeJP(ajc$tjp_0, this, this, v);
            Object[] parameter = {this, v, joinPointofClick};
            AspectJFixAspect.aspectOf().aroundOnClick(new ClickClosure(parameter).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows any Throwable unchanged, without wrapping, so checked exceptions escape
            // onClick's signature.
            throw sneakyThrow(throwable);
        }
    }

    public void setLogoResource(int resid) {
        // -1 hides the logo; any other value is set as the image and shows it.
        if (resid != -1) {
            logoView.setImageResource(resid);
            logoView.setVisibility(View.VISIBLE);
        } else {
            logoView.setVisibility(View.GONE);
        }

    }

    public VersionUpdateDialog setOkText(String ok) {
        okButton.setText(ok);
        return this;
    }

    public VersionUpdateDialog setOkTextResId(int okResId) {
        okButton.setText(activity.getString(okResId));
        return this;
    }

    public VersionUpdateDialog setCancelBackground(int backgroundRes) {
        cancelButton.setBackgroundResource(backgroundRes);
        return this;
    }

    public VersionUpdateDialog setOkBackground(int backgroundRes) {
        okButton.setBackgroundResource(backgroundRes);
        return this;
    }

    public VersionUpdateDialog setCancelText(String cancel) {
        cancelButton.setText(cancel);
        return this;
    }

    public VersionUpdateDialog setCancelTextResId(int cancelResId) {
        cancelButton.setText(activity.getString(cancelResId));
        return this;
    }

    public VersionUpdateDialog setCancelTextColor(int color) {
        cancelButton.setTextColor(color);
        return this;
    }

    public VersionUpdateDialog setContentLineSpacing(float spacingRichment, float spacingMultiplier) {
        contentView.setLineSpacing(spacingRichment, spacingMultiplier);
        return this;
    }

    /**
     * 精简版，消除取消按钮
     */
    public VersionUpdateDialog showCompact() {
        try {
            // The cancel button is hidden and OK gets 80-pixel side margins before showing; any
            // exception is printed and the dialog is still returned.
            cancelButton.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) okButton.getLayoutParams();
            layoutParams.leftMargin = 80;
            layoutParams.rightMargin = 80;
            okButton.requestLayout();
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public void show() {
        // Exceptions from showing are printed and dropped, so callers continue as if the dialog
        // were shown.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示只有确认按钮的提示对话框
     */
    public static void showTipDialog(Activity activity) {
        // Uses the compact form, so only the OK button shows.
        new VersionUpdateDialog(activity, "提示", activity.getResources().getString(com.oblatia.framework.ui.R.string.community_most_circle)).showCompact();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
