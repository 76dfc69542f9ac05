/*
 * Shows a small popup with up to four text actions (copy, delete, collect and report) placed just
 * above an anchor view, without dimming the screen behind it. The constructor only stores the
 * anchor, the hide flags and the listener. onCreate builds the views, reads the anchor's screen
 * position and hides the flagged items. A pre-draw listener then measures the layout once and
 * moves the window over the anchor. A tap passes through AspectJFixAspect's aroundOnClick to
 * handleClick, which hands the matching action constant to the listener and dismisses.
 */
package com.velmefen.seeyou.ui.dialog;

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

import com.oblatia.period.base.R;
import com.oblatia.framework.ui.base.BaseDialog;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.oblatia.sdk.core.DensityUtil;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class XiuActionDialog extends BaseDialog implements View.OnClickListener {
    /**
     * These values are what ActionListener.onAction receives for the delete, copy, collect and
     * report items.
     */
    public static final int DELETE = 0;
    public static final int COPY = 1;
    public static final int COLLECT = 2;
    public static final int REPORT = 3;
    private static JoinPoint.StaticPart clickStaticPart = null;
    LinearLayout layout;
    TextView copyView;
    TextView deleteView;
    TextView collectView;
    TextView reportView;
    /**
     * Filled with the anchor's screen x and y in onCreate; it stays {0, 0} when there is no
     * anchor.
     */
    int[] location;
    /**
     * Guards the pre-draw listener, which runs before every frame, so the window is measured and
     * moved only once.
     */
    boolean positioned;
    /**
     * The starting 50 is replaced by the measured width on the first pre-draw, before the position
     * is computed.
     */
    int layoutWidth;
    View anchor;
    ActionListener listener;
    boolean hideDelete;
    boolean hideCollect;
    boolean hideReport;
    boolean hideCopy;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("XiuActionDialog.java", XiuActionDialog.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.dialog.XiuActionDialog",
                        "android.view.View", "view", "", "void"), 152);
    }

    /**
     * Nothing is measured or inflated here; the anchor's position is read only when the dialog is
     * created, so it reflects the layout at that moment.
     */
    public XiuActionDialog(Activity activity, View anchor, boolean hideDelete, boolean hideCollect, boolean hideReport,
                           boolean hideCopy, ActionListener listener) {
        super(activity);
        this.positioned = false;
        this.layoutWidth = 50;
        this.anchor = anchor;
        this.listener = listener;
        this.hideDelete = hideDelete;
        this.hideCollect = hideCollect;
        this.hideReport = hideReport;
        this.hideCopy = hideCopy;
    }

    private void dismissDialog() {
        try {
            this.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.location = new int[2];
        if (this.anchor != null) {
            this.anchor.getLocationOnScreen(this.location);
        }

        // The no-title feature must come before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch outside cancels and closes the popup, with no action reported.
        this.setCanceledOnTouchOutside(true);
        this.setContentView(R.layout.dialog_action);
        Window window = this.getWindow();
        // 65280 is 0x00FF00, and its alpha is zero, so the background is transparent. Clearing
        // FLAG_DIM_BEHIND leaves the screen behind undimmed.
        ColorDrawable cd = new ColorDrawable(65280);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(cd);
        this.layout = (LinearLayout)this.findViewById(R.id.linearlayout);
        this.copyView = (TextView)this.findViewById(R.id.tv_copy);
        this.deleteView = (TextView)this.findViewById(R.id.tv_delete);
        this.collectView = (TextView)this.findViewById(R.id.tv_collect);
        this.reportView = (TextView)this.findViewById(R.id.tv_report);
        this.layout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                try {
                    // A null anchor makes anchor.getWidth() throw below; the catch prints it and
                    // the window keeps its default place.
                    if (!XiuActionDialog.this.positioned) {
                        XiuActionDialog.this.layoutWidth = XiuActionDialog.this.layout.getMeasuredWidth();
                        // Set before the position work, so a failure is not retried on every later
                        // frame.
                        XiuActionDialog.this.positioned = true;
                        WindowManager.LayoutParams lp = window.getAttributes();
                        // With Gravity.TOP|LEFT, x and y are absolute screen offsets. The
                        // popup sits 80dp above the anchor's top and is centered on it
                        // horizontally. Example: anchor at x=100 with width 200 and layout width
                        // 120 gives x=100+100-60=140.
                        lp.gravity = Gravity.TOP | Gravity.LEFT;
                        lp.y = XiuActionDialog.this.location[1] - DensityUtil.dp2px(XiuActionDialog.this.getContext(), 80.0F);
                        lp.x = XiuActionDialog.this.location[0] + XiuActionDialog.this.anchor.getWidth() / 2 - XiuActionDialog.this.layoutWidth / 2;
                        window.setAttributes(lp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Returning true lets the frame draw; false would cancel it.
                return true;
            }
        });
        // GONE, unlike INVISIBLE, takes the item out of the layout, so the measured width and the
        // centering use only the visible actions.
        if (this.hideDelete) {
            this.deleteView.setVisibility(View.GONE);
        }

        if (this.hideCollect) {
            this.collectView.setVisibility(View.GONE);
        }

        if (this.hideReport) {
            this.reportView.setVisibility(View.GONE);
        }

        if (this.hideCopy) {
            this.copyView.setVisibility(View.GONE);
        }

        this.copyView.setOnClickListener(this);
        this.deleteView.setOnClickListener(this);
        this.collectView.setOnClickListener(this);
        this.reportView.setOnClickListener(this);
    }

    /**
     * The listener is called before dismissing, and a null listener throws.
     */
    static final void handleClick(XiuActionDialog dialog, View view, JoinPoint joinPoint) {
        // Ids other than the four items do nothing. Each branch reports before it dismisses, so
        // the listener runs while the dialog is still showing.
        int id = view.getId();
        if (id == R.id.tv_collect) {
            dialog.listener.onAction(COLLECT);
            dialog.dismissDialog();
        } else if (id == R.id.tv_copy) {
            dialog.listener.onAction(COPY);
            dialog.dismissDialog();
        } else if (id == R.id.tv_delete) {
            dialog.listener.onAction(DELETE);
            dialog.dismissDialog();
        } else if (id == R.id.tv_report) {
            dialog.listener.onAction(REPORT);
            dialog.dismissDialog();
        }

    }

    // 点击事件先交给切面处理，再执行 handleClick
    @Override
    public void onClick(View view) {
        try {
            // The state array order, dialog then view then join point, must match the casts in
            // XiuActionClickClosure.run.
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.aroundOnClick(new XiuActionClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            // Rethrows any Throwable from the aspect as is, checked ones included, without
            // wrapping.
            throw rethrow(t);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable be thrown undeclared; the return type only
     * allows "throw rethrow(t)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Called once per tapped item with DELETE, COPY, COLLECT or REPORT.
     */
    public interface ActionListener {
        void onAction(int action);
    }
}
