/*
 * An animation drawable that reports start and finish through overridable callbacks. start posts
 * the start callback. For one-shot animations it also posts a finish callback after the sum of all
 * frame durations. stop cancels both posts and reports an interrupted finish, but only after the
 * start callback has run. The finish callback clears the running flag and passes the drawable and
 * the recycle flag to AnimTools.recycleAnim.
 */
package com.quavolix.crsdk.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

import com.quavolix.crsdk.manager.AnimTools;

public class CustomAnimationDrawable
        extends AnimationDrawable {
    private boolean mRecycleBmp = true;
    private int mIndex;
    private boolean mAnimRunning = false;
    private Handler mAnimationHandler = new Handler();

    @Override
    public void start() {
        super.start();

        // The start callback is posted, not called directly, so mAnimRunning stays false until the
        // queue runs it. A stop before then reports no finish.
        mAnimationHandler.post(new Runnable() {
            @Override
            public void run() {
                // animation starts.
                onAnimationStart();
            }
        });
        if (isOneShot()) {
            // Trigger 'animation stops'
            mAnimationHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mAnimRunning) {
                        onAnimationFinish(true, mIndex);
                    }
                }
            }, getAnimTotalDuration());
        }
    }

    @Override
    public void stop() {
        // Removing all pending callbacks first keeps a stopped animation from reporting a second,
        // later finish.
        mAnimationHandler.removeCallbacksAndMessages(null);
        if (mAnimRunning) {
            onAnimationFinish(false, mIndex);
        }
        super.stop();
    }

    private int getAnimTotalDuration() {
        // This is the plain sum of frame durations, or 0 when there are no frames.
        int iDuration = 0;

        for (int i = 0; i < getNumberOfFrames(); i++) {
            iDuration += getDuration(i);
        }

        return iDuration;
    }

    //动画开始时的回调函数
    protected void onAnimationStart() {
        mAnimRunning = true;
    }

    //动画结束时或者中断時的回调函数,finished指示了动画是否正常播放完,index为 setIndex 设置的下标
    protected void onAnimationFinish(boolean finished, int index) {
        // Subclasses that override this must call super, or the flag stays set and the frames are
        // never passed to recycleAnim.
        mAnimRunning = false;
        AnimTools.recycleAnim(this, mRecycleBmp);
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public void setRecycleBmp(boolean recycle) {
        this.mRecycleBmp = recycle;
    }

}
