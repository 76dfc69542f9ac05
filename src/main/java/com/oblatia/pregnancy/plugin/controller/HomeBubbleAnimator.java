/*
 * Advances small looping animations on home views by one frame per call: a scale pulse, a
 * back-and-forth cycle through fifteen bubble drawables, a cloud drift and a vertical float. Each
 * animation keeps its own position and direction in instance fields. Because of the singleton
 * scope, that state is shared by whoever holds the injected instance and by every view passed in.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.view.View;

import com.oblatia.pregnancy.home.R;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class HomeBubbleAnimator {

    private static final int STATE_START = 0;
    private static final int STATE_MIDDLE = 1;
    private static final int STATE_END = 3;

    @Inject
    public HomeBubbleAnimator() {}


    private boolean bubbleReversed;

    private float offsetY = -3f;
    private float offsetX = -3f;


    private int moveStep = STATE_START;


    private float floatY = -20;
    private boolean floatingUp = true;

    private boolean scalingUp = true;
    private float scale = 0.97f;

    private int bubbleIndex = 0;
    private final int[] bubbleResIds = new int[]{
        R.drawable.home_beiyun_bubble01, R.drawable.home_beiyun_bubble02,
        R.drawable.home_beiyun_bubble03, R.drawable.home_beiyun_bubble04,
        R.drawable.home_beiyun_bubble05, R.drawable.home_beiyun_bubble06,
        R.drawable.home_beiyun_bubble07, R.drawable.home_beiyun_bubble08,
        R.drawable.home_beiyun_bubble09, R.drawable.home_beiyun_bubble10,
        R.drawable.home_beiyun_bubble11, R.drawable.home_beiyun_bubble12,
        R.drawable.home_beiyun_bubble13, R.drawable.home_beiyun_bubble14,
        R.drawable.home_beiyun_bubble15
    };

    /**
     * 对气泡视图应用缩放
     */
    public void pulseScale(View view) {
        if (view == null) return;

        // Starting at 0.97, the scale rises by 0.005 per call until it passes 1.0, then falls back
        // to 0.97 or below, so it swings between about 0.97 and 1.005.
        if (scale > 1.0f) {
            scalingUp = false;
        } else if (scale <= 0.97f) {
            scalingUp = true;
        }

        if (scalingUp) {
            scale += 0.005f;
        } else {
            scale -= 0.005f;
        }

        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    /**
     * 循环更换气泡背景动画
     */
    public void cycleBubbleBackground(View view) {
        if (view == null) return;

        // The current index is drawn before it moves, giving 0, 1, ..., 14, 13, ..., 0, 1 with
        // each end shown once per turn.
        view.setBackgroundResource(bubbleResIds[bubbleIndex]);

        if (bubbleIndex == bubbleResIds.length - 1) {
            bubbleReversed = true;
        } else if (bubbleIndex == 0) {
            bubbleReversed = false;
        }

        if (bubbleReversed) {
            bubbleIndex--;
        } else {
            bubbleIndex++;
        }
    }

    /**
     * 移动云动画
     */
    public void moveCloud(View view) {
        if (view == null) return;

        // The offsets trace a triangle: X climbs from -3 to 3.5, then X falls while Y climbs to
        // 3.5, then Y falls past -3. A call that switches the step leaves both offsets unchanged.
        switch (moveStep) {
            case STATE_START:
                if (offsetX > 3f) {
                    moveStep = STATE_MIDDLE;
                } else {
                    offsetX += 0.5f;
                }
                break;

            case STATE_MIDDLE:
                if (offsetY > 3f) {
                    moveStep = STATE_END;
                } else {
                    offsetX -= 0.5f;
                    offsetY += 0.5f;
                }
                break;

            case STATE_END:
                if (offsetY < -3f) {
                    moveStep = STATE_START;
                } else {
                    offsetY -= 0.5f;
                }
                break;
        }

        view.setTranslationY(offsetY);
        view.setTranslationX(offsetX);
    }

    /**
     * 上下浮动动画
     */
    public void floatVertically(View view) {
        if (view == null) return;

        // From -20 the value rises by 2 per call to 12, then falls to -22 and turns again, because
        // the > 10 and < -20 checks run before each step.
        if (floatY > 10) {
            floatingUp = false;
        } else if (floatY < -20) {
            floatingUp = true;
        }

        if (floatingUp) {
            floatY += 2f;
        } else {
            floatY -= 2f;
        }

        view.setTranslationY(floatY);
    }
}
