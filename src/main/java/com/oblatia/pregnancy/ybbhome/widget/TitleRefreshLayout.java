/*
 * Header row with a title and a refresh button that spins once a refresh starts and later slides a
 * count message down and back up. Clicks on the refresh area go to TitleRefreshLayout$1, which
 * starts rotateAnimation and sets refreshing. Handler messages drive the text slide:
 * MSG_UPDATE_COUNT sets the text and, when connected, starts expandMargin, which lowers the text's
 * top margin one step every 10 ms, holds for FINAL_DELAY, then shrinkMargin raises it step by step
 * and finally calls stopAnimation. The offset field carries the slide position from one message to
 * the next.
 */
package com.oblatia.pregnancy.ybbhome.widget;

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
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;

import java.lang.ref.WeakReference;

/**
 * 标题+刷新
 *
 */
public class TitleRefreshLayout extends RelativeLayout {

    //判断是否是从最近阅读过来的
    boolean fromLastRead = false;

    /**
     * 移动距离
     */
    private static final int ANIM_STEP = 10;
    /**
     * Pixels removed from offset per shrink tick; equal to ANIM_STEP, so the text rises in as many
     * ticks as it took to go down.
     */
    private static final int SHRINK_STEP = 10;


    /**
     * Milliseconds the text stays at its lowest position before shrinking starts.
     */
    private static final int FINAL_DELAY = 800;

    /**
     * Values of msg.what handled by RefreshHandler; for MSG_UPDATE_COUNT, arg1 carries the count.
     */
    public static final int MSG_UPDATE_COUNT = 953;
    public static final int MSG_EXPAND_STEP = 955;
    public static final int MSG_SHRINK_STEP = 956;


    /**
     * 标题
     */
    private TextView titleText;
    /**
     * 刷新
     */
    private TextView refreshText;

    /**
     * 刷新按钮
     */
    ImageView refreshIcon;

    private LinearLayout refreshLayout;

    /**
     * 主页Fragment
     */
    HomeFragmentController controller;

    /**
     * When set, a click asks this callback to refresh instead of calling controller.loadNewsTalks.
     */
    RefreshCallback refreshCallback;

    public interface RefreshCallback {
        void requestRefresh();
    }


    /**
     * 上分割线
     */
    private View topDivider;
    /**
     * 下分割线
     */
    private View bottomDivider;

    private Handler handler;

    /**
     * Built once in init and reused for every spin; it repeats indefinitely, so only cancel ends
     * it.
     */
    RotateAnimation rotateAnimation;

    /**
     * True from a started refresh until stopAnimation; it blocks new refreshes and tells
     * resumeAnimation whether to restart the spin.
     */
    boolean refreshing;

    /**
     * Current downward slide in pixels, shared by expandMargin and shrinkMargin across messages; a
     * full expand and shrink cycle starting at 0 ends at 0.
     */
    private int offset;

    public TitleRefreshLayout(Context context) {
        super(context);
        init(context, null);
    }

