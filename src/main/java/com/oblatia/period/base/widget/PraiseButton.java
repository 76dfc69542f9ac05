/*
 * A horizontal row with an unpraised icon, a praised icon and a count text, switched by alpha and
 * scale animations. Taps arrive through PraiseButton$2, which calls performPraise or
 * playToggleAnimation. performPraise flips praised and adjusts count. Praising with animation on
 * cross-fades the icons and plays a twelve-frame popup over the icon, driven by a Handler loop. It
 * also posts a count increment for when the frames end. setPraised and setCount set state from
 * outside, and both drop any pending increment. The animating flag makes taps and performPraise
 * return early until the running animation clears it.
 */
package com.oblatia.period.base.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.period.base.widget.inputbar.ViewNumUtil;
import com.oblatia.sdk.core.DensityUtil;

/**
 * 通用：点赞动画按钮
 */
public class PraiseButton extends LinearLayout {
    private static final String TAG = "PraiseButton";
    /**
     * Milliseconds between popup frames: after the 160 ms start delay, twelve frames take 480 ms.
     */
    private static final int FRAME_DELAY = 40;
    /**
     * Values of the PraiseButtonStyle attribute; style chooses the inflated layout and how the
     * count is formatted.
     */
    private static final int STYLE_HORIZONTAL = 0;
    private static final int STYLE_VERTICAL = 1;

    /**
     * These four fields are package-private so the click listener can read them.
     */
    Context context;
    PraiseInterceptor interceptor;
    boolean praised = false;
    boolean showToast = true;
    private TextView countView;
    private ImageView popupImage;
    private PopupWindow popupWindow;
    /**
     * 55dp in pixels, used only to centre the popup over fingerLayout.
     */
    private int popupSize;

    private ViewGroup fingerLayout;

    private ImageView noPraiseIcon, praiseIcon;
    private AnimatorSet hideSet, showSet;
    private Handler handler;
    /**
     * Index of the next frame to show; dismissFinger resets it to 0.
     */
    private int frameIndex = 0;
    private int[] frameResIds = new int[]{
            R.drawable.apk_ani_good1, R.drawable.apk_ani_good2, R.drawable.apk_ani_good3,
            R.drawable.apk_ani_good4, R.drawable.apk_ani_good5, R.drawable.apk_ani_good6,
            R.drawable.apk_ani_good7, R.drawable.apk_ani_good8, R.drawable.apk_ani_good9,
            R.drawable.apk_ani_good10, R.drawable.apk_ani_good11, R.drawable.apk_ani_good12,
    };
    private Runnable frameRunnable;
    /**
     * Last posted delayed count increment, removed by setPraised and setCount so it cannot change
     * a value set from outside.
     */
    private Runnable pendingIncrement;
    /**
     * True while the praise animation, the popup frames or a toggle animation run.
     */
    boolean animating = false;
    private int[] location = new int[2];
    private int count;
    boolean animationEnabled = true;
    private int style = STYLE_HORIZONTAL;
    /**
     * Horizontal style only: whether a count of zero or less writes "0" instead of leaving the
     * text as is.
     */
    private boolean showZero;

    public PraiseButton(Context context) {
        super(context);
        init(context, null);
    }

