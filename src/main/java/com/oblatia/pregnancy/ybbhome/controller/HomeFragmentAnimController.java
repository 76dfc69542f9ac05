/*
 * Drives four independent, step-by-step bubble animations on a View: a scale pulse, a
 * back-and-forth run through drawable frames, a three-phase drift and a vertical bob. Each method
 * advances its own fields by one step and applies the result to the view, so the caller must call
 * it repeatedly to get motion. Because the class is a @Singleton, every caller shares the same
 * state, and two views driven by one method advance the same counter. A null view returns at once
 * without advancing any state.
 */
package com.oblatia.pregnancy.ybbhome.controller;

import android.view.View;

import com.oblatia.pregnancy.ybbhome.R;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 *  备孕首页气泡动画
 */
@Singleton
public class HomeFragmentAnimController {

    /**
     * Both offsets start at the drift's lower-left corner of -3,-3 pixels.
     */
    private float offsetY = -3;
    private float offsetX = -3;
    private int phase = 0;
    private final int startPhase = 0;
    private final int middlePhase = 1;
    /**
     * Only the distinctness of these values matters to the switch in drift; the last phase being 3
     * rather than 2 has no effect.
     */
    private final int endPhase = 3;

    private float waveOffset = -20;
    private boolean waveRising = true;
    private boolean scalingUp = true;
    private float scale = 0.97f;
    private boolean frameReversed;
    private int frameIndex = 0;
    private final int[] bubbleFrames = {
            R.drawable.home_beiyun_bubble01,
            R.drawable.home_beiyun_bubble02,
            R.drawable.home_beiyun_bubble03,
            R.drawable.home_beiyun_bubble04,
            R.drawable.home_beiyun_bubble05,
            R.drawable.home_beiyun_bubble06,
            R.drawable.home_beiyun_bubble07,
            R.drawable.home_beiyun_bubble08,
            R.drawable.home_beiyun_bubble09,
            R.drawable.home_beiyun_bubble10,
            R.drawable.home_beiyun_bubble11,
            R.drawable.home_beiyun_bubble12,
            R.drawable.home_beiyun_bubble13,
            R.drawable.home_beiyun_bubble14,
            R.drawable.home_beiyun_bubble15};

    @Inject
    public HomeFragmentAnimController() {
    }

    /**
     * 放缩动画
     * @param bubble
     */
    public void pulseScale(View bubble) {
        if (bubble == null) {
            return;
        }
        // The scale turns down only after it exceeds 1 and turns up at 0.97 or below, so with
        // 0.005 steps it swings between about 0.97 and just over 1.0, overshooting each bound by
        // at most one step.
        if (scale > 1) {
            scalingUp = false;
        } else if (scale <= 0.97f) {
            scalingUp = true;
        }
        if (scalingUp) {
            scale += 0.005f;
        } else {
            scale -= 0.005f;
        }
        bubble.setScaleX(scale);
        bubble.setScaleY(scale);
    }


    /**
     * 切换图片动画
     * @param bubble
     */
    public void cycleFrames(View bubble) {
        if (bubble == null) {
            return;
        }
        // The current frame is drawn before the index moves, so frames 0 and 14 are each shown
        // once per turn: 0,1,…,14,13,…,0,1.
        bubble.setBackgroundResource(bubbleFrames[frameIndex]);
        // 14 is the last index of the 15-entry array, so this bound must change if frames are
        // added or removed.
        if (frameIndex == 14) {
            frameReversed = true;
        } else if (frameIndex == 0) {
            frameReversed = false;
        }
        if (frameReversed) {
            frameIndex--;
        } else {
            frameIndex++;
        }
    }


    /**
     * 移动动画
     * @param bubble
     */
    public void drift(View bubble) {
        if (bubble == null) {
            return;
        }
        // Trace: x climbs from -3 by 0.5 until it exceeds 3 (3.5). Then y climbs while x falls
        // back, until y exceeds 3. Then y falls until it drops below -3. Each tick that switches
        // phase leaves the offsets unchanged, and later loops run between -3.5 and 3.5.
        switch (phase) {
            case startPhase:
                if (offsetX > 3) {
                    phase = middlePhase;
                } else {
                    offsetX += 0.5f;
                }
                break;
            case middlePhase:
                if (offsetY > 3) {
                    phase = endPhase;
                } else {
                    offsetY += 0.5f;
                    offsetX -= 0.5f;
                }
                break;
            case endPhase:
                if (offsetY < -3) {
                    phase = startPhase;
                }else{
                    offsetY -= 0.5f;
                }
                break;

        }
        bubble.setTranslationY(offsetY);
        bubble.setTranslationX(offsetX);
    }

    /**
     * 缓慢滑动动画
     * @param bubble
     */
    public void bob(View bubble) {
        if (bubble == null) {
            return;
        }
        // From -20 the offset climbs by 2 to 12, the first value above 10, then falls to -22, the
        // first value below -20, so it moves within -22..12. This sets translationY, as drift
        // does, so on one view the later call wins.
        if (waveOffset > 10) {
            waveRising = false;
        } else if (waveOffset < -20) {
            waveRising = true;
        }
        if (waveRising) {
            waveOffset += 2;
        } else {
            waveOffset -= 2;
        }
        bubble.setTranslationY(waveOffset);
    }

}
