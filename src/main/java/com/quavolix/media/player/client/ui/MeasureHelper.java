/*
 * Holds the latest video size, sample aspect ratio, rotation and fill flag that its view sets.
 * doMeasure turns the parent's measure specs into a width and height, which are read back through
 * the getters.
 */
package com.quavolix.media.player.client.ui;

import android.view.View;

/**
 * Works out the size of a video view from the video's size, pixel aspect ratio and rotation: the
 * video keeps its shape inside the space the parent gives, or fills that space when full-screen
 * ratio is allowed.
 */
public class MeasureHelper {

    private int videoWidth;
    private int videoHeight;
    private int sarNum;
    private int sarDen;
    private int videoRotationDegree;
    private boolean allowFullScreenRatio;

    private int measuredWidth;
    private int measuredHeight;

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void setVideoSampleAspectRatio(int num, int den) {
        sarNum = num;
        sarDen = den;
    }

    public void setVideoRotation(int degree) {
        videoRotationDegree = degree;
    }

    public int getVideoRotationDegree() {
        return videoRotationDegree;
    }

    public void setAllowFullScreenRatio(boolean allow) {
        allowFullScreenRatio = allow;
    }

    public void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At 90 or 270 degrees the view is drawn turned, so the parent's width limit applies to
        // the video's height and the other way round; swapping the specs measures in the video's
        // own orientation.
        if (videoRotationDegree == 90 || videoRotationDegree == 270) {
            int spec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = spec;
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // With no known video size, or with full-screen ratio allowed, the spec sizes are used as
        // they are.
        if (videoWidth > 0 && videoHeight > 0 && !allowFullScreenRatio) {
            float videoRatio = (float) videoWidth / videoHeight;
            if (sarNum > 0 && sarDen > 0) {
                // Example: a 720x576 video with sar 16:15 gives 1.25 × 16 / 15 ≈ 1.333.
                videoRatio = videoRatio * sarNum / sarDen;
            }
            boolean widthUnbounded = View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED;
            boolean heightUnbounded = View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED;
            // With neither side bounded, the video's own pixel size is used, without the aspect
            // correction.
            if (widthUnbounded && heightUnbounded) {
                width = videoWidth;
                height = videoHeight;
            } else if (heightUnbounded || (!widthUnbounded && (float) width / height < videoRatio)) {
                height = (int) (width / videoRatio);
            } else {
                width = (int) (height * videoRatio);
            }
        }
        measuredWidth = width;
        measuredHeight = height;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }
}
