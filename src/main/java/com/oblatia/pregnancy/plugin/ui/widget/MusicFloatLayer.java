/*
 * Floating music bubble in its own window. It shows a slowly spinning cover and a ring that polls
 * playback progress every second. It can be dragged, snaps to the nearer side on release, and
 * opens the detail screen on a tap. setWindow must be called before the window can move, and
 * setMediaInfo before a tap opens anything; until then those steps are skipped. show and hide fade
 * the alpha over 300 ms, and remove stops polling and detaches the window.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.oblatia.pregnancy.data.media.MediaListModel;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.MusicPlaybackController;
import com.oblatia.pregnancy.plugin.ui.tools.MusicStoryDetailActivity;
import com.oblatia.framework.ui.audio.view.HoloCircularProgressBar;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.lang.reflect.Field;

/**
 * 音乐课程专用的浮层
 */

public class MusicFloatLayer extends RelativeLayout {

    private final LoaderImageView coverImage;
    private final HoloCircularProgressBar progressBar;
    private final LoaderImageView coverBgImage;
    private final RelativeLayout rotatingContainer;
    /**
     * May be -1 when the reflective lookup fails, which shifts drag positions down by 1 px.
     */
    private int statusBarHeight;
    private WindowManager windowManager;
    private int screenWidth;
    /**
     * Raw finger position with the status bar height taken off Y; minus the touch offset it gives
     * the window's top-left corner.
     */
    private float touchRawX;
    private float touchRawY;
    /**
     * Where inside the view the finger went down, so the bubble keeps that point under the finger
     * while dragging.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    private WindowManager.LayoutParams layoutParams;
    /**
     * maxY caps only the bottom; X is kept within minX..maxX.
     */
    private int maxY;
    private int minX;
    private int maxX;
    private float downRawX;
    private float downRawY;
    private long downTime;
    private long upTime;
    private float releaseRawX;
    private float releaseRawY;
    private int sourceType;
    public int tabId;
    public int tabType;

    public MediaListModel mediaModel;
    /**
     * Set during the 300 ms fade-out so repeated hide calls do not start it again.
     */
    private boolean hiding = false;

    public void setMediaInfo(int sourceType, int tabId, int tabType, MediaListModel mediaModel) {
        this.sourceType = sourceType;
        this.tabId = tabId;
        this.tabType = tabType;
        this.mediaModel = mediaModel;
    }

    public MusicFloatLayer(Context context) {
        super(context);
        // Both fades last 300 ms, matching the delay hide waits before setting GONE.
        fadeInAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.0F, 1.0F).setDuration(
                300);
        fadeOutAnimator = ObjectAnimator.ofFloat(this, "alpha", 1.0F, 0.0F).setDuration(
                300);
        LayoutInflater.from(context).inflate(R.layout.layout_music_floatlayer, this);
        statusBarHeight = MusicFloatLayer.getStatusBarHeight(context);
        // Starts fully transparent and gone, so the first show fades in.
        setAlpha(0F);
        setVisibility(GONE);
        coverImage = (LoaderImageView) findViewById(R.id.image);
        coverBgImage = (LoaderImageView) findViewById(R.id.image_bg);
        rotatingContainer = (RelativeLayout) findViewById(R.id.rl_image_contain);
        progressBar = (HoloCircularProgressBar) findViewById(R.id.playing_progress);

        // One full turn every 30 s at constant speed, repeating from 0 forever; started by
        // setCoverUrl.
        rotateAnimator = ObjectAnimator.ofFloat(rotatingContainer, "rotation", 0.0f, 360.0f).setDuration(30000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);

        coverOptions = new ImageOptions();
        coverOptions.errorResId = coverOptions.placeholderResId = DensityUtil.dpToPx(getContext(), 48);
        coverOptions.progressive = true;

        bgOptions = new ImageOptions();
        int defaultCoverResId = DensityUtil.dpToPx(getContext(), 56);
        bgOptions.placeholderResId = defaultCoverResId;
        bgOptions.errorResId = defaultCoverResId;
        bgOptions.progressive = true;

