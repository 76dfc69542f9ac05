/*
 * Shows a praise (like) control: a horizontal layout with an unpraised icon, a praised icon and a
 * count text, where alpha decides which icon is visible. Clicks go to PraiseButton$2, which
 * consults OnPraiseListener and then calls togglePraise or playAnimation. Praising runs a
 * cross-fade scale animation, an optional popup frame animation, and a count increment delayed by
 * 200 ms. Un-praising decrements the count at once. The shared animating flag blocks clicks until
 * an animation ends, the popup is dismissed or cancelAnimations runs. pendingIncrement is removed
 * by setPraiseCount and setPraised, so a count set from outside is not bumped later.
 */
package com.oblatia.framework.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.R;
import com.oblatia.sdk.core.DensityUtil;

/**
 * 点赞按钮
 */
public class PraiseButton extends LinearLayout {

    private static final String TAG = "PraiseButton";

    public static final int UNPRAISED = 0;

    public static final int PRAISED = 1;

    private static final long CLICK_INTERVAL = 1000l;

    private ImageView noPraiseImage;

    private ImageView praiseImage;

    private TextView countText;

    private ViewGroup fingerLayout;

    private ImageView popupImage;

    private PopupWindow popupWindow;

    private Handler handler;

    /**
     * 55 dp converted to pixels in init; used to centre the popup over fingerLayout.
     */
    private int popupSize;

    /**
     * Written only by setState, which ignores values other than PRAISED and UNPRAISED.
     */
    private int state;

    private int praiseCount;

    /**
     * 帧动画帧间隔时间
     */
    private static final int FRAME_INTERVAL = 40;

    /**
     * 帧动画播放的帧计数
     */
    private int frameIndex = 0;

    /**
     * 图片列表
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
            R.drawable.apk_ani_good12
    };

    /**
     * Package-private so the click handler can read it.
     */
    boolean praised = false;

    /**
     * Set by the animation and popup methods. Cleared by an animation end, dismissPopup or
     * cancelAnimations. While true, clicks and togglePraise do nothing.
     */
    boolean animating = false;

    private Runnable frameRunnable;

    /**
     * The most recent delayed increment posted to countText, kept so it can be removed before it
     * runs.
     */
    private Runnable pendingIncrement;

    /**
     * Reused buffer that receives fingerLayout's screen coordinates.
     */
    private int[] location = new int[2];

    Context context;

    OnPraiseListener listener;

    private AnimatorSet unPraiseAnimSet;

    private AnimatorSet praiseAnimSet;

    /**
     * 0 means no click has been recorded yet.
     */
    long lastClickTime;

    /**
     * 是否允许已点赞后再次点击，并记录点击间隔
     */
    boolean clickThrottled;

    /**
     * 标记是否允许后续点赞操作
     */
    boolean clickAllowed = true;

    /**
     * A color resource id, passed to SkinManager.setTextColor rather than used as a color value.
     */
    int praiseColor = R.color.red_b;

    int unPraiseColor = R.color.black_c;

    private boolean showPopup = true;

    public PraiseButton(Context context) {
        super(context);
        init(context);
    }

    public PraiseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageView getPraiseImage() {
        return praiseImage;
    }

    public ImageView getNoPraiseImage() {
        return noPraiseImage;
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        popupSize = DensityUtil.dip2px(context, 55.0f);
        handler = new Handler();

        // Each run shows the current frame and reposts itself after 40 ms. Once frameIndex passes
        // the last of the 12 frames, it dismisses the popup, so the frames take about 480 ms after
        // the initial delay.
        frameRunnable = new Runnable() {
            @Override
            public void run() {
                // 继续播放帧动画
                if (frameIndex <= praiseFrames.length - 1) {
                    popupImage.setImageResource(praiseFrames[frameIndex]);
                    frameIndex++;
                    handler.postDelayed(frameRunnable, FRAME_INTERVAL);
                } else {
                    dismissPopup();
                }
            }
        };

        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_praise_button, this);
        fingerLayout = (ViewGroup) view.findViewById(R.id.rl_finger);
        noPraiseImage = (ImageView) view.findViewById(R.id.iv_no_praise);
        noPraiseImage.setAlpha(1f);
        praiseImage = (ImageView) view.findViewById(R.id.iv_praise);
        SkinManager.getInstance().setImageDrawable(praiseImage, R.drawable.tata_btn_like_hover);
        praiseImage.setAlpha(1f);
        countText = (TextView) view.findViewById(R.id.tv_praise_count);
        countText.setHint("赞");

