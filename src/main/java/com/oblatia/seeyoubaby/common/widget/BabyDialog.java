/*
 * Builds and shows a two-button alert dialog. BabyDialogBuilder collects texts, hide flags and a
 * listener; the private constructor copies them, inflates the layout in initViews, then applies
 * button labels and the listener. A button click goes into onClick, which wraps the dialog, the
 * view and a join point in a BabyDialogClickClosure for the AspectJFixAspect around-advice.
 * handleButtonClick, called from that closure, dismisses the dialog and then calls onConfirm or
 * onCancel by view id. A cancel of the dialog itself reaches the same listener through the
 * OnCancelListener set in initViews, and the public setters change views after construction,
 * mostly returning this for chaining.
 */
package com.oblatia.seeyoubaby.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.seeyoubaby.common.R;
import com.oblatia.seeyoubaby.common.helper.ViewSpacingHelper;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BabyDialog extends Dialog implements View.OnClickListener {
    /**
     * Null means the title view is hidden; it is resolved from the builder before initViews reads
     * it.
     */
    protected String title;
    /**
     * Null means the content view is collapsed, following the same rule as title.
     */
    protected String content;

    protected View rootView;
    protected RelativeLayout contentRoot;
    protected TextView titleView;
    protected TextView contentView;

    protected TextView tipView;
    protected Button okButton;
    protected Button cancelButton;
    protected View centerLine;
    protected LinearLayout topLayout;

    protected Context context;
    /**
     * Preferred over context by resolveContext when it is set.
     */
    protected Activity activity;
    /**
     * Read at event time rather than captured, so the OnCancelListener built in initViews sees the
     * value the constructor assigns afterwards.
     */
    protected BabyDialogListener listener;

    /**
     * onConfirm fires for the OK button; onCancel fires for the cancel button and for a cancel of
     * the dialog itself.
     */
    public interface BabyDialogListener {

        void onConfirm();

        void onCancel();

    }

    /**
     * Order matters: title and content must be resolved before initViews decides visibility from
     * them, and button labels can only be applied after initViews has found the buttons.
     */
    private BabyDialog(BabyDialogBuilder builder) {
        super(builder.context);
        this.context = builder.context;
        // The hide flag wins over any text: setTitle("Hi") with setHideTitle(true) leaves title
        // null, so the title view becomes GONE.
        if (builder.hideTitle) {
            this.title = null;
        } else {
            this.title = builder.titleText;
        }
        if (builder.hideContent) {
            this.content = null;
        } else {
            this.content = builder.contentText;
        }
        initViews();
        // A null builder label keeps the text defined in the layout.
        if (okButton != null && builder.okText != null) {
            okButton.setText(builder.okText);
        }
        if (cancelButton != null && builder.cancelText != null) {
            cancelButton.setText(builder.cancelText);
        }
        setListener(builder.listener);
    }

    /**
     * Lookups such as getString in the resource setters and the spacing helper go through this, so
     * a set activity takes precedence over the constructor context.
     */
    public Context resolveContext() {
        return activity != null ? activity : context;
    }

    protected void initViews() {
        // Has to come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        rootView = findViewById(R.id.rootView);
        rootView.setBackgroundDrawable(new ColorDrawable(0x0000FF00));
        contentRoot = (RelativeLayout) findViewById(R.id.dialog_content_root_v);
        topLayout = (LinearLayout) findViewById(R.id.dialog_top);
        titleView = (TextView) findViewById(R.id.tvTitle);
        // A null title, whether unset or hidden by the flag, collapses the view with GONE so it
        // takes no space.
        if (title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        contentView = (TextView) findViewById(R.id.tvContent);
        tipView = (TextView) findViewById(R.id.tvTip);
        centerLine = findViewById(R.id.center_line);
        if (content == null) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(content);
        }
        okButton = (Button) findViewById(R.id.btnOK);
        okButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.btnCancle);
        cancelButton.setOnClickListener(this);
        // Dialog calls this only on cancel(), for example the back key, not on dismiss(); button
        // handling dismisses, so onCancel is not reported twice for the cancel button.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        Window window = getWindow();
        window.setWindowAnimations(R.style.BbjAlertDialogWindowAnimation);
        window.setBackgroundDrawable(new ColorDrawable(0x0000FF00));
    }

    /**
     * Overridable layout hook; a replacement layout must still contain every id looked up in
     * initViews, since most results are used without null checks.
     */
    protected int getLayoutId() {
        return R.layout.bbj_dialog_alert_pink;
    }

    /**
     * Top spacing goes to topLayout and bottom spacing to the dialog_bottom view, which is looked
     * up on each call rather than kept in a field.
     */
    public void setTopAndBottomMargins(int top, int bottom) {
        ViewSpacingHelper.applySpacing(resolveContext(), topLayout, top);
        ViewSpacingHelper.applySpacing(resolveContext(), findViewById(R.id.dialog_bottom), bottom);
    }

    /**
     * Private; used by the constructor to store the builder's listener.
     */
    private BabyDialog setListener(BabyDialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Any exception from dismiss is printed and swallowed, so callers such as the click handler
     * never see it.
     */
    public void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Routes the click through the click aspect, which then calls handleButtonClick
    @Override
    public void onClick(final View v) {
        try {
            // this is passed as both the executing object and the target, and v is the join
            // point's single argument.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // The order dialog, view, join point must match the casts in
            // BabyDialogClickClosure.run.
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new BabyDialogClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow lets any throwable leave onClick, which cannot declare checked exceptions,
            // without being wrapped.
            throw rethrow(throwable);
        }
    }

    public BabyDialog setOkText(String okText) {
        okButton.setText(okText);
        return this;
    }

    public BabyDialog setOkTextRes(int okTextRes) {
        // The string is resolved through resolveContext, so the activity is used when one is set.
        okButton.setText(resolveContext().getString(okTextRes));
        return this;
    }

    public BabyDialog setCancelBackground(int cancelBackgroundRes) {
        cancelButton.setBackgroundResource(cancelBackgroundRes);
        return this;
    }

    public BabyDialog setOkBackground(int okBackgroundRes) {
        okButton.setBackgroundResource(okBackgroundRes);
        return this;
    }

    public BabyDialog setCancelText(String cancelText) {
        cancelButton.setText(cancelText);
        return this;
    }

    public BabyDialog setCancelTextRes(int cancelTextRes) {
        cancelButton.setText(resolveContext().getString(cancelTextRes));
        return this;
    }

    public BabyDialog setCancelTextColor(int color) {
        cancelButton.setTextColor(color);
        return this;
    }

    /**
     * Null-guarded, unlike the button setters, so it is harmless if the layout lacks tvTitle.
     */
    public BabyDialog setTitleTextSize(float size) {
        if (titleView != null) {
            titleView.setTextSize(size);
        }
        return this;
    }

    public BabyDialog setContentTextSize(float size) {
        if (contentView != null) {
            contentView.setTextSize(size);
        }
        return this;
    }

    /**
     * Set line spacing (line height) of content TextView.
     *
     * @param add      The value in pixels that should be added to each line.
     *                 (间距，参数值将被加到行间距上)
     * @param multiply The value by which each line's height is multiplied to get its new height.
     *                 (行间距的倍数，如单倍行间距1，双倍行间距2)
     */
    public BabyDialog setContentLineSpacing(float add, float multiply) {
        contentView.setLineSpacing(add, multiply);
        return this;
    }

    public void setTopVisible(boolean isVisible) {
        if (isVisible) {
            topLayout.setVisibility(View.VISIBLE);
        } else {
            topLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Takes a Gravity constant and applies it to the content text only.
     */
    public void setContentGravity(int gravity) {
        contentView.setGravity(gravity);
    }

    public TextView getContentView() {
        return contentView;
    }

    /**
     * Makes the tip visible before setting its text; an exception, for example from a layout
     * without tvTip, is printed and ignored.
     */
    public void setTipText(String text) {
        try {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TextView getTipView() {
        return tipView;
    }

    public void setContentPadding(int leftResId, int topResId, int rightResId, int bottomResId) {
        // The four values go straight to View.setPadding in left, top, right, bottom order.
        contentView.setPadding(leftResId, topResId, rightResId, bottomResId);
    }

    public void adjustContentMargins() {
        // The cast requires the content view's parent to be a LinearLayout; any other parent
        // throws ClassCastException here.
        LinearLayout.LayoutParams contentLp = (LinearLayout.LayoutParams) contentView
                .getLayoutParams();
        // LayoutParams margins are in pixels, so this sets 5 px above and below.
        contentLp.topMargin = 5;
        contentLp.bottomMargin = 5;
        // Editing the params in place does not relayout by itself, so the request is needed for
        // the new margins to show.
        contentView.requestLayout();
    }

    public RelativeLayout getContentRoot() {
        return contentRoot;
    }

    /**
     * Hides the cancel button and the divider, gives OK the rounded-bottom background meant to
     * stand alone, then shows; it returns this even when something throws.
     */
    public BabyDialog showSingleButton() {
        try {
            cancelButton.setVisibility(View.GONE);
            centerLine.setVisibility(View.GONE);
            okButton.setBackgroundResource(R.drawable.bbj_rectangle_bottom_corners_selector);
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public void show() {
        try {
            // Any exception from showing the window is printed and swallowed, so callers never see
            // a failed show.
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaving title or content unset hides the matching view, exactly like setting its hide flag.
     */
    public static final class BabyDialogBuilder {

        private String titleText;
        private String contentText;
        private String okText;
        private String cancelText;

        private boolean hideTitle;
        private boolean hideContent;

        private BabyDialogListener listener;
        /**
         * Required: it is passed to the Dialog super constructor when build runs.
         */
        @NonNull
        private Context context;

        public BabyDialogBuilder(@NonNull Context context) {
            this.context = context;
        }

        public BabyDialogBuilder setContent(String content) {
            this.contentText = content;
            return this;
        }

        public BabyDialogBuilder setTitle(String title) {
            this.titleText = title;
            return this;
        }

        public BabyDialogBuilder setOkText(String okText) {
            this.okText = okText;
            return this;
        }

        public BabyDialogBuilder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public BabyDialogBuilder setListener(BabyDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public BabyDialogBuilder setHideTitle(boolean hideTitle) {
            this.hideTitle = hideTitle;
            return this;
        }

        public BabyDialogBuilder setHideContent(boolean hideContent) {
            this.hideContent = hideContent;
            return this;
        }

        public BabyDialog build() {
            // Each call inflates a new dialog, so one builder can produce several dialogs with the
            // same settings.
            return new BabyDialog(this);
        }
    }

    /**
     * Dismisses before notifying, so the listener runs with the dialog already closed; a view with
     * any other id is just dismissed. The join point argument is not read.
     */
    static final void handleButtonClick(BabyDialog dialog, View v, JoinPoint camJoinPoint) {
        dialog.dismissSafely();
        int id = v.getId();
        if (id == R.id.btnOK) {
            if (dialog.listener != null) {
                dialog.listener.onConfirm();
            }
        } else if (id == R.id.btnCancle) {
            if (dialog.listener != null) {
                dialog.listener.onCancel();
            }
        }
    }

    /**
     * Set once by the static block and shared by every click on every instance; onClick needs it
     * before the first click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        initPointcuts();
    }

    private static void initPointcuts() {
        // The factory takes the source file name and owning class; the signature built from it
        // names onClick with a single View parameter v and a void return.
        Factory aspectFactory = new Factory("BabyDialog.java", BabyDialog.class);
        onClickJoinPoint = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.common.widget.BabyDialog", "android.view.View", "v", "", "void"), 208);
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and the erased cast does nothing at
        // runtime, so the original throwable is thrown with its real type; nothing is ever
        // returned.
        throw (T) thrown;
    }
}