        // Example at density 2 on a 1080 px screen: minX is 10 and maxX is 1080 - 10 - 150 = 920.
        minX = DensityUtil.dpToPx(getContext(), 5);
        maxX = DensityUtil.getScreenWidth(getContext()) - minX - DensityUtil.dpToPx(getContext(), 75);
    }

    public void setWindow(WindowManager windowManager, WindowManager.LayoutParams layoutParams) {
        this.windowManager = windowManager;
        this.layoutParams = layoutParams;
        // Until this runs, screenWidth and maxY are 0 and the window fields are null, so moves are
        // skipped.
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        // The bubble may go no lower than 125dp above the bottom of the display.
        maxY = windowManager.getDefaultDisplay().getHeight() - DensityUtil.dpToPx
                (getContext(), 125);
    }

    private final ObjectAnimator fadeInAnimator;
    private final ObjectAnimator fadeOutAnimator;
    private ObjectAnimator rotateAnimator;
    private ImageOptions coverOptions;
    private ImageOptions bgOptions;

    public void show() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        // Fades in only from full transparency; at any other alpha the view is just made visible.
        if (getAlpha() == 0.0F) {
            fadeInAnimator.start();
        }
    }

    public void hide() {
        if (getVisibility() == GONE || hiding) {
            return;
        }
        hiding = true;
        fadeOutAnimator.start();
        // Sets GONE after the 300 ms fade; hiding blocks new hide calls until then.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hiding = false;
                setVisibility(GONE);
            }
        }, 300);
    }

    public void remove() {
        // The view is removed at once, so the fade started here is not seen; clearing message 1
        // ends the progress polling loop.
        hide();
        progressHandler.removeMessages(1);
        if (windowManager != null) {
            windowManager.removeViewImmediate(this);
        }
    }

    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0;
        int statusBarHeight = -1;
        try {
            // Reads the platform's internal status_bar_height dimen id by reflection; any failure
            // is printed and leaves -1.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchRawX = event.getRawX();
        touchRawY = event.getRawY() - statusBarHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();

                downRawX = event.getRawX();
                downRawY = event.getRawY();

                downTime = System.currentTimeMillis();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                updatePosition();
                break;
            }
            case MotionEvent.ACTION_UP: {
                releaseRawX = event.getRawX();
                releaseRawY = event.getRawY();

                // The release point is applied first, then the window snaps sideways.
                updatePosition();

                if (layoutParams != null) {
                    // The left half goes to x 0 and the right half to screenWidth, then
                    // moveHorizontal clamps: on 1080 px at density 2, x 400 ends at 10 and x 700
                    // at 920. The jump is immediate.
                    if (layoutParams.x <= screenWidth / 2) {
                        moveHorizontal(0 - layoutParams.x);
                    } else {
                        moveHorizontal(screenWidth - layoutParams.x);
                    }
                }

                upTime = System.currentTimeMillis();
                // A tap means under 800 ms with under 10 px of movement on each axis; the snap
                // above has already run even then.
                if (upTime - downTime < 800 && Math.abs(downRawX - releaseRawX) < 10 && Math.abs(downRawY - releaseRawY) < 10) {
                    openDetail();
                }
                break;
            }
        }
        // Returning true consumes every event, so the view keeps receiving the MOVE and UP events
        // of the gesture.
        return true;
    }

    private void openDetail() {
        // Nothing opens until setMediaInfo has supplied a model.
        if (mediaModel != null) {
            MusicStoryDetailActivity.launch(getContext(), mediaModel, false, sourceType, tabType, tabId);
        }
    }

    String coverUrl = null;

    public void setCoverUrl(String url) {
        // Empty or unchanged URLs are ignored, so repeating the same cover neither reloads images
        // nor resets the spin.
        if (TextUtils.isEmpty(url) || url.equals(coverUrl)) {
            return;
        }
        coverUrl = url;
        // The spin is stopped and started again around the image loads, so each new cover restarts
        // it.
        rotateAnimator.end();
        ImageLoader.getInstance().displayImage(getContext(), coverImage, url, coverOptions, null);
        ImageLoader.getInstance().displayImage(getContext(), coverBgImage, url, bgOptions, null);
        rotateAnimator.start();
    }

    public void setProgress(float progress) {
        progressBar.setProgress(progress);
        // Each call replaces the queued polling message, and the handler then polls playback
        // progress every second.
        progressHandler.removeMessages(1);
        progressHandler.sendEmptyMessage(1);
    }

    @SuppressLint("HandlerLeak")
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progressBar != null && msg.what == 1) {
                progressBar.setProgress(MusicPlaybackController.getProgressPercent() / 100.0F);
                sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    private void moveHorizontal(int x) {
        if (layoutParams != null && windowManager != null) {
            // Adds the offset, clamps into minX..maxX and pushes the params to the window manager.
            layoutParams.x = layoutParams.x + x;

            if (layoutParams.x <= minX) {
                layoutParams.x = minX;
            }
            if (layoutParams.x >= maxX) {
                layoutParams.x = maxX;
            }
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    private void updatePosition() {
        if (layoutParams != null && windowManager != null) {
            // The top-left follows the finger minus the touch offset; Y is capped at maxY only,
            // and X is clamped to minX..maxX.
            layoutParams.x = (int) (touchRawX - touchOffsetX);
            layoutParams.y = (int) (touchRawY - touchOffsetY);
            if (layoutParams.y >= maxY) {
                layoutParams.y = maxY;
            }
            if (layoutParams.x <= minX) {
                layoutParams.x = minX;
            }
            if (layoutParams.x >= maxX) {
                layoutParams.x = maxX;
            }
            windowManager.updateViewLayout(this, layoutParams);
        }
    }
}
