/*
 * General alert dialog with a title, message, OK and cancel buttons, and an optional logo and
 * close icon, whose views are loaded from a layout in each constructor. Callers set texts,
 * backgrounds and a click listener through setters, most returning the dialog for chaining, then
 * show it. The dismiss-then-report logic sits in handleClick, while onClick builds an AspectJ join
 * point and passes a closure to AspectJFixAspect.aroundOnClick, rethrowing whatever it raises.
 * Both show paths catch and print exceptions instead of throwing.
 */
package com.oblatia.ecobase.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.ecobase.R;
import com.oblatia.sdk.core.ImageViewHelper;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * des：通用提示弹窗
 */

public class PsAlertDialog extends Dialog implements View.OnClickListener {
    protected View rootView;
    protected TextView titleView;
    protected TextView contentView;
    protected Button okButton;
    protected Button cancelButton;
    protected onDialogClickListener clickListener;
    protected Activity activity;
    protected String titleText, messageText;
    protected ImageView logoView;
    protected LinearLayout topLayout;

    protected ImageView closeView;


    public PsAlertDialog(Activity context, String titleText, String messageText) {
        super(context);
        this.activity = context;
        this.titleText = titleText;
        this.messageText = messageText;
        initViews();
    }

    /**
     * An id of -1 skips that text, leaving the field null.
     */
    public PsAlertDialog(Activity context, int titleId, int messageId) {
        super(context);
        activity = context;
        if (titleId != -1) {
            this.titleText = context.getString(titleId);
        }
        if (messageId != -1) {
            this.messageText = context.getString(messageId);
        }
        initViews();
    }

    /**
     * Called from both constructors; only the close icon is null-checked, so the other ids must
     * exist in the layout.
     */
    protected void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_alert);
        rootView = findViewById(R.id.rootView);
        // The root and window are made transparent so the layout's own drawables set the look.
        rootView.setBackgroundResource(android.R.color.transparent);
        topLayout = (LinearLayout) findViewById(R.id.dialog_top);
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(titleText);
        contentView = (TextView) findViewById(R.id.tvContent);
        contentView.setText(messageText);
        okButton = (Button) findViewById(R.id.btnOK);
        okButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.btnCancle);
        cancelButton.setOnClickListener(this);
        logoView = (ImageView) findViewById(R.id.ivLogo);

        closeView = (ImageView) findViewById(R.id.ivClose);
        if (closeView != null) {
            closeView.setOnClickListener(this);
        }
        // A back press or outside touch cancels the dialog and reports onCancel. Button
        // dismissals use dismiss(), which does not fire this listener, so onCancel is not
        // reported twice.
        setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                if (clickListener != null)
                    clickListener.onCancel();
            }
        });
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 设置上下背景
     */
    public void setTopAndBottomBackgrounds(int topBgResId, int bottomBgResId) {
        // The top layout and the bottom container each get their own resource.
        ImageViewHelper.setBackground(activity, topLayout, topBgResId);
        ImageViewHelper.setBackground(activity, findViewById(R.id.dialog_bottom), bottomBgResId);
    }

    public interface onDialogClickListener {
        public void onConfirm();

        public void onCancel();
    }

    public PsAlertDialog setOnDialogClickListener(onDialogClickListener l) {
        this.clickListener = l;
        return this;
    }

    public void dismissSafely() {
        // Any exception from dismiss is printed instead of reaching the caller.
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Describes the execution of onClick for the join point built on each click; created once when
     * the class loads.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PsAlertDialog.java", PsAlertDialog.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecobase.widget.PsAlertDialog", "android.view.View", "v", "", "void"), 132);
    }

    static final void handleClick(PsAlertDialog psAlertDialog, View v, JoinPoint jp) {
        // The dialog is dismissed before the listener runs, for every clicked view; ids other than
        // OK, cancel and close do nothing more.
        psAlertDialog.dismissSafely();
        int id = v.getId();
        if (id == R.id.btnOK) {
            if (psAlertDialog.clickListener != null) {
                psAlertDialog.clickListener.onConfirm();
            }
        } else if (id == R.id.btnCancle || id == R.id.ivClose) {
            if (psAlertDialog.clickListener != null) {
                psAlertDialog.clickListener.onCancel();
            }
        }
    }

    /**
     * Click handling goes through AspectJFixAspect. Any Throwable it raises is rethrown unchanged,
     * including checked ones.
     */
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            OnClickClosure closure = new OnClickClosure(new Object[]{this, v, joinPoint});
            executor.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public void setLogoResource(int resId) {
        // -1 hides the logo; any other id shows it.
        if (resId != -1) {
            logoView.setImageResource(resId);
            logoView.setVisibility(View.VISIBLE);
        } else {
            logoView.setVisibility(View.GONE);
        }
    }

    /**
     * Text setters and background setters act on the buttons directly and return the dialog for
     * chaining.
     */
    public PsAlertDialog setOkText(String text) {
        okButton.setText(text);
        return this;
    }

    /**
     * The id is resolved through the activity's resources.
     */
    public PsAlertDialog setOkTextRes(int resId) {
        okButton.setText(activity.getString(resId));
        return this;
    }

    public PsAlertDialog setCancelBackground(int resId) {
        cancelButton.setBackgroundResource(resId);
        return this;
    }

    public PsAlertDialog setOkBackground(int resId) {
        okButton.setBackgroundResource(resId);
        return this;
    }

    public PsAlertDialog setCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    public PsAlertDialog setCancelTextRes(int resId) {
        cancelButton.setText(activity.getString(resId));
        return this;
    }

    public void setTopVisible(boolean visible) {
        if (visible) {
            topLayout.setVisibility(View.VISIBLE);
        } else {
            // GONE also removes the top layout's space from the dialog.
            topLayout.setVisibility(View.GONE);
        }
    }

    public void setContentGravity(int gravity) {
        contentView.setGravity(gravity);
    }

    public TextView getContentView(){
        return this.contentView;
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        contentView.setPadding(left, top, right, bottom);
    }

    public void setContentMargins() {
        // Assumes the message view sits in a LinearLayout; the 5-pixel margins are raw pixels.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        params.topMargin = 5;
        params.bottomMargin = 5;
        contentView.requestLayout();
    }

    public PsAlertDialog showWithoutCancel() {
        // Any exception in these steps is printed and skips the rest, including show().
        try {
            // Back presses and outside touches no longer cancel, so the close icon and OK are the
            // only ways out.
            setCancelable(false);
            cancelButton.setVisibility(View.GONE);
            closeView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) okButton.getLayoutParams();
            // Raw 80-pixel side margins narrow the lone OK button.
            params.leftMargin = 80;
            params.rightMargin = 80;
            okButton.requestLayout();
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }


    @Override
    public void show() {
        try {
            // An exception from showing the window is printed instead of thrown.
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable hint with the community circle limit message.
     */
    public static void showDefault(Activity activity) {
        new PsAlertDialog(activity, "提示", activity.getResources().getString(R.string.community_most_circle)).showWithoutCancel();
    }

    // Rethrows any throwable from the advice unchanged, checked or not
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast is unchecked and the throwable leaves unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
