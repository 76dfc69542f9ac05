/*
 * Base dialog that inflates a layout with a title, content text, logo, confirm and cancel buttons,
 * and hides the title or content when its text is null. It reports confirm, cancel-button and back
 * or outside cancels to an optional DialogCallback, passing the dialog's tag. Every constructor
 * ends in initViews, so all views exist before any chained setter runs. A button press enters
 * onClick, which wraps it in an AspectJ join point and hands a WuKongDialogClickClosure to
 * AspectJFixAspect.aroundOnClick; the real handling is in handleClick, reached when that closure
 * runs. show and dismissSafely print exceptions instead of throwing them.
 */
package com.quavolix.wukong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.anna.plugin.AntiAnna;
import com.oblatia.framework.ui.R;
import com.oblatia.sdk.core.ImageViewHelper;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 弹框基类
 */
@AntiAnna
public class WuKongDialog extends com.oblatia.framework.ui.base.BaseDialog implements View.OnClickListener {
    /**
     * Join-point description of onClick. initStaticParts builds it once in the static initializer,
     * and it is reused for every click.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    protected View rootView;
    protected TextView titleView;
    protected TextView contentView;
    protected Button cancelButton;
    protected Button okButton;
    protected ImageView logoView;

    /**
     * Set only by the Activity constructors; the Context constructor fills context instead, and
     * resolveContext returns whichever one is set.
     */
    protected Activity activity;
    protected Context context;
    protected String title;
    protected String message;
    /**
     * May stay null. Each use checks for null first, so with no callback a press only dismisses
     * the dialog.
     */
    protected DialogCallback callback;
    protected LinearLayout topLayout;
    protected View centerLine;

    //给与某个唯一dialog的一个tag
    protected String tag;

    static {
        initStaticParts();
    }

