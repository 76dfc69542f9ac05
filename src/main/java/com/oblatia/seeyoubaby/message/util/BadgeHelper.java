package com.oblatia.seeyoubaby.message.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.seeyoubaby.message.R;

/**
 * @class: BadgeHelper.class
 * @desc: 消息中心 未读角标
 */
public class BadgeHelper {
    /**
     * 设置大红点
     */
    public static void setRedDot(Context context, TextView view, int bgBorderRes) {
        try {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            marginLayoutParams.width = DensityUtil.dp2px(context, 10f);
            marginLayoutParams.height = DensityUtil.dp2px(context, 10f);
            view.setText("");
            if (bgBorderRes > 0) {
                SkinManager.getInstance().setDrawableBackground(view, bgBorderRes);
            } else {
                SkinManager.getInstance().setDrawableBackground(view, R.drawable.apk_all_newsbg);
            }
            view.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置数字角标
     *
     * @param count       消息个数
     * @param smallBgRes  消息小于10时的icon
     * @param maxCountRes 消息大于等于10时的icon
     */
    public static void setCountBadge(Context context, TextView view, int count, int smallBgRes, int maxCountRes, boolean canAnim) {
        try {
            if (count <= 0) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            if (count < 10) {
                setSmallDot(context, view, smallBgRes);
                view.setText(String.valueOf(count));
                if (canAnim)
                    playBadgeAnimation(view);
            } else {
                if (maxCountRes > 0)
                    SkinManager.getInstance().setDrawableBackground(view, maxCountRes);
                else
                    SkinManager.getInstance().setDrawableBackground(view, R.drawable.reddot_big_bg);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                if (count < 100) {
                    view.setText(String.valueOf(count));
                    marginLayoutParams.width = DensityUtil.dp2px(context, 26f);
                } else {
                    view.setText("99+");
                    marginLayoutParams.width = DensityUtil.dp2px(context, 26f);
                }
                marginLayoutParams.height = DensityUtil.dp2px(context, 20f);
                view.requestLayout();
                if (canAnim)
                    playBadgeAnimation(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 数字角标小于10
     */
    private static void setSmallDot(Context context, TextView view, int bgRes) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginLayoutParams.width = DensityUtil.dp2px(context, 20f);
        marginLayoutParams.height = DensityUtil.dp2px(context, 20f);
        if (bgRes > 0) {
            SkinManager.getInstance().setDrawableBackground(view, bgRes);
        } else {
            SkinManager.getInstance().setDrawableBackground(view, R.drawable.apk_all_newsbg);
        }
        view.setVisibility(View.VISIBLE);
        view.requestLayout();
    }

    private static void playBadgeAnimation(TextView view) {
        try {
            AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation1.setDuration(300);//淡入淡出
            ScaleAnimation sa1 = new ScaleAnimation(0, 1.05f, 0, 1.05f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);  // 放大
            sa1.setDuration(150);//动画时长

            ScaleAnimation sa2 = new ScaleAnimation(1.05f, 1f, 1.05f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f); // 缩小
            sa2.setStartOffset(150);

            // 动画集合类
            AnimationSet set = new AnimationSet(true);  //true表示子动画共用set的interpolator
            set.addAnimation(alphaAnimation1);
            set.addAnimation(sa1);
            set.addAnimation(sa2);
            set.setDuration(300);//总时长

            view.startAnimation(set);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
