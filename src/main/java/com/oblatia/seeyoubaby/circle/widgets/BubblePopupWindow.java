/*
 * A drop-down menu shown below an anchor view, with one row per BubbleType, that dims the host
 * activity's window while it is open and reports the tapped row's title id to an
 * OnBubbleItemListener. The constructor stores its inputs, then initViews builds the window and
 * finds menuLayout, and addItems inflates rows into that layout; initViews must therefore run
 * first. show drops the popup below the anchor and lowers the window alpha, and onDismiss,
 * registered as the dismiss listener, puts the alpha back to 1. Each row's text view routes its
 * clicks through AspectJFixAspect's around advice to handleItemClick.
 */
package com.oblatia.seeyoubaby.circle.widgets;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.common.helper.ViewSpacingHelper;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 *  泡泡弹窗
 */
public class BubblePopupWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    private View anchorView;
    private Activity activity;
    private LinearLayout menuLayout;
    /**
     * The activity's window; its alpha is changed while the popup is showing.
     */
    private Window window;
    /**
     * Window alpha used while the popup is showing, from 0.0 to 1.0; a value of 1.0 leaves the
     * window unchanged.
     */
    private float dimAmount;
    private BubbleType[] items;
    private OnBubbleItemListener listener;

    public BubblePopupWindow(Activity activity, View anchorView, float dimAmount, BubbleType[] items, OnBubbleItemListener listener) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.listener = listener;
        window = activity.getWindow();
        this.items = items;
        this.dimAmount = dimAmount;
        initViews();
        addItems();
    }

    private void initViews() {
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Fixed width of 202 dp; the height wraps the rows.
        setWidth(DensityUtil.dp2px(activity, 202.0f));
        //设置背景透明
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        // This class is the dismiss listener, so closing the popup by any route restores the
        // window alpha.
        setOnDismissListener(this);
        setFocusable(true);
        View contentView = activity.getLayoutInflater().inflate(R.layout.bbj_popupwindow_bubble, null, false);
        setContentView(contentView);
        setAnimationStyle(R.style.BbjPopupWindowDismissAnimation);
        menuLayout = (LinearLayout) contentView.findViewById(R.id.ll_menu);
    }

    /**
     * Chooses each row's style by its position: first 0, last 2, others 1. Four items give 0, 1,
     * 1, 2; a single item gets only the first-row style, and an empty array adds no rows.
     */
    private void addItems() {
        for (int i = 0; i < items.length; i++) {
            if (i == 0) {
                addItem(items[i], 0);
            } else if (i == items.length - 1) {
                addItem(items[i], 2);
            } else {
                addItem(items[i], 1);
            }
        }
    }

    /**
     * @param type       0:first position 1:normal 2:last position
     */
    private void addItem(BubbleType bubbleType, int type) {
        // Each row is inflated on its own and appended to menuLayout, so rows appear in array
        // order.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.bbj_item_bubble_tv, null);
        inflate.setClickable(true);
        TextView tvItem = (TextView) inflate.findViewById(R.id.tv_bubble_item);
        ViewGroup.LayoutParams layoutParams = tvItem.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // First and last rows are 60 dp tall, with 24 dp padding on their outer side (top for the
        // first row, bottom for the last) and their own top or bottom backgrounds. Middle rows are
        // 48 dp tall.
        if (type == 0) {
            //设置高度
            layoutParams.height = DensityUtil.dp2px(activity, 60.0f);
            //设置padding
            tvItem.setPadding(DensityUtil.dp2px(activity, 16.0f), DensityUtil.dp2px(activity, 24.0f), DensityUtil.dp2px(activity, 24.0f), DensityUtil.dp2px(activity, 12.0f));
            //设置背景
            tvItem.setBackground(ViewSpacingHelper.getDrawable(activity, R.drawable.bbj_selecter_bubble_dialog_top_bg));
        } else if (type == 1) {
            layoutParams.height = DensityUtil.dp2px(activity, 48.0f);
            tvItem.setBackground(ViewSpacingHelper.getDrawable(activity, R.drawable.bbj_selecter_bubble_dialog_normal_bg));
        } else if (type == 2) {
            layoutParams.height = DensityUtil.dp2px(activity, 60.0f);
            tvItem.setPadding(DensityUtil.dp2px(activity, 16.0f), DensityUtil.dp2px(activity, 12.0f), DensityUtil.dp2px(activity, 24.0f), DensityUtil.dp2px(activity, 24.0f));
            tvItem.setBackground(ViewSpacingHelper.getDrawable(activity, R.drawable.bbj_selecter_bubble_dialog_bottom_bg));
        }
        tvItem.setText(bubbleType.getTitleString());
        tvItem.setCompoundDrawablesWithIntrinsicBounds(ViewSpacingHelper.getDrawable(activity, bubbleType.getIconId()), null, null, null);
        // The tag carries the title id, which handleItemClick unboxes as an int and passes to the
        // listener.
        tvItem.setTag(bubbleType.getTitleId());
        // The click listener goes on the text view, not on the inflated container, which matches
        // the TextView check in handleItemClick.
        tvItem.setOnClickListener(this);
        menuLayout.addView(inflate);
    }


    /**
     * Shows the popup below the anchor with a 6 dp downward offset, then dims the activity window
     * to dimAmount.
     */
    public void show() {
        int paddingRight = DensityUtil.dp2px(activity, 131.0f);
        int spacing = DensityUtil.dp2px(activity, 6.0f);
        showAsDropDown(anchorView, 0,
                spacing);
        setWindowAlpha(dimAmount);
    }

    @Override
    public void onDismiss() {
        setWindowAlpha(1.0f);
    }

    /**
     * @param bgAlpha 0.0-1.0
     */

    private void setWindowAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window instead of using a dim layer.
        // FLAG_DIM_BEHIND is cleared so that only this alpha darkens the window.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = bgAlpha;
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp);
    }

    /**
     * Called from the closure's run. Only TextView clicks count. The listener receives the tag's
     * title id before the popup is dismissed, and it must be non-null.
     */
    static final void handleItemClick(BubblePopupWindow bubblePopupWindow, View view, JoinPoint joinPoint) {
        if(view instanceof TextView){
            int titleId = (int) view.getTag();
            bubblePopupWindow.listener.onItemSelected(titleId);
            bubblePopupWindow.dismiss();
        }
    }

    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initStaticParts();
    }

    /**
     * Builds the join-point descriptor once, when the class loads; onClick reuses it for every
     * click.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("BubblePopupWindow.java", BubblePopupWindow.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.circle.widgets.BubblePopupWindow", "android.view.View", "v", "", "void"), 137);
    }

    /**
     * Hands a join point and a closure holding this popup, the view and the join point to the
     * aspect's around advice; the closure's run leads to handleItemClick.
     */
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect.aspectOf().aroundOnClick(new BubbleClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable from the advice without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    
    public interface OnBubbleItemListener {
        void onItemSelected(int titleId);
    }
}
