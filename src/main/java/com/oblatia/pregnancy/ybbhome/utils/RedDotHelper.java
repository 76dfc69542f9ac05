/*
 * Shows unread-message badges on a TextView in one of three forms: a blank 9dp dot, a 14dp
 * numbered dot for counts below 10, or a wider pill for larger counts, capped at "99+".
 * updateBadge chooses the form. setBigBadgeWithCount sizes and skins the numbered forms through
 * SkinManager, and for counts 1 to 9 it uses setRedDotSize. playDotAnimation runs a fade-and-pop
 * when asked. Sizes are written into the view's existing LayoutParams, so the view must already
 * have them.
 */
package com.oblatia.pregnancy.ybbhome.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.oblatia.framework.share.sdk.utils.ContextHolder;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;

/**
 * 消息红点的显示
 */
public class RedDotHelper {

    private static final String TAG = "MsgViewHelper";

    /**
     * @param needShowAnimator 为true且数量为0时仅显示小红点
     */
    public static void updateBadge(TextView unreadView, boolean needShowAnimator, int newMsgCount) {
        // A null view is ignored.
        if (unreadView != null) {
            // For example, (v, true, 0) shows the blank dot, (v, false, 0) hides the view, and (v,
            // either, 12) shows a "12" pill.
            if (needShowAnimator && newMsgCount == 0) {
                showSmallRedDot(unreadView);
            } else {
                Context context = ContextHolder.getContext();
                if (newMsgCount > 0) {
                    unreadView.setVisibility(View.VISIBLE);
                    // setBigBadgeWithCount then writes the count or "99+" again, so the final text
                    // is decided there.
                    unreadView.setText(String.valueOf(newMsgCount));
                    int defImageBg = R.drawable.home_msg_bg; // 数字比较大显示大红点的背景
                    // The small and big backgrounds are the same drawable here, and the animation
                    // is always requested.
                    setBigBadgeWithCount(context, unreadView, newMsgCount, R.drawable.home_msg_bg, defImageBg, true);
                    SkinManager.getInstance().setTextColor(unreadView, R.color.white);
                } else {
                    unreadView.setVisibility(View.GONE);
                }
            }
        }
    }

    private static void showSmallRedDot(TextView unreadView) {
        // Any exception here, such as a view without LayoutParams, is logged at debug level and
        // not rethrown.
        try {
            Context context = ContextHolder.getContext();
            unreadView.setVisibility(View.VISIBLE);
            // 设置小红点的背景尺寸
            ViewGroup.LayoutParams layoutParams = unreadView.getLayoutParams();
            // A 9dp square, converted to pixels for the current screen density.
            layoutParams.width = DensityUtil.dip2px(context, 9f);
            layoutParams.height = DensityUtil.dip2px(context, 9f);
            // The text is cleared so the dot shows no number.
            unreadView.setText("");
            // 设置小红点的图片
            SkinManager.getInstance().setBackground(unreadView, R.drawable.home_msg_bg);
            // requestLayout applies the changed width and height.
            unreadView.requestLayout();
        } catch (Exception e) {
            LogUtil.d(TAG, "Fail to showSmallRedDot", e);
        }
    }


    /**
     * 设置小红点的尺寸
     */
    private static void setRedDotSize(Context context, TextView rtview, int bgRes) {
        // 设置小红点的背景尺寸
        ViewGroup.LayoutParams layoutParams = rtview.getLayoutParams();
        // The numbered small dot is a 14dp square, larger than the blank 9dp dot.
        layoutParams.width = DensityUtil.dip2px(context, 14f);
        layoutParams.height = DensityUtil.dip2px(context, 14f);
        // 设置小红点的图片
        if (bgRes > 0) {
            SkinManager.getInstance().setBackground(rtview, bgRes);
        } else {
            SkinManager.getInstance().setBackground(rtview, com.oblatia.framework.ui.R.drawable.apk_all_newsbg);
        }
        rtview.setVisibility(View.VISIBLE);
        rtview.requestLayout();
    }

    /**
     * 执行动画
     */
    private static void playDotAnimation(TextView rtview) {
        try {
            // 透明度动画
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
            // The fade runs from fully transparent to opaque.
            alphaAnimation.setDuration(300);
            // 放大
            ScaleAnimation scaleAnim = new ScaleAnimation(0f, 1.05f, 0f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // The first scale grows from nothing to 105% around the view's center.
            scaleAnim.setDuration(150);
            // 缩小
            ScaleAnimation scaleAnim2 = new ScaleAnimation(1.05f, 1.0f, 1.05f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // The second scale starts after the first and settles from 105% back to 100%, which
            // gives the pop effect.
            scaleAnim2.setStartOffset(150);
            // true makes the three child animations share the set's interpolator.
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(alphaAnimation);
            set.addAnimation(scaleAnim);
            set.addAnimation(scaleAnim2);
            set.setDuration(300);
            rtview.startAnimation(set);
        } catch (Exception e) {
            LogUtil.d(TAG, "Fail to setDotAnimation", e);
        }
    }

    /**
     * 设置大数字，9以内小数字
     *
     * @param smallBgRes 小红点背景
     * @param bigBgRes   大红点背景
     */
    private static void setBigBadgeWithCount(Context ctx, TextView rtview, int count, int smallBgRes, int bigBgRes, boolean animation) {
        try {
            if (count <= 0) {
                rtview.setVisibility(View.GONE);
            } else {
                rtview.setVisibility(View.VISIBLE);
            }
            // 小数字时，小红点；大数字，大红点适配
            if (count < 10) {
                // Counts 1 to 9 use the 14dp dot with the small background and the digit as text.
                setRedDotSize(ctx, rtview, smallBgRes);
                rtview.setText(String.valueOf(count));
                if (animation) {
                    playDotAnimation(rtview);
                }
            } else {
                // Counts of 10 and above use the big background, or reddot_big_bg when bigBgRes is
                // zero or below.
                if (bigBgRes > 0) {
                    SkinManager.getInstance().setBackground(rtview, bigBgRes);
                } else {
                    SkinManager.getInstance().setBackground(rtview, R.drawable.reddot_big_bg);
                }
                ViewGroup.LayoutParams layoutParams = rtview.getLayoutParams();
                // 设置数字
                if (count < 100) {
                    // For example, 42 shows "42" in a 17dp-wide pill, and 150 shows "99+" in a
                    // 22dp pill.
                    rtview.setText(String.valueOf(count));
                    // 适当扩展大红点尺寸
                    layoutParams.width = DensityUtil.dip2px(ctx, 17f);
                } else {
                    rtview.setText("99+");
                    // 适当扩展大红点尺寸
                    layoutParams.width = DensityUtil.dip2px(ctx, 22f);
                }
                // Both pill widths share the 13dp height.
                layoutParams.height = DensityUtil.dip2px(ctx, 13f);
                rtview.requestLayout();
                if (animation) {
                    playDotAnimation(rtview);
                }
            }
        } catch (Exception e) {
            // Failures are logged at error level and not rethrown.
            Log.e(TAG, "Fail to setPromotionBigWithCount", e);
        }

    }
}