    public TitleRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleRefreshLayout);
        // layout_type defaults to 1, so only an explicit 0 picks the first layout and any other
        // value picks the second.
        int mode = a.getInteger(R.styleable.TitleRefreshLayout_layout_type, 1);
        a.recycle();

        // Messages go to this handler, which holds the layout only weakly.
        handler = new RefreshHandler(this);

        if (mode == 0) {
            SkinManager2.from(getContext()).getLayoutInflater().inflate(R.layout.ybb_item_homepage_topic_title, this);
        } else {
            SkinManager2.from(getContext()).getLayoutInflater().inflate(R.layout.ybb_item_homepage_topic_title_2, this);
        }
        initViews();

        // One full turn about the icon's own center every 500 ms with a linear interpolator, so
        // the spin speed stays constant across repeats.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(500);
    }

    public void setController(HomeFragmentController controller) {
        this.controller = controller;
    }

    public void setBottomDividerVisibility(int visibility) {
        if (bottomDivider == null) {
            return;
        }
        bottomDivider.setVisibility(visibility);
    }

    public void setTopDividerVisibility(int visibility) {
        if (topDivider == null) {
            return;
        }
        topDivider.setVisibility(visibility);
    }

    /**
     * Both layouts chosen in init must provide these ids; refreshLayout is used at once, and
     * titleText, refreshText and refreshIcon are used later without checks.
     */
    private void initViews() {
        this.titleText = (TextView) findViewById(R.id.tvTitleName);
        topDivider = findViewById(R.id.topDivider);
        bottomDivider = findViewById(R.id.bottom_divider);
        refreshText = (TextView) findViewById(R.id.tv_refresh);
        refreshIcon = (ImageView) findViewById(R.id.iv_refresh);
        refreshLayout = (LinearLayout) findViewById(R.id.ll_refresh);
        refreshLayout.setOnClickListener(new TitleRefreshLayout$1(this));

    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Marks the next click as coming from last-read and runs it through performClick, so it passes
     * the same tracking, network and refreshing checks as a tap; the listener clears the flag
     * again.
     */
    public void triggerRefresh() {
        fromLastRead = true;
        refreshLayout.performClick();
    }

    /**
     * Cancel also ends the infinite repeat; clearing refreshing lets the next click start a new
     * refresh.
     */
    public void stopAnimation() {
        rotateAnimation.cancel();
        refreshing = false;
    }

    /**
     * Restarts the spin only when a refresh is still marked running and the animation reports it
     * has not started.
     */
    public void resumeAnimation() {

        if (refreshing) {
            if (!rotateAnimation.hasStarted()) {
                refreshIcon.startAnimation(rotateAnimation);
            }
        }
    }

    public void setRefreshCallback(RefreshCallback callback) {
        this.refreshCallback = callback;
    }

    /**
     * Static and holding a weak reference, so pending delayed messages do not keep the layout
     * alive; messages that arrive after it is collected are ignored.
     */
    private static class RefreshHandler extends Handler {
        private final WeakReference<TitleRefreshLayout> layoutRef;

        public RefreshHandler(TitleRefreshLayout layout) {
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            TitleRefreshLayout layout = layoutRef.get();
            if (layout == null) {
                return;
            }

            if (msg.what == MSG_UPDATE_COUNT) {
                layout.updateCount(msg.arg1);
            } else if (msg.what == MSG_EXPAND_STEP) {
                layout.expandMargin();
            } else if (msg.what == MSG_SHRINK_STEP) {
                layout.shrinkMargin();
            }
        }
    }

    /**
     * Example: a count of 3 shows refresh_topic formatted with 3, while 0 or a negative count
     * shows refresh_topic_none; without a connection the text changes but does not slide.
     */
    private void updateCount(int count) {
        if (count > 0) {
            refreshText.setText(getContext().getString(R.string.refresh_topic, count));
        } else {
            refreshText.setText(R.string.refresh_topic_none);
        }
        if (NetworkUtils.isConnected(getContext()))
            expandMargin();
    }

    /**
     * One downward tick. For example, if marginTop is 150 px and the 5 dp pad is 15 px, offsets 10
     * to 140 give top margins 25 to 155 over 14 ticks 10 ms apart; at 150 the text stays put and
     * shrinking is queued FINAL_DELAY later.
     */
    private void expandMargin() {

        int marginTop = DensityUtil.dp2px(getContext(), 50f);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) refreshText.getLayoutParams();
        // offset is increased before the test, so the last margin applied belongs to the step just
        // below marginTop.
        offset += ANIM_STEP;
        //下拉
        if (offset < marginTop) {
            layoutParams.setMargins(0, offset + DensityUtil.dp2px(getContext(), 5f), 0, 0);
            refreshText.setLayoutParams(layoutParams);
            handler.sendEmptyMessageDelayed(MSG_EXPAND_STEP, 10);
        } else {

            // No margin is set on this final tick; the text stays at the previous step.
            handler.sendEmptyMessageDelayed(MSG_SHRINK_STEP, FINAL_DELAY);
        }
    }

    /**
     * One upward tick mirroring expandMargin; once offset reaches 0 or less it clears the margin
     * and calls stopAnimation, so the spin and refreshing end only after the text is back.
     */
    private void shrinkMargin() {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) refreshText.getLayoutParams();

        offset -= SHRINK_STEP;
        if (offset > 0) {
            layoutParams.setMargins(0, offset + DensityUtil.dp2px(getContext(), 5f), 0, 0);
            handler.sendEmptyMessageDelayed(MSG_SHRINK_STEP, 10);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
            stopAnimation();
        }
        // Applied after both branches, so the reset to zero margin also takes effect.
        refreshText.setLayoutParams(layoutParams);
    }
}
