/*
 * Animation that resizes a view by rewriting its layout params on each frame, moving width and
 * height linearly from the size given to initialize toward fixed targets.
 */
package com.oblatia.seeyoubaby.circle.info;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 描述：自定义大小动画
 */

public class SizeAnimation extends Animation {

    private View view;
    /**
     * Filled in by initialize, not by the constructor.
     */
    private int startWidth;
    private int startHeight;
    private int targetWidth;// 目标宽与高
    private int targetHeight;

    public SizeAnimation(View view, int targetWidth, int targetHeight) {
        this.view = view;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime,
                                       Transformation transformation) {
        // 修改view的高度与宽度
        ViewGroup.LayoutParams heightParams = view.getLayoutParams();
        // Needs the view to already have layout params. The cast truncates: start 100, target 300
        // and time 0.25 give 100 + (int)(200 × 0.25) = 150.
        heightParams.height = startHeight
                + (int) ((targetHeight - startHeight) * interpolatedTime);
        // Same params object as above, so both fields change on one instance before the single
        // layout request.
        ViewGroup.LayoutParams widthParams = view.getLayoutParams();
        widthParams.width = startWidth
                + (int) ((targetWidth - startWidth) * interpolatedTime);

        // 重新刷新view的布局
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth,
                           int parentHeight) {
        // The framework passes the view's current size here before the first frame, so the
        // animation starts from the size at start time, not the size at construction.
        this.startHeight = height;
        this.startWidth = width;
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;// 会改变view的长度以及高度
    }
}