    /**
     * This is the only constructor that sets tag; the other constructors leave it null, so their
     * callbacks receive null.
     */
    public WuKongDialog(Activity activity, String title, String message, String tag) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.tag = tag;
        initViews();
    }

    public WuKongDialog(Context context, String title, String message) {
        super(context);
        // A plain Context has no activity window token, so the window gets the system-alert type
        // before the views are built.
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        this.context = context;
        this.title = title;
        this.message = message;
        initViews();
    }

    public WuKongDialog(Activity activity, String title) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.message = null;

        initViews();
    }

    /**
     * Passing -1 means no text: that field stays null and initViews hides its view. For example,
     * (activity, R.string.x, -1) shows a title and no content.
     */
    public WuKongDialog(Activity activity, int titleResId, int messageResId) {
        super(activity);
        this.activity = activity;
        if (titleResId != -1) {
            this.title = activity.getString(titleResId);
        }
        if (messageResId != -1) {
            this.message = activity.getString(messageResId);
        }
        initViews();
    }

    /**
     * Prefers the activity and falls back to the plain context. Setters use it to resolve strings
     * and backgrounds.
     */
    public Context resolveContext() {
        if (activity != null) {
            return activity;
        }
        return context;
    }

    /**
     * The layout must define rootView, dialog_top, tvTitle, tvContent, center_line, btnOK,
     * btnCancle and ivLogo, or later calls on the missing view throw NullPointerException. This
     * runs during the base constructor, so a subclass's getLayoutResId override executes before
     * that subclass's own fields are initialised.
     */
    protected void initViews() {
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Must come after requestWindowFeature, because Android rejects window features requested
        // once content has been set.
        setContentView(getLayoutResId());

        rootView = findViewById(R.id.rootView);
        // The color's alpha byte is zero, so this background is fully transparent.
        rootView.setBackgroundDrawable(new ColorDrawable(0x00ff00));

        topLayout = (LinearLayout) findViewById(R.id.dialog_top);
        titleView = (TextView) findViewById(R.id.tvTitle);
        if (title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        contentView = (TextView) findViewById(R.id.tvContent);
        centerLine = findViewById(R.id.center_line);
        if (message == null) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(message);
        }

        okButton = (Button) findViewById(R.id.btnOK);
        // Both buttons use this dialog as their listener, so every press goes through onClick, and
        // handleClick tells the buttons apart by view id.
        okButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.btnCancle);
        cancelButton.setOnClickListener(this);
        logoView = (ImageView) findViewById(R.id.ivLogo);
        // Back key or outside-touch cancel reports through onCancel with the tag, the same as the
        // cancel button.
        setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancel(tag);
                }
            }
        });
        // The window background uses the same transparent color, so only the layout's own
        // drawables are visible.
        Window window = getWindow();
        window.setWindowAnimations(R.style.alertDialogWindowAnimation);
        window.setBackgroundDrawable(new ColorDrawable(0x00ff00));
    }

    /**
     * Subclasses override this to supply another layout; it is read while the base constructor is
     * still running.
     */
    protected int getLayoutResId() {
        return R.layout.layout_dialog_alert_pink;
    }

    /**
     * Sets the backgrounds of the top section and of the dialog_bottom view from drawable resource
     * ids, through ImageViewHelper.
     */
    public void setDialogPadding(int topResid, int bottomResid) {
        ImageViewHelper.setBackground(resolveContext(), topLayout, topResid);
        ImageViewHelper.setBackground(resolveContext(), findViewById(R.id.dialog_bottom), bottomResid);
    }

    public WuKongDialog setCallback(DialogCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Any exception from dismiss is printed and dropped, so handleClick always goes on to the
     * callback.
     */
    public void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a join point with this dialog as both this and target and with v as the argument. It
     * then passes a closure over {this, v, joinPoint} to aroundOnClick, so handleClick runs only
     * if that advice runs the closure. Any Throwable, checked or not, leaves unwrapped through
     * rethrowUnchecked.
     */
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);   // 织入逻辑
            AspectJFixAspect.getInstance().aroundOnClick(new WuKongDialogClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * -1 hides the logo; any other value is used as a drawable resource id and makes the logo
     * visible.
     */
    public void setLogo(int resid) {
        if (resid != -1) {
            logoView.setImageResource(resid);
            logoView.setVisibility(View.VISIBLE);
        } else {
            logoView.setVisibility(View.GONE);
        }
    }

    public WuKongDialog setConfirmText(String text) {
        okButton.setText(text);
        return this;
    }

    /**
     * Resolves the string through resolveContext, so it works whether the dialog was built with an
     * Activity or with a plain Context.
     */
    public WuKongDialog setConfirmTextRes(int resid) {
        okButton.setText(resolveContext().getString(resid));
        return this;
    }

    public WuKongDialog setCancelBackground(int bg) {
        cancelButton.setBackgroundResource(bg);
        return this;
    }

    public WuKongDialog setConfirmBackground(int bg) {
        okButton.setBackgroundResource(bg);
        return this;
    }

    public WuKongDialog setCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    public WuKongDialog setCancelTextRes(int resid) {
        cancelButton.setText(resolveContext().getString(resid));
        return this;
    }

    public WuKongDialog setCancelTextColor(int color) {
        cancelButton.setTextColor(color);
        return this;
    }

    /**
     * add is extra spacing in pixels and mult is the line-height multiplier, as in
     * TextView.setLineSpacing.
     */
    public WuKongDialog setContentLineSpacing(float add, float mult) {
        contentView.setLineSpacing(add, mult);
        return this;
    }

    public void setTopVisible(boolean visible) {
        if (visible) {
            topLayout.setVisibility(View.VISIBLE);
        } else {
            topLayout.setVisibility(View.GONE);
        }
    }

    public void setContentGravity(int graval) {
        contentView.setGravity(graval);
    }

    public TextView getContentView() {
        return contentView;
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        contentView.setPadding(left, top, right, bottom);
    }

    public interface DialogCallback {
        // 点击确定事件
        void onConfirm(String tag);

        // 点击取消事件
        void onCancel(String tag);
    }

    /***
     * 调整contentView的间距（上下）
     */
    public void adjustContentMargin() {
        // Assumes contentView's parent is a LinearLayout; any other parent makes this cast throw
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        // Layout-param margins are in pixels, so this is 5px whatever the screen density.
        params.topMargin = 5;
        params.bottomMargin = 5;
        // The params object is changed in place, so requestLayout is needed before the new margins
        // apply.
        contentView.requestLayout();
    }

    /**
     * Hides the cancel button and the divider, switches the confirm button to the bottom-corners
     * selector, then shows the dialog. Errors are printed, and the dialog is returned either way.
     */
    public WuKongDialog showConfirmOnly() {
        try {
            cancelButton.setVisibility(View.GONE);
            centerLine.setVisibility(View.GONE);
            okButton.setBackgroundResource(R.drawable.rectangle_bottom_corners_selector);
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public void show() {
        try {
            // Exceptions from Dialog.show are printed and not rethrown, so a failed show never
            // reaches the caller.
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showCommunityTip(Activity activity) {
        // No callback is set here, so pressing confirm only closes the tip.
        WuKongDialog dialog = new WuKongDialog(activity, "提示", activity.getResources().getString(com.oblatia.framework.ui.R.string.community_most_circle));
        dialog.showConfirmOnly();
    }

    /**
     * T is inferred as RuntimeException at each call site, so checked throwables pass through
     * without a throws clause. The return type lets a caller write it as a throw statement.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable exception) throws T {
        throw (T)exception;
    }

    /**
     * Registers this class's onClick(View) as a method-execution join point with the AspectJ
     * Factory. The static initializer guarantees this runs before the first click.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("WuKongDialog.java", WuKongDialog.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.wukong.ui.WuKongDialog", "android.view.View", "v", "", "void"), 179);
    }

    /**
     * Dismisses first, then routes by view id: btnOK calls onConfirm(tag), btnCancle calls
     * onCancel(tag), and any other id only dismisses. dismiss does not fire the OnCancelListener
     * set in initViews, so a cancel-button press reports onCancel exactly once.
     */
    static final void handleClick(WuKongDialog dialog, View view, JoinPoint joinPoint) {
        dialog.dismissSafely();
        int id = view.getId();
        if (id == R.id.btnOK) {
            if (dialog.callback != null) {
                dialog.callback.onConfirm(dialog.tag);
            }
        } else if (id == R.id.btnCancle && dialog.callback != null) {
            dialog.callback.onCancel(dialog.tag);
        }
    }
}
