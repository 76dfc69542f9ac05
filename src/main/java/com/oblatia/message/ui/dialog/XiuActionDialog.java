/*
 * Pops up a small transparent menu of message actions (delete, copy, collect, report) above an
 * anchor view; constructor flags can hide any of the four buttons. A pre-draw callback places the
 * window once, using the anchor's screen location and the container's measured width. A button
 * click goes through onClick, which wraps the dialog, the view and a join point in an
 * OnClickDialogClosure for AspectJFixAspect.aroundOnClick. handleClick then reports the matching
 * ACTION_ constant to the ActionListener and dismisses the dialog.
 */
package com.oblatia.message.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.base.BaseDialog;
import com.oblatia.message.R;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 操作弹出框
 */
public class XiuActionDialog extends BaseDialog implements View.OnClickListener {
    public static final int ACTION_DELETE = 0;//删除
    public static final int ACTION_COPY = 1;//复制
    public static final int ACTION_COLLECT = 2;//收藏
    public static final int ACTION_REPORT = 3;//举报
    /**
     * Top-left corner of the anchor on screen, filled in onCreate; it stays {0, 0} when anchorView
     * is null.
     */
    int[] screenLocation;

    LinearLayout actionContainer;//动作菜单区域

    TextView deleteButton;

    TextView copyButton;

    TextView collectButton;

    TextView reportButton;

    /**
     * Makes the pre-draw callback place the window only on its first pass.
     */
    boolean positionSet = false;

    /**
     * A placeholder, replaced by the container's measured width before any position uses it.
     */
    int containerWidth = 50;

    View anchorView;//锚定的view

    ActionListener actionListener;

    boolean hideDelete;

    boolean hideCollect;

    boolean hideReport;

    boolean hideCopy;

    public XiuActionDialog(Activity context, View anchorView, boolean hideDelete,
                           boolean hideCollect, boolean hideReport, boolean hideCopy, ActionListener actionListener) {
        super(context);
        this.anchorView = anchorView;
        this.actionListener = actionListener;
        this.hideDelete = hideDelete;
        this.hideCollect = hideCollect;
        this.hideReport = hideReport;
        this.hideCopy = hideCopy;
    }

    /**
     * A failure while dismissing is printed and swallowed, so closing the dialog never throws out
     * of a click.
     */
    private void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenLocation = new int[2];
        // The location is read once in onCreate, so a later scroll of the anchor does not move the
        // dialog.
        if (anchorView != null) {
            anchorView.getLocationOnScreen(screenLocation);
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);

        this.setContentView(R.layout.dialog_action);
        final Window window = getWindow();
        // ColorDrawable takes an ARGB value whose alpha byte here is 0, so the window background
        // is fully transparent; with dimming cleared as well, only the menu itself shows.
        ColorDrawable dw = new ColorDrawable(0x00ff00);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(dw);
        actionContainer = (LinearLayout) findViewById(R.id.linearlayout);
        copyButton = (TextView) findViewById(R.id.tv_copy);
        deleteButton = (TextView) findViewById(R.id.tv_delete);
        collectButton = (TextView) findViewById(R.id.tv_collect);
        reportButton = (TextView) findViewById(R.id.tv_report);

        // Pre-draw runs after measurement, the first point at which getMeasuredWidth returns the
        // real width.
        actionContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                try {
                    if (!positionSet) {
                        containerWidth = actionContainer.getMeasuredWidth();
                        positionSet = true;
                        WindowManager.LayoutParams params = window.getAttributes();
                        params.gravity = Gravity.TOP | Gravity.LEFT;
                        // The top edge sits 80dp above the anchor, and x centres the menu on it.
                        // For example, an anchor at x=100 with width 200 and a 120px menu give 100
                        // + 100 - 60 = 140.
                        params.y = screenLocation[1] - DensityUtil.dp2px(getContext(), 80.0f);
                        params.x = screenLocation[0] + anchorView.getWidth() / 2 - containerWidth / 2;
                        window.setAttributes(params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true lets the current frame draw.
                return true;
            }
        });

        // Hidden buttons use GONE, so the container shrinks and the measured width used for
        // centring covers only the visible buttons.
        if (hideDelete) {
            deleteButton.setVisibility(View.GONE);
        }
        if (hideCollect) {
            collectButton.setVisibility(View.GONE);
        }
        if (hideReport) {
            reportButton.setVisibility(View.GONE);
        }
        if (hideCopy) {
            copyButton.setVisibility(View.GONE);
        }
        // All four buttons share this dialog as their listener; handleClick tells them apart by
        // view id.
        copyButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
    }

    /**
     * Static descriptor for onClick, built once in the static initializer and reused for every
     * join point that onClick creates.
     */
    private static JoinPoint.StaticPart staticPart = null;

    private static void initPointcut() {
        Factory factory = new Factory("XiuActionDialog.java", XiuActionDialog.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.dialog.XiuActionDialog", "android.view.View", "view", "", "void"), 152);
    }

    static {
        initPointcut();
    }

    /**
     * Maps the clicked view's id to its action constant, calls the listener and then dismisses the
     * dialog; a view with any other id does nothing. The listener always runs before the dialog
     * closes.
     */
    static final void handleClick(XiuActionDialog action, View view, JoinPoint joinPoint) {
        int id = view.getId();
        if (id == R.id.tv_collect) {
            action.actionListener.onAction(ACTION_COLLECT);
            action.dismissSafely();
        } else if (id == R.id.tv_delete) {
            action.actionListener.onAction(ACTION_DELETE);
            action.dismissSafely();
        } else if (id == R.id.tv_report) {
            action.actionListener.onAction(ACTION_REPORT);
            action.dismissSafely();
        } else if (id == R.id.tv_copy) {
            action.actionListener.onAction(ACTION_COPY);
            action.dismissSafely();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            // The closure's array order (dialog, view, join point) must match the order in which
            // OnClickDialogClosure.run reads it; the click reaches handleClick only when that
            // closure is run.
            AspectJFixAspect.getInstance().aroundOnClick(new OnClickDialogClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 原样抛出切面可能抛出的任意异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, so checked throwables also leave onClick
        // unwrapped; the RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    /**
     * Receives exactly one ACTION_ constant per handled click, just before the dialog is
     * dismissed.
     */
    public interface ActionListener {
        void onAction(int action);
    }
}
