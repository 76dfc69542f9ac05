/*
 * Shows a title bar with a tappable refresh area whose icon spins while topics are requested, then
 * slides a result text down and back up. A click, real or sent by triggerRefresh, runs the
 * listener in TitleRefreshLayout$1, which sets refreshing, starts the spin and calls
 * controller.requestTopics with Direction.PREV and this layout's handler. The caller ends the
 * cycle with finishRefresh, which posts the count to RefreshHandler; the handler then drives
 * updateCountText, expandMargin and collapseMargin through delayed messages that share the offset
 * field. setController must be called before a refresh is started.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;

import java.lang.ref.WeakReference;

public class TitleRefreshLayout extends RelativeLayout {
    private TextView refreshText;
    ImageView refreshIcon;
    HomeFragmentController controller;
    private LinearLayout refreshContainer;
    RotateAnimation rotateAnimation;
    Handler handler;
    /**
     * True from the click that starts a request until finishRefresh or stopSpinning; while set,
     * further clicks send no request.
     */
    boolean refreshing;
    RefreshListener listener;
    /**
     * Set only by triggerRefresh and cleared by the click listener, so the tracking event can tell
     * an automatic refresh from a tap.
     */
    boolean showingLastRead = false;
    public static final int MSG_UPDATE_TEXT = 953;
    /**
     * Extra top margin in pixels on the result text; expandMargin raises it and collapseMargin
     * lowers it in MARGIN_STEP increments.
     */
    private int offset;
    /**
     * Pixels added or removed per step; DELAY_STEP is the milliseconds between steps and
     * COLLAPSE_DELAY how long the text stays fully lowered before sliding back.
     */
    private static final int MARGIN_STEP = 10;
    public static final int MSG_EXPAND = 955;
    public static final int MSG_COLLAPSE = 956;
    private static final int DELAY_STEP = 10;
    private static final int COLLAPSE_DELAY = 800;
    private View topDivider;
    private View bottomDivider;

    public TitleRefreshLayout(Context context) {
        super(context);
        init(context, null);
    }

    public TitleRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context ctx, AttributeSet attrs) {
        TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.TitleRefreshLayout);
        // A layout_type of 0 picks the first title layout; any other value, including an absent
        // attribute that defaults to 1, picks the second.
        int type = a.getInteger(R.styleable.TitleRefreshLayout_layout_type, 1);
        a.recycle();
        handler = new RefreshHandler(this);
        if (type == 0) {
            SkinManager2.from(getContext()).getLayoutInflater().inflate(R.layout.item_homepage_topic_title, this);
        } else {
            SkinManager2.from(getContext()).getLayoutInflater().inflate(R.layout.item_homepage_topic_title_2, this);
        }
        bindViews();
        // 生成循环旋转动画
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // One full turn every 500 ms about the icon's centre, repeating until stopSpinning cancels
        // it.
        rotateAnimation.setDuration(500);
    }

    public void setController(HomeFragmentController controller) {
        this.controller = controller;
    }

    /**
     * 设置下方分割线的显隐
     *
     * @param visibility
     */
    public void setBottomDividerVisibility(int visibility) {
        // findViewById leaves the field null when the inflated layout has no such view; the call
        // then does nothing.
        if (null == bottomDivider) {
            return;
        }
        bottomDivider.setVisibility(visibility);
    }

    /**
     * 设置上方分割线的显隐
     *
     * @param visibility
     */
    public void setTopDividerVisibility(int visibility) {
        if (null == topDivider) {
            return;
        }
        topDivider.setVisibility(visibility);
    }

    private void bindViews() {
        topDivider = findViewById(R.id.topDivider);
        bottomDivider = findViewById(R.id.bottom_divider);
        refreshText = (TextView) findViewById(R.id.tv_refresh);
        refreshIcon = (ImageView) findViewById(R.id.iv_refresh);
        refreshContainer = (LinearLayout) findViewById(R.id.ll_refresh);
        // Each click on the container runs the refresh logic in TitleRefreshLayout$1, which reads
        // and updates this layout's package-private fields.
        refreshContainer.setOnClickListener(new TitleRefreshLayout$1(this));
    }

    /**
     * 自动触发刷新
     */
    public void triggerRefresh() {
        // Set before the click so the click listener reports this refresh as automatic rather than
        // a tap.
        showingLastRead = true;
        refreshContainer.performClick();
    }

    public void finishRefresh(int count) {
        // Only a refresh that is still running posts the count; the text update runs later on the
        // handler, after stopSpinning has already cleared the flag.
        if (refreshing) {
            Message msg = new Message();
            msg.what = MSG_UPDATE_TEXT;
            msg.arg1 = count;
            handler.sendMessage(msg);
            stopSpinning();
        } else {
            stopSpinning();
        }
    }

    public void stopSpinning() {
        rotateAnimation.cancel();
        refreshing = false;
    }

    public void startSpinning() {
        // Spins only when a refresh is running and the animation has not already started; in every
        // other case it cancels the spin and clears refreshing.
        if (!refreshing || rotateAnimation.hasStarted()) {
            stopSpinning();
        } else {
            refreshIcon.startAnimation(rotateAnimation);
        }
    }

    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    private void updateCountText(int count) {
        // A positive count shows the formatted refresh_topic message; zero or a negative count
        // shows the refresh_topic_none text.
        if (count > 0) {
            refreshText.setText(getContext().getString(R.string.refresh_topic, count));
        } else {
            refreshText.setText(R.string.refresh_topic_none);
        }
        // Without a connection the text changes but does not slide down.
        if (NetworkUtils.isNetworkConnected(getContext())) {
            expandMargin();
        }
    }

    private void expandMargin() {
        // Each call adds 10 px to offset and, while that stays below 50 dp in pixels, sets the top
        // margin to offset plus 5 dp and schedules the next step in 10 ms. At a density of 2, max
        // is 100 px: offsets 10 to 90 are shown over nine steps, and at 100 the collapse is
        // scheduled 800 ms later without that margin being applied.
        int max = DensityUtil.dip2px(getContext(), 50);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) refreshText.getLayoutParams();
        offset += MARGIN_STEP;
        if (offset < max) {
            params.setMargins(0, offset + DensityUtil.dip2px(getContext(), 5), 0, 0);
            refreshText.setLayoutParams(params);
            handler.sendEmptyMessageDelayed(MSG_EXPAND, DELAY_STEP);
        } else {
            handler.sendEmptyMessageDelayed(MSG_COLLAPSE, COLLAPSE_DELAY);
        }
    }

    private void collapseMargin() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) refreshText.getLayoutParams();
        // Walks offset back down by 10 px every 10 ms; from 100 it shows 90 down to 10, then at 0
        // restores a zero margin and stops the spin.
        offset -= MARGIN_STEP;
        if (offset > 0) {
            params.setMargins(0, offset + DensityUtil.dip2px(getContext(), 5), 0, 0);
            handler.sendEmptyMessageDelayed(MSG_COLLAPSE, DELAY_STEP);
        } else {
            params.setMargins(0, 0, 0, 0);  // 把 margin 恢复原值
            stopSpinning();
        }
        refreshText.setLayoutParams(params);
    }

    public interface RefreshListener {
        void onRefresh();
    }

    private static class RefreshHandler extends Handler {
        /**
         * Held weakly so pending delayed messages do not keep the layout alive; messages arriving
         * after it is collected are dropped.
         */
        private final WeakReference<TitleRefreshLayout> layoutRef;

        public RefreshHandler(TitleRefreshLayout layout) {
            this.layoutRef = new WeakReference<TitleRefreshLayout>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            TitleRefreshLayout layout = layoutRef.get();
            if (layout == null)
                return;

            if (msg.what == MSG_UPDATE_TEXT) {
                layout.updateCountText(msg.arg1);
            } else if (msg.what == MSG_EXPAND) {
                layout.expandMargin();
            } else if (msg.what == MSG_COLLAPSE) {
                layout.collapseMargin();
            }
        }
    }

}
