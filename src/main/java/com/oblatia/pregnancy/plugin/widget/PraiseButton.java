/*
 * Like button made of two stacked icons (plain and praised) and a count label. Clicks go to
 * PraiseButton$2, which asks an OnPraiseListener and then calls togglePraise or animateScale.
 * togglePraise flips praised and adjusts praiseCount; when praising, it posts playPraiseEffect,
 * which fades the plain icon out, scales the praised icon in and plays a 12-frame animation in a
 * PopupWindow driven by handler and frameRunnable. The animating flag blocks clicks while an
 * effect runs. reset stops popup frames and view animations and clears the flag; it runs before
 * each effect and in setPraised.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.DensityUtil;

public class PraiseButton extends RelativeLayout {

    private static final String TAG = "PraiseButton";

    /**
     * With a 160 ms start delay and 12 frames, the first frame shows at 160 ms, the last at 600
     * ms, and the popup closes at 640 ms.
     */
    private static final int FRAME_DELAY = 40;


    /**
     * Package-private so the click handler can pass it to ToastUtils.
     */
    Context context;
    private ImageView noPraiseIcon;
    private ImageView praiseIcon;
    private TextView countView;
    private ImageView popupImage;
    private PopupWindow popupWindow;
    /**
     * Last value given to setPraiseCount; togglePraise steps it by one from here.
     */
    private int praiseCount;
    /**
     * The popup is a square of 50 dp, converted to pixels here.
     */
    private int popupSize;
    private Handler handler;

    public PraiseButton(Context context) {
        super(context);
        init(context);
    }

    public PraiseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Only setPraised writes this; the click handler reads it.
     */
    boolean praised = false;
    /**
     * Index of the next popup frame to show; set back to 0 when the sequence ends or on reset.
     */
    private int frameIndex = 0;

    private void init(Context context) {
        this.context = context;
        popupSize = DensityUtil.dip2px(context, 50);
        handler = new Handler();

        // Inflating with this as root attaches the layout's children to this RelativeLayout, so
        // the lookups below search this view.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.praise_button_layout, this);

        noPraiseIcon = (ImageView) inflate.findViewById(R.id.iv_no_praise);
        noPraiseIcon.setVisibility(View.VISIBLE);
        SkinManager.getInstance().setDrawable(noPraiseIcon, R.drawable.all_comment_btn_good);

        praiseIcon = (ImageView) inflate.findViewById(R.id.iv_praise);
        SkinManager.getInstance().setDrawable(praiseIcon, R.drawable.all_comment_btn_good_hover);

        praiseIcon.setVisibility(View.GONE);

        countView = (TextView) inflate.findViewById(R.id.tv_praise_count);
        // The hint shows whenever setPraiseCount leaves the text empty (count <= 0). The hint
        // field is already set here, because field initializers run before the constructor body
        // calls init.
        countView.setHint(hint);

        setOnClickListener(new PraiseButton$2(this));
    }

    /**
     * Array order is play order; frameRunnable walks it by frameIndex.
     */
    private int[] praiseFrames = {
            R.drawable.apk_ani_good1,
            R.drawable.apk_ani_good2,
            R.drawable.apk_ani_good3,
            R.drawable.apk_ani_good4,
            R.drawable.apk_ani_good5,
            R.drawable.apk_ani_good6,
            R.drawable.apk_ani_good7,
            R.drawable.apk_ani_good8,
            R.drawable.apk_ani_good9,
            R.drawable.apk_ani_good10,
            R.drawable.apk_ani_good11,
            R.drawable.apk_ani_good12};

    // 在弹窗中逐帧播放点赞动画，播完后关闭弹窗
    private Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            // Once frameIndex passes the last index (11), this tick ends the effect instead of
            // showing a frame.
            if (frameIndex > praiseFrames.length - 1) {
                animating = false;
                popupImage.setVisibility(View.GONE);
                frameIndex = 0;
                popupWindow.dismiss();
                // Nulling it stops a later reset from dismissing the same popup again.
                popupWindow = null;
            } else {
                popupImage.setImageResource(praiseFrames[frameIndex]);
                frameIndex++;
                handler.postDelayed(frameRunnable, FRAME_DELAY);
            }
        }
    };

    private void showPopupAnimation() {
        // A new popup is built for each effect; playPraiseEffect has already dismissed any earlier
        // one through reset.
        popupImage = new ImageView(context);

        popupWindow = new PopupWindow(popupImage, popupSize, popupSize, true);
        popupWindow.setTouchable(false);

        popupWindow.setTouchInterceptor(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));

        praiseIcon.getLocationOnScreen(location);
        // Centres the popup on the icon. Example: icon x 100, popupSize 150 px, icon width 60
        // gives 100 - 75 + 30 = 55.
        popupWindow.showAtLocation(praiseIcon, Gravity.LEFT | Gravity.TOP,
                location[0] - popupSize / 2 + noPraiseIcon.getMeasuredWidth() / 2,
                location[1] - popupSize / 2 + noPraiseIcon.getMeasuredHeight() / 2);

        handler.postDelayed(frameRunnable, 160);
    }

    boolean animating = false;

    /**
     * Shows one icon and bounces it from scale 0.5 up to 1.3 and back to 1 over 240 ms, after an
     * 80 ms delay. praise selects which icon is shown and which is hidden. animating is cleared
     * only in onAnimationEnd, or by a later reset.
     */
    final void animateScale(boolean praise) {
        reset();

        animating = true;
        final ImageView toShow;
        final ImageView toHide;
        if (praise) {
            toShow = praiseIcon;
            toHide = noPraiseIcon;
        } else {
            toShow = noPraiseIcon;
            toHide = praiseIcon;
        }
        final AnimatorSet scaleAnimatorSet = new AnimatorSet();

        ObjectAnimator animeX = ObjectAnimator.ofFloat(toShow, "scaleX", 0.5f, 1.3f, 1);
        animeX.setDuration(240);

        ObjectAnimator animeY = ObjectAnimator.ofFloat(toShow, "scaleY", 0.5f, 1.3f, 1);
        animeY.setDuration(240);

        scaleAnimatorSet.setStartDelay(80);

        scaleAnimatorSet.playTogether(animeX, animeY);
        scaleAnimatorSet.addListener(new Animator.AnimatorListener() {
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

        toShow.setVisibility(View.VISIBLE);
        toHide.setVisibility(View.GONE);

        scaleAnimatorSet.start();
    }

    /**
     * Full praise effect. The plain icon shrinks and fades out, while the praised icon scales and
     * fades in. The popup frame sequence runs at the same time.
     */
    private void playPraiseEffect() {
        reset();

        animating = true;

        AnimationSet outAnimation = new AnimationSet(false);
        // fillAfter keeps the plain icon at its faded end state until reset clears its animation.
        outAnimation.setFillAfter(true);

        // Shrinks from 0.9 to 0.3 about the icon centre in 80 ms, while the alpha fade below takes
        // 160 ms.
        ScaleAnimation scale = new ScaleAnimation(0.9f, 0.3f, 0.9f, 0.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(80);
        scale.setInterpolator(new AccelerateDecelerateInterpolator());
        outAnimation.addAnimation(scale);

        AlphaAnimation alphaOut = new AlphaAnimation(1, 0);
        alphaOut.setDuration(160);
        alphaOut.setInterpolator(new DecelerateInterpolator());
        outAnimation.addAnimation(alphaOut);

        final AnimatorSet scaleAnimatorSet = new AnimatorSet();

        ObjectAnimator animeX = ObjectAnimator.ofFloat(praiseIcon, "scaleX", 0.5f, 1.3f, 1);
        animeX.setDuration(240);

        ObjectAnimator animeY = ObjectAnimator.ofFloat(praiseIcon, "scaleY", 0.5f, 1.3f, 1);
        animeY.setDuration(240);

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(praiseIcon, "alpha", 0f, 1f);
        fadeIn.setDuration(200);

        fadeIn.setInterpolator(new DecelerateInterpolator());

        scaleAnimatorSet.setStartDelay(80);

        scaleAnimatorSet.playTogether(animeX, animeY, fadeIn);

        // Both icons are made visible so the fade-out and fade-in overlap.
        noPraiseIcon.setVisibility(View.VISIBLE);
        praiseIcon.setVisibility(View.VISIBLE);
        noPraiseIcon.startAnimation(outAnimation);
        scaleAnimatorSet.start();

        // This AnimatorSet has no listener, so animating stays true until frameRunnable finishes
        // the popup sequence.
        showPopupAnimation();
    }

    /**
     * Calls reset first so a running effect cannot change the visibilities set below. The count is
     * left unchanged.
     */
    public void setPraised(boolean praised) {
        this.praised = praised;

        reset();

        if (praised) {
            praiseIcon.setVisibility(View.VISIBLE);
            noPraiseIcon.setVisibility(View.GONE);
        } else {
            praiseIcon.setVisibility(View.GONE);
            noPraiseIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Examples: 0 or less gives empty text and shows the hint; 9999 gives "9999"; 23456 gives
     * 23456 / 10000 = 2, so "2万", with the remainder dropped by integer division.
     */
    public void setPraiseCount(int count) {

        this.praiseCount = count;

        if (count <= 0) {
            countView.setText("");
        } else if (count >= 10000) {
            int wan = count / 10000;
            countView.setText(wan + "万");
        } else {
            countView.setText(String.valueOf(count));
        }
    }

    /**
     * Reused buffer for getLocationOnScreen, so no new array is made per effect.
     */
    private int[] location = new int[2];

    /**
     * Clears view animations, pending popup frames and the open popup. ObjectAnimator sets already
     * started keep running.
     */
    public void reset() {
        praiseIcon.clearAnimation();
        noPraiseIcon.clearAnimation();
        frameIndex = 0;
        animating = false;
        handler.removeCallbacks(frameRunnable);
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }


    /**
     * animating is checked again here in case this is called outside the click handler; setPraised
     * then resets any remaining effect.
     */
    final void togglePraise() {
        if (animating)
            return;

        setPraised(!praised);

        if (!praised) {
            // Pre-decrement updates the field before it is shown. Example: 1 becomes 0, which
            // shows empty text.
            setPraiseCount(--praiseCount);
        } else {
            setPraiseCount(++praiseCount);

            // Posted to the label's queue so the effect starts after this click has been handled,
            // once the visibilities from setPraised are in place.
            countView.post(new Runnable() {

                @Override
                public void run() {
                    playPraiseEffect();
                }
            });
        }
    }


    private String hint = "点赞";

    /**
     * The argument is the state being requested. Returning true lets the button toggle; returning
     * false only plays the bounce.
     */
    public interface OnPraiseListener {
        boolean onPraise(boolean praised);
    }

    OnPraiseListener listener;

    public void setOnPraiseListener(OnPraiseListener listener) {
        this.listener = listener;
    }

    /**
     * Text set directly on this label is overwritten by the next setPraiseCount.
     */
    public TextView getCountView() {
        return countView;
    }
}