        // The listener keeps a reference to this view and reads its package-private fields
        // directly.
        setOnClickListener(new PraiseButton$2(this));
    }

    /**
     * 设置图标类型
     */
    public void setState(int state) {
        // Any value other than PRAISED or UNPRAISED leaves both the icons and the state unchanged.
        if (state == PRAISED) {
            this.state = state;
            SkinManager.getInstance().setImageDrawable(praiseImage, R.drawable.newbbs_icon_detail_dis_like_sel);
            SkinManager.getInstance().setImageDrawable(noPraiseImage, R.drawable.newbbs_icon_detail_dis_like);
        } else if (state == UNPRAISED) {
            this.state = state;
            SkinManager.getInstance().setImageDrawable(praiseImage, R.drawable.tata_btn_like_hover);
            SkinManager.getInstance().setImageDrawable(noPraiseImage, R.drawable.tata_btn_like);
        }
    }

    /**
     * 取消popupwindow
     */
    private void dismissPopup() {
        // Resetting frameIndex makes the next popup start from the first frame. Removing the
        // callback stops a frame loop that is still running.
        animating = false;
        frameIndex = 0;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        handler.removeCallbacks(frameRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the frame loop so the handler does not keep posting frames after the view leaves
        // the window.
        dismissPopup();
        super.onDetachedFromWindow();
    }

    /**
     * 弹出popup使用帧动画炫一下
     */
    private void showPopup(View parent) {
        // Clears any earlier popup and its frame callbacks first. This also sets animating to
        // false just before it is set to true again.
        dismissPopup();
        animating = true;
        popupImage = new ImageView(context);
        popupWindow = new PopupWindow(popupImage, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Combined with the interceptor that returns false, the popup does not consume touches.
        popupWindow.setTouchable(false);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        fingerLayout.getLocationOnScreen(location);
        // Centres the popup on fingerLayout using integer division. For example, with x = 100,
        // width = 60 and popupSize = 165, the midpoint is (100 + 100 + 60) / 2 = 130 and the left
        // edge is 130 - 82 = 48; y is computed the same way.
        popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, (location[0] + location[0] + fingerLayout.getWidth()) / 2 - popupSize / 2, (location[1] + location[1] + fingerLayout.getHeight()) / 2 - popupSize / 2);
        // 延迟后开始播放帧动画
        handler.postDelayed(frameRunnable, 4 * FRAME_INTERVAL);

    }


    /**
     * 通过属性动画对两个图片ImageView进行切换
     *
     * @param praised 点赞还是取消点赞的动画
     */
    void playAnimation(boolean praised) {
        // 取消正在运行的动画
        cancelAnimations();
        // 标记当前处于动画中的状态
        animating = true;

        /*
         * 选择要播放动画的View
         * praised=true   播放点赞动画
         * praised=false  播放取消点赞动画
         */
        ImageView animView;
        // The animator set built here is local and is not stored in the fields, so
        // cancelAnimations does not reach it.
        ImageView unAnimView;
        if (praised) {
            animView = praiseImage;
            unAnimView = noPraiseImage;
        } else {
            animView = noPraiseImage;
            unAnimView = praiseImage;
        }

        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(animView, "scaleX", new float[]{0.5f, 1.3f, 1.0f});
        scaleX.setDuration(240);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(animView, "scaleY", new float[]{0.5f, 1.3f, 1.0f});
        scaleY.setDuration(240);
        animSet.setStartDelay(80);
        animSet.playTogether(scaleX, scaleY);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the end callback clears animating.
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // The icons swap instantly through alpha; only the visible icon scales 0.5 → 1.3 → 1.0
        // over 240 ms, after an 80 ms delay.
        animView.setAlpha(1f);
        unAnimView.setAlpha(0f);
        animSet.start();

    }

    /**
     * Shrinks the unpraised icon (scale 0.9 → 0.3 in 80 ms) and fades it out (160 ms). After an 80
     * ms delay, the praised icon grows 0.5 → 1.3 → 1.0 (240 ms) and fades in (200 ms), for about
     * 320 ms in total.
     */
    private void playPraiseAnimation() {
        // 取消正在运行的动画
        cancelAnimations();
        // 标记当前处于动画中的状态
        animating = true;

        unPraiseAnimSet = new AnimatorSet();
        ObjectAnimator unPraiseScaleX = ObjectAnimator.ofFloat(noPraiseImage, "scaleX", new float[]{0.9f, 0.3f});
        unPraiseScaleX.setDuration(80);
        unPraiseScaleX.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator unPraiseScaleY = ObjectAnimator.ofFloat(noPraiseImage, "scaleY", new float[]{0.9f, 0.3f});
        unPraiseScaleY.setDuration(80);
        unPraiseScaleY.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator unPraiseAlpha = ObjectAnimator.ofFloat(noPraiseImage, "alpha", new float[]{1f, 0f});
        unPraiseAlpha.setDuration(160);
        unPraiseAlpha.setInterpolator(new DecelerateInterpolator());
        unPraiseAnimSet.playTogether(unPraiseScaleX, unPraiseScaleY, unPraiseAlpha);

        praiseAnimSet = new AnimatorSet();
        ObjectAnimator praiseScaleX = ObjectAnimator.ofFloat(praiseImage, "scaleX", new float[]{0.5f, 1.3f, 1.0f});
        praiseScaleX.setDuration(240);

        ObjectAnimator praiseScaleY = ObjectAnimator.ofFloat(praiseImage, "scaleY", new float[]{0.5f, 1.3f, 1.0f});
        praiseScaleY.setDuration(240);
        ObjectAnimator praiseAlpha = ObjectAnimator.ofFloat(praiseImage, "alpha", new float[]{0f, 1f});
        praiseAlpha.setDuration(200);
        praiseAlpha.setInterpolator(new DecelerateInterpolator());
        praiseAnimSet.setStartDelay(80);
        praiseAnimSet.playTogether(praiseScaleX, praiseScaleY, praiseAlpha);
        AnimatorSet animSet = new AnimatorSet();
        // The two inner sets are kept in fields so cancelAnimations can stop them. The outer set
        // is not kept.
        animSet.playTogether(unPraiseAnimSet, praiseAnimSet);
        animSet.start();
        // With the popup, animating stays true until the frame loop finishes and calls
        // dismissPopup. Without it, animating clears when the combined set ends.
        if (showPopup) {
            // 弹出popup播放帧动画
            showPopup(praiseImage);
        } else {
            animSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animating = false;
                }
            });
        }
    }

    /**
     * Scales are reset to 1 because a cancelled animation can leave an icon mid-scale. The pending
     * increment is removed so it cannot run after this explicit state.
     */
    public void setPraised(boolean praised) {
        this.praised = praised;
        countText.removeCallbacks(pendingIncrement);
        cancelAnimations();
        noPraiseImage.setScaleX(1f);
        noPraiseImage.setScaleY(1f);
        praiseImage.setScaleX(1f);
        praiseImage.setScaleY(1f);
        if (praised) {
            SkinManager.getInstance().setTextColor(countText, getPraiseColor());
            praiseImage.setAlpha(1f);
            noPraiseImage.setAlpha(0f);
        } else {
            SkinManager.getInstance().setTextColor(countText, getUnPraiseColor());
            praiseImage.setAlpha(0f);
            noPraiseImage.setAlpha(1f);
        }
    }

    /**
     * 设置点赞数量显示文字
     *
     * @param praiseCount 点赞数量
     */
    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
        countText.removeCallbacks(pendingIncrement);
        // Zero or negative counts show empty text, so the hint "赞" set in init appears instead.
        if (praiseCount <= 0) {
            countText.setText("");
        } else if (praiseCount >= 10000) {
            // Integer division truncates, so 25999 shows as "2万".
            countText.setText(praiseCount / 10000 + "万");
        } else {
            countText.setText(String.valueOf(praiseCount));
        }
    }

    /**
     * Clears animating even when nothing is running. It does not stop the popup frame loop.
     */
    public void cancelAnimations() {
        animating = false;
        if (unPraiseAnimSet != null) {
            if (unPraiseAnimSet.isRunning()) unPraiseAnimSet.cancel();
        }
        if (praiseAnimSet != null) {
            if (praiseAnimSet.isRunning()) praiseAnimSet.cancel();
        }
    }

    /**
     * 切换点赞状态
     */
    final void togglePraise() {
        // Ignores toggles while any animation or popup is in progress.
        if (animating) return;
        if (praised) {
            praised = false;
            SkinManager.getInstance().setTextColor(countText, getUnPraiseColor());
            // Un-praising decrements at once, and setPraised restores the icons and color without
            // animating.
            praiseCount--;
            setPraiseCount(praiseCount);
            setPraised(praised);
        } else {
            praised = true;
            // Shows the old count first; the increment follows 200 ms later (FRAME_INTERVAL × 5).
            setPraiseCount(praiseCount);
            SkinManager.getInstance().setTextColor(countText, getPraiseColor());
            // Posting to countText defers the animation to a later pass of the UI thread's message
            // queue.
            countText.post(new Runnable() {
                @Override
                public void run() {
                    playPraiseAnimation();
                }
            });
            // Stored so that setPraiseCount and setPraised can remove it if the count or state
            // changes before it runs.
            countText.postDelayed(pendingIncrement = new Runnable() {
                @Override
                public void run() {
                    praiseCount++;
                    setPraiseCount(praiseCount);
                    SkinManager.getInstance().setTextColor(countText, getPraiseColor());
                }
            }, FRAME_INTERVAL * 5);
        }
    }

    /**
     * 设置{@link OnPraiseListener}，在点赞时回调
     */
    public void setListener(OnPraiseListener mListener) {
        this.listener = mListener;
    }

    public TextView getCountText() {
        return countText;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getPraiseColor() {
        return praiseColor;
    }

    /**
     * 设置点赞时的颜色，默认：{@link R.color.red_b}
     */
    public void setPraiseColor(int praiseColor) {
        this.praiseColor = praiseColor;
    }

    public int getUnPraiseColor() {
        return unPraiseColor;
    }

    /**
     * 设置未点赞时的颜色，默认：{@link R.color.black_c}
     */
    public void setUnPraiseColor(int unPraiseColor) {
        this.unPraiseColor = unPraiseColor;
    }

    /**
     * 设置点赞成功是否显示帧动画，默认为true
     */
    public void setShowPopup(boolean showPopup) {
        this.showPopup = showPopup;
    }

    /**
     * The result decides between togglePraise (true) and replaying playAnimation for the current
     * state (false).
     */
    public interface OnPraiseListener {
        /**
         * 点赞时的请求回调
         *
         * @param praise true：点赞      false:取消点赞
         * @return true：允许请求   false：不允许请求
         */
        boolean onPraiseRequest(boolean praise);
    }


    public ImageView getNoPraiseView() {
        return noPraiseImage;
    }

    public ImageView getPraiseView() {
        return praiseImage;
    }

    public ViewGroup getFingerLayout() {
        return fingerLayout;
    }

    /**
     * When true, a click on an already-praised button reaches the listener instead of showing the
     * toast, and each click's timing is recorded.
     */
    public void setClickThrottled(boolean clickThrottled) {
        this.clickThrottled = clickThrottled;
    }

    /**
     * Starts true and changes only on clicks made while throttling is enabled.
     */
    public boolean isClickAllowed() {
        return clickAllowed;
    }
}