    public PraiseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, com.oblatia.period.base.R.styleable.PraiseButton);
            // Style is read before inflating because it decides which layout is used.
            style = typedArray.getInt(com.oblatia.period.base.R.styleable.PraiseButton_PraiseButtonStyle, STYLE_HORIZONTAL);
            typedArray.recycle();
        }

        this.context = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        popupSize = DensityUtil.dip2px(context, 55.0F);

        handler = new Handler();
        frameRunnable = new Runnable() {
            @Override
            public void run() {
                // Shows one frame, advances, and reposts itself every 40 ms. At index 12, past the
                // last frame, it ends the popup through dismissFinger.
                if (frameIndex <= frameResIds.length - 1) {
                    popupImage.setImageResource(frameResIds[frameIndex]);
                    frameIndex++;
                    handler.postDelayed(frameRunnable, FRAME_DELAY);
                } else {
                    dismissFinger();
                }
            }
        };

        View view;
        if (isHorizontal()) {
            // Inflated with this view as root, so the children are attached directly to the
            // button.
            view = LayoutInflater.from(this.context).inflate(com.oblatia.period.base.R.layout.layout_short_video_praise_button, this);
        } else {
            view = LayoutInflater.from(this.context).inflate(com.oblatia.period.base.R.layout.layout_short_video_praise_button_vertical, this);
        }
        fingerLayout = (ViewGroup) view.findViewById(R.id.rl_finger);
        noPraiseIcon = (ImageView) view.findViewById(R.id.iv_no_praise);
        // Both icons start opaque; setPraised hides one of them.
        noPraiseIcon.setAlpha(1f);
        praiseIcon = (ImageView) view.findViewById(R.id.iv_praise);
        praiseIcon.setAlpha(1f);

        countView = (TextView) view.findViewById(R.id.tv_praise_count);

        setOnClickListener(new PraiseButton$2(this));
    }

    private boolean isHorizontal() {
        return style == STYLE_HORIZONTAL;
    }

    /**
     * Gives fingerLayout a 16dp left margin and centres both icons, which share one params object.
     * The RelativeLayout params only take effect when the parent is a RelativeLayout.
     */
    public void layoutIcons() {
        RelativeLayout.LayoutParams viewGroupLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        viewGroupLp.setMargins(DensityUtil.dip2px(getContext(), 16.0F), 0, 0, 0);
        fingerLayout.setLayoutParams(viewGroupLp);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        praiseIcon.setLayoutParams(layoutParams);
        noPraiseIcon.setLayoutParams(layoutParams);
    }

    /**
     * Ends a popup run: clears animating, rewinds the frames and removes queued frame callbacks.
     * showFinger calls it first, so a new run always starts at frame 0.
     */
    private void dismissFinger() {
        animating = false;
        frameIndex = 0;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        handler.removeCallbacks(frameRunnable);
    }

    /**
     * Builds a fresh untouchable popup with a transparent background each time, so touches pass
     * through it, and starts frames after 160 ms. Example: x=100, width 80 and popupSize 110 give
     * (200+80)/2-55 = 85 as the left edge.
     */
    private void showFinger(View anchor) {
        dismissFinger();
        animating = true;
        popupImage = new ImageView(context);
        popupWindow = new PopupWindow(popupImage, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 无法手动取消（无法点击按钮，或穿透点击）
        popupWindow.setTouchable(false);
        popupWindow.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        fingerLayout.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT,
                // 以fingerLayout的中心点为弹窗中心
                (x + x + fingerLayout.getWidth()) / 2 - popupSize / 2
                , (y + y + fingerLayout.getHeight()) / 2 - popupSize / 2);
        handler.postDelayed(frameRunnable, 160);
    }

    /**
     * The praised argument picks the icon to show: true shows the praised icon. Alphas switch at
     * once, and the shown icon scales 0.5→1.3→1.0 over 240 ms after an 80 ms delay. The set is
     * held only locally, so its end listener is what clears animating.
     */
    final void playToggleAnimation(boolean praised) {
        cancelAnimations();
        animating = true;
        final ImageView showIcon, finalIcon;
        if (praised) {
            // 已点赞：显示【已赞】
            showIcon = praiseIcon;
            finalIcon = noPraiseIcon;
        } else {
            // 未点赞：显示【未赞】
            showIcon = noPraiseIcon;
            finalIcon = praiseIcon;
        }
        // Without animation the icons swap immediately and nothing blocks later taps.
        if (!animationEnabled) {
            animating = false;
            showIcon.setAlpha(1f);
            finalIcon.setAlpha(0f);
            return;
        }
        AnimatorSet toPraiseSet = new AnimatorSet();
        // 放大
        ObjectAnimator scaleXAmt = ObjectAnimator.ofFloat(showIcon, "scaleX", 0.5f, 1.3f, 1.0f);
        scaleXAmt.setDuration(240);
        ObjectAnimator scaleYAmt = ObjectAnimator.ofFloat(showIcon, "scaleY", 0.5f, 1.3f, 1.0f);
        scaleYAmt.setDuration(240);
        toPraiseSet.setStartDelay(80);
        toPraiseSet.playTogether(scaleXAmt, scaleYAmt);
        toPraiseSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        showIcon.setAlpha(1f);
        finalIcon.setAlpha(0f);
        toPraiseSet.start();
    }

    /**
     * Over 80–160 ms the unpraised icon shrinks 0.9→0.3 and fades out. From 80 ms the praised icon
     * scales 0.5→1.3→1.0 and fades in, so the icons finish swapping after about 320 ms. No
     * listener ends this set: animating is cleared by dismissFinger when the popup frames end at
     * 160+12×40 = 640 ms.
     */
    private void playPraiseAnimation() {
        cancelAnimations();
        animating = true;
        // hideSet and showSet are kept in fields so cancelAnimations can stop them.
        hideSet = new AnimatorSet();

        // 未赞图标：缩小->透明
        ObjectAnimator scaleXAmt = ObjectAnimator.ofFloat(noPraiseIcon, "scaleX", 0.9f, 0.3f);
        scaleXAmt.setDuration(80);
        scaleXAmt.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator scaleYAmt = ObjectAnimator.ofFloat(noPraiseIcon, "scaleY", 0.9f, 0.3f);
        scaleYAmt.setDuration(80);
        scaleYAmt.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator hideAmt = ObjectAnimator.ofFloat(noPraiseIcon, "alpha", 1f, 0f);
        hideAmt.setDuration(160);
        hideAmt.setInterpolator(new DecelerateInterpolator());
        hideSet.playTogether(scaleXAmt, scaleYAmt, hideAmt);

        showSet = new AnimatorSet();
        // 点赞：放大
        ObjectAnimator scaleXAmt2 = ObjectAnimator.ofFloat(praiseIcon, "scaleX", 0.5f, 1.3f, 1.0f);
        scaleXAmt2.setDuration(240);
        ObjectAnimator scaleYAmt2 = ObjectAnimator.ofFloat(praiseIcon, "scaleY", 0.5f, 1.3f, 1.0f);
        scaleYAmt2.setDuration(240);
        ObjectAnimator showAmt = ObjectAnimator.ofFloat(praiseIcon, "alpha", 0f, 1f);
        showAmt.setDuration(200);
        showAmt.setInterpolator(new DecelerateInterpolator());
        showSet.setStartDelay(80);
        showSet.playTogether(scaleXAmt2, scaleYAmt2, showAmt);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(hideSet, showSet);
        set.start();
        showFinger(praiseIcon);
    }

    /**
     * Resets scale because a cancelled animation can leave an icon mid-size, then shows exactly
     * one icon by alpha. The count and the popup are left as they are.
     */
    public void setPraised(boolean praised) {
        this.praised = praised;
        countView.removeCallbacks(pendingIncrement);
        cancelAnimations();
        noPraiseIcon.setScaleX(1f);
        noPraiseIcon.setScaleY(1f);
        praiseIcon.setScaleX(1f);
        praiseIcon.setScaleY(1f);
        if (praised) {
            praiseIcon.setAlpha(1f);
            noPraiseIcon.setAlpha(0f);
        } else {
            praiseIcon.setAlpha(0f);
            noPraiseIcon.setAlpha(1f);
        }
        praiseIcon.setVisibility(VISIBLE);
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    public void setCount(int count) {
        this.count = count;
        countView.removeCallbacks(pendingIncrement);
        if (isHorizontal()) {
            // Example: 25300 shows "2万" by integer division; 9999 shows "9999"; 0 shows "0" only
            // with showZero.
            if (count <= 0) {
                if (showZero) {
                    countView.setText("0");
                }
            } else if (count >= 10000) {
                countView.setText(count / 10000 + "万");
            } else {
                countView.setText(String.valueOf(count));
            }
        } else {
            // In vertical style a formatted "0" is replaced by "赞".
            setCountText(countView, count, "赞");
        }
    }

    /**
     * Acts only in vertical style; the empty-count label is used when ViewNumUtil formats the
     * value as "0".
     */
    private void setCountText(TextView textView, int value, String defaultString) {
        if (!isHorizontal() && textView != null) {
            String countStr = ViewNumUtil.formatCount(value);
            if ("0".equals(countStr)) {
                countStr = defaultString;
            }
            textView.setText(countStr);
        }
    }

    /**
     * 取消动画
     */
    public void cancelAnimations() {
        // Only hideSet and showSet are cancelled; the popup frame loop and a toggle set keep
        // running.
        animating = false;
        if (hideSet != null && hideSet.isRunning()) {
            hideSet.cancel();
        }
        if (showSet != null && showSet.isRunning()) {
            showSet.cancel();
        }
    }

    /**
     * 执行点赞操作（取消点赞、点赞）：UI->数量->取反状态
     */
    final void performPraise() {
        // Unpraising takes one off the count at once and leaves the icons untouched.
        if (animating) {
            return;
        }
        // 取消点赞：数量减一，不动画
        if (praised) {
            count--;
            setCount(count);
        }
        // 点赞
        else {
            // Animated praise: the increment lands at 640 ms, together with the last popup tick.
            // Example: 9 becomes 10 then.
            if (animationEnabled) {
                playPraiseAnimation();
                countView.postDelayed(pendingIncrement = new Runnable() {
                    @Override
                    public void run() {
                        count++;
                        setCount(count);
                    }
                }, 640);
            } else {
                // Without animation the icons swap and the count goes up straight away.
                cancelAnimations();
                animating = false;
                praiseIcon.setAlpha(1f);
                noPraiseIcon.setAlpha(0f);
                count++;
                setCount(count);
            }
        }
        // Flipped at once in both paths, so during the 640 ms delay praised already reads true.
        praised = !praised;
    }

    public void setInterceptor(PraiseInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public TextView getCountView() {
        return countView;
    }

    public int getCount() {
        return count;
    }

    /**
     * Writes the placeholder text without changing the count field.
     */
    public void resetCountText() {
        if (countView != null) {
            if (!isHorizontal()) {
                countView.setText("赞");
            } else {
                countView.setText("0");
            }
        }
    }

    public void setShowZero(boolean showZero) {
        this.showZero = showZero;
    }

    /**
     * to carries the state a tap would move to; the click listener passes !praised.
     */
    public interface PraiseInterceptor {
        boolean canPraise(boolean to);
    }
}
