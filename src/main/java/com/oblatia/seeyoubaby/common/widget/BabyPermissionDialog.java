/*
 * Modal permission prompt with optional title, content text and icon, an OK button and a close
 * icon, built through Builder and reporting user actions through Callback2. Construction picks the
 * theme and layout from the full-screen flag, then initViews binds the views and listeners. OK
 * clicks go through onClick, which wraps handleClick in a BabyPermissionOkAction closure for
 * AspectJFixAspect.aroundOnClick, while the close icon uses BabyPermissionDialog$1. OK reports
 * onOkClick, the close icon onCloseClick, and cancellation onCancel; show and dismissSafely print
 * failures instead of throwing.
 */
package com.oblatia.seeyoubaby.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.seeyoubaby.common.R;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BabyPermissionDialog extends Dialog implements View.OnClickListener {
    protected Context context;
    protected Callback2 callback;
    protected String title;
    protected String content;
    protected int iconRes;
    protected TextView titleView;
    protected TextView contentView;
    protected ImageView imageView;
    private View closeView;
    protected Button okButton;
    private boolean fullScreen;

    /**
     * Collects options that the constructor reads once to pick theme, layout and view state;
     * options left unset stay null or false, and the icon stays -1.
     */
    public static final class Builder {
        @NonNull
        private Context context;
        protected String title;
        private String content;
        /**
         * -1 is the sentinel for keeping the layout's own image; initViews sets a resource only
         * when the value differs.
         */
        private int iconRes = -1;
        private String buttonText;
        private Callback2 callback;
        private boolean fullScreen;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public Builder setCallback(Callback2 callback) {
            this.callback = callback;
            return this;
        }

        public BabyPermissionDialog build() {
            return new BabyPermissionDialog(this);
        }

    }

    private BabyPermissionDialog(Builder builder) {
        // Full-screen dialogs use the platform black no-title full-screen theme; otherwise 0 lets
        // Dialog fall back to the context's default dialog theme.
        super(builder.context, builder.fullScreen ? android.R.style.Theme_Black_NoTitleBar_Fullscreen : 0);
        // These fields must be copied before initViews, which reads fullScreen, title, content and
        // iconRes to choose the layout and hide empty views.
        this.fullScreen = builder.fullScreen;
        this.context = builder.context;
        this.content = builder.content;
        title = builder.title;
        iconRes = builder.iconRes;
        initViews();
        // Runs after initViews because okButton is only found there; a null text keeps the
        // layout's label.
        if (okButton != null && builder.buttonText != null) {
            okButton.setText(builder.buttonText);
        }
        setCallback(builder.callback);
    }

    public Context getHostContext() {
        // Prefers activity when it is set, else the context from the builder; setButtonTextRes
        // resolves strings through this.
        if (activity != null) {
            return activity;
        }
        return context;
    }

    protected Activity activity;

    protected void initViews() {
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        titleView = (TextView) findViewById(R.id.tv_dialog_permission_title);
        contentView = (TextView) findViewById(R.id.tv_dialog_permission_content);
        // An empty or null title hides the title view; with a title in the non-full-screen layout,
        // the content text is centered horizontally under it.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            if (!fullScreen) {
                contentView.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            titleView.setText(title);
        }

        // Only null hides the content; an empty string keeps an empty but visible view, unlike the
        // title check above.
        if (content == null) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(content);
        }

        closeView = findViewById(R.id.iv_dialog_permission_close);
        // The close icon gets its own listener so it reports onCloseClick rather than onOkClick.
        closeView.setOnClickListener(new BabyPermissionDialog$1(this));

        imageView = (ImageView) findViewById(R.id.iv_dialog_permission_image);
        if (iconRes != -1) {
            imageView.setImageResource(iconRes);
        }
        okButton = (Button) findViewById(R.id.btn_dialog_permission_ok);
        // The dialog itself handles OK clicks through onClick below.
        okButton.setOnClickListener(this);
        // Back-press or outside-touch cancellation reports onCancel, separate from the close
        // icon's onCloseClick.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        if (!fullScreen) {
            Window window = getWindow();
            window.setWindowAnimations(R.style.BbjAlertDialogWindowAnimation);
            // The color's alpha byte is 0, so the window background is fully transparent and only
            // the layout's own drawing shows.
            window.setBackgroundDrawable(new ColorDrawable(0x0000FF00));
        } else {
            configureWindow();
        }
    }

    /**
     * 设置Window
     */
    private void configureWindow() {
        Window dialogWindow = getWindow();
        //设置窗口显示的动画
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        attributes.windowAnimations = R.style.BbjDialogFragment;
        // Clears the full-screen flag the theme sets, so the status bar stays visible above the
        // dialog and can be colored below.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = dialogWindow.getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Setting the status bar color needs Lollipop or later.
            dialogWindow.setStatusBarColor(ContextCompat.getColor(context, R.color.bbj_status_bar));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Marshmallow the light-status-bar flag switches status icons to dark; the window
            // must draw system bar backgrounds and must not be translucent for the status bar
            // color to apply.
            int uiVisibility = decorView.getSystemUiVisibility();
            uiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            decorView.setSystemUiVisibility(uiVisibility);
        }
    }

    protected int getLayoutId() {
        // Both layouts must provide every id that initViews looks up, because those lookups are
        // not null-checked.
        return fullScreen ? R.layout.bbj_dialog_permission_fullscreen : R.layout.bbj_dialog_permission;
    }

    private BabyPermissionDialog setCallback(Callback2 callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Prints rather than throws any exception from dismiss, so callers such as the click handlers
     * carry on even when the window is already gone.
     */
    public void dismissSafely() {
        try {
            this.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static final void handleClick(BabyPermissionDialog _this, View view, JoinPoint joinPoint) {
        // Dismisses first for any clicked view; only the OK button id then reports onOkClick, so a
        // click from another view just closes the dialog. Dismissing does not fire the cancel
        // listener, so onCancel is not reported here.
        _this.dismissSafely();
        int id = view.getId();
        if (id == R.id.btn_dialog_permission_ok && _this.callback != null) {
            _this.callback.onOkClick();
        }
    }

    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        Factory factory = new Factory("BabyPermissionDialog.java", BabyPermissionDialog.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.common.widget.BabyPermissionDialog", "android.view.View", "v", "", "void"), 169);
    }

    @Override
    public void onClick(View view) {
        try {
            // The join point carries this dialog as both this and target, with the clicked view as
            // its single argument.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            AspectJFixAspect fixAspect = AspectJFixAspect.getInstance();
            // The click body runs through the aspect's around advice
            Object[] state = new Object[3];
            state[0] = this;
            state[1] = view;
            state[2] = joinPoint;
            ProceedingJoinPoint action = new BabyPermissionOkAction(state).linkClosureAndJoinPoint(69648);
            fixAspect.aroundOnClick(action);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public BabyPermissionDialog setButtonText(String text) {
        okButton.setText(text);
        return this;
    }

    public BabyPermissionDialog setButtonTextRes(int resId) {
        // Resolves the string through getHostContext, so the activity's resources are used when
        // one is set.
        okButton.setText(getHostContext().getString(resId));
        return this;
    }

    public BabyPermissionDialog setButtonBackgroundRes(int drawableRes) {
        okButton.setBackgroundResource(drawableRes);
        return this;
    }

    @Override
    public void show() {
        try {
            // Exceptions from showing, such as a window token that is no longer valid, are printed
            // and swallowed; the dialog then simply does not appear.
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Receives the three exit paths: OK button, close icon and cancellation; each is skipped when
     * no callback was set.
     */
    public interface Callback2 {
        void onOkClick();

        void onCloseClick();

        void onCancel();
    }
}
