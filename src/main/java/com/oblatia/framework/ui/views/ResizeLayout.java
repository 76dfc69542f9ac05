package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.oblatia.sdk.core.DensityUtil;

/**
 *
 * 键盘弹出时的结果:
 * onMeasure  h= 1920
 * onSizeChanged  h =1920 , oldh = 1920
 * onLayout  h =1920
 * onMeasure  h= 1080
 * onSizeChanged  h =1080 , oldh = 1920
 * onLayout  h =1920  键盘会盖住输入框
 * 此时 onSizeChanged 的h值减少，如果onSizeChanged的h值小于oldh，代表键盘弹出
 *
 *  键盘收起时的结果:
 *  onSizeChanged  h =1920 , oldh = 1080
 *  onLayout  h =1896
 *  onMeasure  h= 1896
 *  此时 onSizeChanged 的h值增加，如果onSizeChanged的h值大于oldh，代表键盘收起
 *
 */
public class ResizeLayout extends RelativeLayout {

    private OnResizeListener listener;
    private static int sCount = 0;

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            // Height changes smaller than a fifth of the screen are treated as ordinary layout
            // changes, not keyboard changes. On a 1920px screen, anything under 384px is ignored.
            // The very first size change, with an old height of 0, is ignored as well.
            if (oldh == 0 || Math.abs(h - oldh) < DensityUtil.getScreenHeight(getContext()) / 5){
                // 高度差值小于屏幕1/5，可忽略
                return;
            }
            // A shrinking height means the keyboard appeared and a growing height means it closed.
            // This only works when the window resizes for the keyboard.
            if (h < oldh) { // 键盘弹出
                listener.onKeyboardShown();
            } else { // 键盘收起
                listener.onKeyboardHidden();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setListener(OnResizeListener listener) {
        this.listener = listener;
    }

    public interface OnResizeListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

}
