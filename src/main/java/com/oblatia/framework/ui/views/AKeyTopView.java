/*
 * Animates a floating control between a round button (circularLayout) and a wider bar
 * (deformationLayout) by changing the bar's layout width between 50dp and 127dp. Callers construct
 * it and then call bindViews before anything else, because that call looks up every child view and
 * installs the click listeners. Taps on the button or bar reach onClickBody, which notifies the
 * Callback2, reports an event and schedules a collapse. Taps on collapsedLayout go through
 * HintLayoutClickListener to showOrStartCountdown. These paths share the expanded flag, the
 * animating guard, a three-second Timer countdown posted back through a Handler, and a persisted
 * ConfigStore flag that decides whether the hint image appears when the bar finishes expanding.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.ui.R;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description: A键回顶部
 */
public class AKeyTopView implements View.OnClickListener {
    /**
     * AspectJ static part describing onClick's signature; preClinit fills it once when the class
     * loads, so every onClick can build its join point from it.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart clickStaticPart = null;
    private final String tag = "AKeyTopView";
    public RelativeLayout baseLayout;
    public LinearLayout circularLayout;
    public RelativeLayout deformationLayout;
    public View keyTopView;
    public TextView tipView;
    /**
     * True while the bar is at expandedWidth; animateWidth flips it only when a width animation
     * reaches its end value, so during an animation it still describes the starting state.
     */
    private boolean expanded;
    private RelativeLayout contentLayout;
    private RelativeLayout collapsedLayout;
    private ImageView hintImage;
    private boolean blocked;
    /**
     * Set when a width animation starts and cleared on its last frame; while set, further
     * animateWidth calls return at once instead of stacking animations.
     */
    private boolean animating;
    private Context context;
    /**
     * Pixel widths of 127dp and 50dp, computed in bindViews; the width animation detects its end
     * by exact equality with these values.
     */
    private int expandedWidth;
    private int collapsedWidth;
    /**
     * Recreated by each startCountdown; each collapse or hide path cancels it first, so a pending
     * countdown cannot trigger a second collapse.
     */
    private Timer countdownTimer;
    /**
     * Ticks left before the countdown message is posted; reset to 3 whenever a countdown starts or
     * fires.
     */
    private int countdown = 3;
    private boolean fadeEnabled;
    /**
     * Set by collapseOrHide and consumed on the last frame of the bounce, where it hides the base
     * layout and shows the content layout again.
     */
    private boolean showAfterCollapse;
    private Callback2 callback;
    /**
     * Message code the timer posts to the handler when the countdown runs out.
     */
    private int countdownMessage = 1000;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates this
     * object, so the Timer thread's result is handled back on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == countdownMessage) {
                onCountdownFinished();
            }
            super.handleMessage(msg);
        }
    };

    static {
        preClinit();
    }

    private static void preClinit() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("AKeyTopView.java", AKeyTopView.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.views.AKeyTopView", "android.view.View", "v", "",
                        "void"), 288);
    }

    /**
     * collapsedLayout starts hidden; it becomes visible only when a width expansion finishes.
     */
    public AKeyTopView(Context context, RelativeLayout collapsedLayout, RelativeLayout contentLayout) {
        this.contentLayout = contentLayout;
        this.context = context;
        this.collapsedLayout = collapsedLayout;
        this.collapsedLayout.setVisibility(View.GONE);
    }

    /**
     * Must run before the other view methods: it computes both widths, starts the base hidden and
     * wires the click listeners. If tvAkeyTop is absent, the image view is used instead and
     * tipView is not assigned; when tvAkeyTop is found but is not a TextView, tipView is set to
     * null.
     */
    public void bindViews(View altpRoot) {
        expandedWidth = (int) DensityUtil.dp2px(context, 127);
        collapsedWidth = (int) DensityUtil.dp2px(context, 50);

        baseLayout = (RelativeLayout) altpRoot.findViewById(R.id.rl_base_akeytop);
        baseLayout.setVisibility(View.GONE);
        circularLayout = (LinearLayout) altpRoot.findViewById(R.id.llCircularAKeyTop);
        deformationLayout = (RelativeLayout) altpRoot.findViewById(R.id.rlDeformationAKeyTop);
        keyTopView = altpRoot.findViewById(R.id.tvAkeyTop);
        if (keyTopView == null) {
            keyTopView = altpRoot.findViewById(R.id.ivUiAkeyTop);
        } else {
            tipView = (keyTopView instanceof TextView) ? (TextView) keyTopView : null;
        }
        hintImage = (ImageView) altpRoot.findViewById(R.id.ivHint);
        setClickListeners();
    }

    private void setClickListeners() {
        circularLayout.setOnClickListener(this);
        deformationLayout.setOnClickListener(this);
        collapsedLayout.setOnClickListener(new HintLayoutClickListener(this));
    }

    /**
     * Called when collapsedLayout is tapped. If the hint is already recorded as shown, the bar
     * collapses at once (onCountdownFinished does nothing unless expanded); otherwise the hint
     * image is hidden and the bar collapses after three seconds.
     */
    public void showOrStartCountdown() {
        if (isHintShown()) onCountdownFinished();
        else {
            hintImage.setVisibility(View.GONE);
            startCountdown();
        }
    }

    private void animateScaleDown() {
        if (countdownTimer != null) countdownTimer.cancel();
        countdown = 3;
        final ValueAnimator animScaleDown = ValueAnimator.ofFloat(1f, 0.75f);
        animScaleDown.setDuration(160);
        deformationLayout.setVisibility(View.VISIBLE);
        animScaleDown.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (Float) animation.getAnimatedValue();
                if (VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB) {
                    circularLayout.setScaleX(scale);
                    circularLayout.setScaleY(scale);
                }
                if (scale == 0.75f) {
                    animScaleDown.removeUpdateListener(this);
                    circularLayout.setVisibility(View.INVISIBLE);
                    animateWidth();
                }
            }
        });
        animScaleDown.start();
    }

    /**
     * Toggles the bar's width over 240 ms: from 127dp down to 50dp when expanded, from 50dp up to
     * 127dp otherwise. ValueAnimator delivers the exact end value on its last frame, and that
     * frame makes the state changes, clears animating and flips expanded.
     */
    private void animateWidth() {
        if (animating) return;
        animating = true;//要开始动画了
        keyTopView.setVisibility(View.GONE);

        final ValueAnimator animWidth;
        final LayoutParams dLayoutParams = (LayoutParams) deformationLayout.getLayoutParams();
        if (expanded) {
            hintImage.setVisibility(View.GONE);
            animWidth = ValueAnimator.ofInt(expandedWidth, collapsedWidth);
        }
        //扩展
        else animWidth = ValueAnimator.ofInt(collapsedWidth, expandedWidth);
        animWidth.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    int newWidth = (Integer) animation.getAnimatedValue();
                    dLayoutParams.width = newWidth;
                    deformationLayout.requestLayout();
                    // expanded still holds the starting state here, so this branch is the
                    // collapse.
                    if (expanded) {
                        if (newWidth == collapsedWidth) {
                            //收缩
                            markHintShown();
                            // Collapse finished: the hint flag is persisted so later expansions
                            // skip the hint image, the bar is swapped for the round button, the
                            // bar width goes to 0 and the bounce plays.
                            collapsedLayout.setVisibility(View.GONE);
                            deformationLayout.setVisibility(View.INVISIBLE);
                            circularLayout.setVisibility(View.VISIBLE);
                            keyTopView.setVisibility(View.VISIBLE);
                            dLayoutParams.width = 0;
                            deformationLayout.requestLayout();
                            animateScaleBounce();
                            animating = false;//动画执行完毕了
                            animWidth.removeUpdateListener(this);
                            expanded = !expanded;
                        }
                    } else if (newWidth == expandedWidth) {
                        //扩展
                        collapsedLayout.setVisibility(View.VISIBLE);
                        keyTopView.setVisibility(View.VISIBLE);
                        // Until a collapse has completed, an expansion shows the hint image and
                        // waits for a tap; after that, each expansion starts the three-second
                        // auto-collapse instead.
                        if (!isHintShown()) {
                            hintImage.setVisibility(View.VISIBLE);
                        } else {
                            startCountdown();
                        }
                        animating = false;//动画执行完毕了
                        animWidth.removeUpdateListener(this);
                        expanded = !expanded;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        animWidth.setDuration(240);
        animWidth.start();
    }

    /**
     * Cancels any previous countdown and starts a Timer that ticks each second after a one-second
     * delay. Trace: tick 1 takes countdown from 3 to 2, tick 2 from 2 to 1, and tick 3 sees 1,
     * posts countdownMessage, cancels the timer and resets to 3. The handler therefore fires about
     * three seconds after the call.
     */
    private void startCountdown() {
        if (countdownTimer != null) countdownTimer.cancel();
        countdown = 3;
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, which is why the result goes through the handler
                // rather than touching views here.
                if (countdown == 1) {
                    Message msg = new Message();
                    msg.what = countdownMessage;
                    handler.sendMessage(msg);
                    countdownTimer.cancel();
                    countdown = 3;
                } else countdown--;
            }
        }, 1000l, 1000l);
    }

    /**
     * Bounce for the round button after a collapse: scale goes from 0.75 to 1.1 in 120 ms, then
     * from 1.1 back to 1 in 80 ms, chained by the AnimatorSet. Scaling is applied only on API 11
     * and up; below that the animators run but change nothing.
     */
    private void animateScaleBounce() {
        final ValueAnimator animScaleUp = ValueAnimator.ofFloat(1.1f, 1f);
        animScaleUp.setDuration(80);
        final ValueAnimator animScaleDown = ValueAnimator.ofFloat(0.75f, 1.1f);
        animScaleDown.setDuration(120);
        animScaleUp.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (Float) animation.getAnimatedValue();
                if (VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB) {
                    circularLayout.setScaleX(scale);
                    circularLayout.setScaleY(scale);
                }
                // Last frame of the bounce stops any countdown. If collapseOrHide asked for it,
                // this frame also hides the base and shows the content, and clears the request so
                // it applies once.
                if (scale == 1f) {
                    if (countdownTimer != null) countdownTimer.cancel();
                    if (showAfterCollapse) {
                        showAfterCollapse = false;
                        hideBase();
                        if (contentLayout != null)
                            contentLayout.setVisibility(View.VISIBLE);
                    }
                    animScaleUp.removeUpdateListener(this);//移除动画
                }
            }
        });
        animScaleDown.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (Float) animation.getAnimatedValue();

                if (VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB) {
                    circularLayout.setScaleX(scale);
                    circularLayout.setScaleY(scale);
                }
                if (scale == 1.1f) {
                    animScaleDown.removeUpdateListener(this);//移除动画
                }
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.play(animScaleDown).before(animScaleUp);//先放大，再回落
        set.start();
    }

    /**
     * Shared click body for the round button and the bar, the two views carrying these ids. It
     * notifies the callback when one is set, dismisses the hint, schedules a collapse and reports
     * the event with a count of 2.
     */
    static final void onClickBody(AKeyTopView keyTop, View v, org.aspectj.lang.JoinPoint joinPoint) {
        int id = v.getId();
        if (id == R.id.rlDeformationAKeyTop || id == R.id.llCircularAKeyTop) {
            Callback2 callback = keyTop.callback;
            if (callback != null) {
                callback.onTriggered();
            }
            keyTop.hintImage.setVisibility(View.GONE);
            keyTop.scheduleHide();
            keyTop.reportClick(2);
        }
    }

    // The click runs through the aspect's around advice, which then invokes onClickBody.
    @Override
    public void onClick(View v) {
        try {
            // The join point uses this as both the executing object and the target, with the
            // clicked view as its single argument.
            org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // Packed as target, view, join point, the order in which the AroundClosure subclasses
            // in this package read their state array by index.
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new AKeyTopViewClickAdvice(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the advice threw, checked or not, unchanged rather than wrapped.
            throw sneakyRethrow(throwable);
        }
    }


    /**
     * Sends the floatScrollTop event to EventTracker with the count as a string; for example,
     * times 2 becomes "2".
     */
    private void reportClick(int times) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("次数", times + "");
        EventTracker.trackEventMap(context, "floatScrollTop", map);
    }

    /**
     * Cancels the countdown, then collapses 300 ms later only if the bar is still expanded.
     * Because animateWidth toggles, the delayed check keeps an already finished collapse from
     * turning into an expansion.
     */
    public void scheduleHide() {
        if (countdownTimer != null) countdownTimer.cancel();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (expanded) {
                    deformationLayout.setVisibility(View.INVISIBLE);
                    animateWidth();
                }
            }
        }, 300);
    }

    /**
     * When expanded: hides the content layout, stores showApply for the end of the bounce, stops
     * the countdown and collapses. With showApply true, the content reappears and the base hides
     * once the bounce ends. When not expanded, it only hides the base layout.
     */
    public void collapseOrHide(boolean showApply) {
        if (expanded) {
            hideContent();
            showAfterCollapse = showApply;
            if (countdownTimer != null) countdownTimer.cancel();
            animateWidth();
        } else hideBase();
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isBlocked() {
        return blocked;
    }

    /**
     * Target of the countdown message and of showOrStartCountdown; it only collapses, because
     * calling animateWidth while not expanded would expand instead.
     */
    private void onCountdownFinished() {
        if (expanded) {
            if (countdownTimer != null) countdownTimer.cancel();
            animateWidth();
        }
    }

    public void setFaded(boolean fade) {
        this.fadeEnabled = fade;
        if (fade) all(circularLayout.getAlpha(), 0.6f);
    }

    private void all(float from, float to) {
        if (VERSION.SDK_INT < VERSION_CODES.HONEYCOMB) return;

        final ValueAnimator animAlpha = ValueAnimator.ofFloat(from, to);
        animAlpha.setDuration(200);
        animAlpha.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                if (VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB) {
                    if (alpha == 0.6f) animAlpha.removeUpdateListener(this);
                }
            }
        });
        animAlpha.start();
    }

    /**
     * The null check lets these run even before bindViews has assigned baseLayout.
     */
    public void showBase() {
        if (baseLayout != null) baseLayout.setVisibility(View.VISIBLE);
    }

    public void hideBase() {
        if (baseLayout != null) baseLayout.setVisibility(View.GONE);
    }

    public void hideContent() {
        if (this.contentLayout != null) {
            this.contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Persisted flag under key a_key_top, false until the first completed collapse calls
     * markHintShown; nothing here sets it back to false.
     */
    private boolean isHintShown() {
        return ConfigStore.getBoolean(context, "a_key_top", false);
    }

    private void markHintShown() {
        ConfigStore.saveBoolean(context, "a_key_top", true);
    }

    /**
     * T is inferred as RuntimeException at the call site, so no checked exception has to be
     * declared. The RuntimeException return type lets callers write throw for flow analysis; the
     * method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Notified on each tap of the round button or the bar, before the collapse is scheduled.
     */
    public interface Callback2 {
        void onTriggered();
    }
}
