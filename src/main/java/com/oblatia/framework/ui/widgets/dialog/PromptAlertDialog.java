/*
 * Builds a two-button confirmation dialog with optional title and content text and a checkable
 * row, reporting choices through a Callback2. The constructor inflates the layout and wires the
 * views at once, so the setters work before show. A click on OK or Cancel goes through onClick,
 * which packs the dialog, view and a join point into a ClickClosure for
 * AspectJFixAspect.aroundOnClick. When the aspect proceeds, dispatchClick dismisses the dialog and
 * then calls onOk or onCancel. CheckClickListener handles the check row the same way, flipping
 * checked and reporting onCheckChanged.
 */
package com.oblatia.framework.ui.widgets.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.BaseDialog;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PromptAlertDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every join point onClick creates.
     */
    private static JoinPoint.StaticPart staticPart = null;
    private Activity activity;
    protected Context context;
    private String title;
    private String content;
    protected RelativeLayout contentRoot;
    protected TextView titleView;
    protected TextView contentView;
    protected TextView tipView;
    protected View centerLine;
    protected Button okButton;
    protected Button cancelButton;
    /**
     * When null, clicks and check changes only update the dialog itself.
     */
    protected Callback2 listener;
    protected View checkLayout;
    protected ImageView promptIcon;
    /**
     * Package-private so that CheckClickListener can flip it; it starts unchecked and is not reset
     * between shows.
     */
    boolean checked = false;
    protected ImageView logoView;// logo
    protected LinearLayout topLayout;
    protected View rootView;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("PromptAlertDialog.java", PromptAlertDialog.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.widgets.dialog.PromptAlertDialog", "android.view.View", "v", "", "void"), 127);
    }

    public PromptAlertDialog(Activity context, String title, String content) {
        super(context);
        this.activity = context;
        this.title = title;
        this.content = content;
        initViews();
    }

    protected void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_prompt_dialog_alert_pink);
        rootView = findViewById(R.id.rootView);
        rootView.setBackgroundDrawable(new ColorDrawable(0x00FF00));
        contentRoot = (RelativeLayout) findViewById(R.id.dialog_content_root_v);
        topLayout = (LinearLayout) findViewById(R.id.dialog_top);
        titleView = (TextView) findViewById(R.id.tvTitle);
        // A null title or content hides its view instead of showing empty text.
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
        cancelButton = (Button) findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);
        promptIcon = (ImageView) findViewById(R.id.ivPrompt);
        checkLayout = findViewById(R.id.llCheck);
        checkLayout.setOnClickListener(new CheckClickListener(this));
        logoView = (ImageView) findViewById(R.id.ivLogo);
        // Back press or other cancellation reports onCancel just like the cancel button.
        setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.alertDialogWindowAnimation);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0x00FF00));

    }

    public PromptAlertDialog setListener(Callback2 listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Swallows and prints any exception from dismiss, so callers need no try block.
     */
    public void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Body of onClick, invoked through the aspect closure
    static final void dispatchClick(PromptAlertDialog dialog, View v, JoinPoint joinPoint) {
        // Dismisses before calling back, so the listener sees the dialog already closed; clicks
        // from any other view id only dismiss.
        dialog.dismissSafely();
        int id = v.getId();
        if (id == R.id.btnOK) {
            if (dialog.listener != null) {
                dialog.listener.onOk();
            }
        } else if (id == R.id.btnCancel) {
            if (dialog.listener != null) {
                dialog.listener.onCancel();
            }
        }

    }

    @Override
    public void onClick(View v) {
        try {
            // The join point records this dialog as both this and target, with the clicked view as
            // the argument.
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFixAspect spectJFixAspect = AspectJFixAspect.getInstance();
            Object[] closureState = {this, v, joinPoint};
            // If the aspect never proceeds the closure, the dialog stays open and no callback
            // runs.
            spectJFixAspect.aroundOnClick(new ClickClosure(closureState).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Needs the buttons bound by initViews, which the constructor has already run.
     */
    public PromptAlertDialog setOkText(String text) {
        okButton.setText(text);
        return this;
    }

    public PromptAlertDialog setCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    @Override
    public void show() {
        // Exceptions from showing are printed, not thrown to the caller.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws any Throwable without wrapping it; the return type only lets onClick write throw
     * rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thr) throws T {
        throw (T) thr;
    }

    /**
     * onCancel fires both from the Cancel button and from any other cancel, through the listener
     * set in initViews; onCheckChanged receives the new checked value.
     */
    public interface Callback2 {
        void onOk();

        void onCheckChanged(boolean checked);

        void onCancel();
    }

}
