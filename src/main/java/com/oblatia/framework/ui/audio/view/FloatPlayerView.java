/*
 * Shows a floating, draggable audio-player bubble in its own window, with a spinning cover image,
 * a background image, a circular progress ring and fade-in and fade-out. The constructor inflates
 * the layout, builds the animators and sets the horizontal drag bounds. attachWindow must supply
 * the WindowManager and LayoutParams first, because every move is a change to those params pushed
 * through updateViewLayout. Touch events drag the window and, on release, snap it to the nearer
 * side, and a short, still tap goes to the listener. After startCountdown, a handler moves the
 * ring forward once per second.
 */
package com.oblatia.framework.ui.audio.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.R;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.DensityUtil;

import java.lang.reflect.Field;

/**
 * 浮动播放view
 */
public class FloatPlayerView extends RelativeLayout {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private boolean hiding = false;
    private final LoaderImageView imageView;
    private ImageOptions imageOptions;
    private final RelativeLayout imageContainer;
    private final HoloCircularProgressBar progressBar;
    private  ObjectAnimator rotateAnimator;
    /**
     * Both fades animate this view's alpha over 300 ms, which matches the delay hide waits before
     * setting GONE.
     */
    private final ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f);
    private final ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
    private final LoaderImageView imageBgView;
    private final ImageOptions imageBgOptions;

    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * 屏幕高度
     */
    private int screenHeight;
    /**
     * 状态栏高度
     */
    private int statusBarHeight;
    /**
     * 当前触屏位置
     */
    private float touchRawX;
    private float touchRawY;
    /**
     * 控件上的触屏位置
     */
    private float touchOffsetX;
    private float touchOffsetY;

    /**
     * 按下的事件
     */
    private float downRawX;
    private float downRawY;
    private long downTime;
    /**
     * 离开的位置
     */
    private float upRawX;
    private float upRawY;
    private long upTime;
    FloatPlayerListener listender = null;
    /**
     * Written to the ring on each tick and then incremented, so the ticks set 1, 2, 3 and so on,
     * one per second.
     */
    int elapsedSeconds = 1;
    @SuppressLint("HandlerLeak")
    Handler progressHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progressBar != null && msg.what == 1){
                progressBar.setProgress(elapsedSeconds++);
               sendEmptyMessageDelayed(1,1000);
            }
        }
    };

    /**
     * 展示位置
     */
    public int originY;
    private int originX;
    public int size;
    /**
     * Horizontal limits for the window's x: 5dp from the left edge, and the screen width minus 5dp
     * and a further 75dp on the right.
     */
    private int minX;
    private int maxX;

    /**
     * Only stores these values; the dragging code in this class doesn't read them.
     */
    public void setPosition(int originX,int originY,int size){
        this.originX = originX;
        this.originY = originY;
        this.size = size;
    }

    public FloatPlayerView(Context context) {
        super(context);
        //初始化动画
        fadeInAnimator.setDuration(300);
        fadeOutAnimator.setDuration(300);
        LayoutInflater.from(context).inflate(R.layout.layout_maudio_floatlayer, this);
        DisplayMetrics metric = new DisplayMetrics();
        statusBarHeight = getStatusBarHeight(context);
        // Starts transparent and GONE, so the first show fades in from nothing.
        setAlpha(0.0f);
        setVisibility(View.GONE);

        imageView = findViewById(R.id.image);
        imageBgView = findViewById(R.id.image_bg);
        imageContainer = findViewById(R.id.rl_image_contain);
        progressBar = findViewById(R.id.playing_progress);
        // One full turn of the cover takes 30 s at constant speed and repeats forever from 0°.
        rotateAnimator = ObjectAnimator.ofFloat(imageContainer, "rotation", 0f, 360f);
        rotateAnimator.setDuration(30000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);// 设置动画重复次数
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);// 动画重复模式

        imageOptions = new ImageOptions();
        imageOptions.errorResId = imageOptions.placeholderResId =  DensityUtil.dip2px(getContext(), 48);
        imageOptions.progressive = true;

        imageBgOptions = new ImageOptions();
        int bgHeight = DensityUtil.dip2px(getContext(), 56);
        imageOptions.placeholderResId =  bgHeight;
        imageBgOptions.errorResId = bgHeight;
        imageBgOptions.progressive = true;

        // 拖动边界
        minX = DensityUtil.dip2px(getContext(), 5);
        maxX = DensityUtil.getScreenWidth(getContext()) - minX - DensityUtil.dip2px(getContext(), 75);
    }

    /**
     * Keeps references to the window manager and params; until this is called, updatePosition and
     * moveHorizontally do nothing.
     */
    public void attachWindow(WindowManager manager, WindowManager.LayoutParams layoutParams){
        windowManager = manager;
        this.layoutParams = layoutParams;
        screenWidth = manager.getDefaultDisplay().getWidth();
        // Used as the lowest y the window may be dragged to: the display height minus 125dp.
        screenHeight = manager.getDefaultDisplay().getHeight() - DensityUtil.dip2px(getContext(), 125);
    }

    public void show() {
        // A repeated call while visible doesn't restart the fade.
        if (getVisibility() == View.VISIBLE) return;
        EventTracker.trackEvent(AppContext.getContext(), "");
        setVisibility(View.VISIBLE);
        fadeInAnimator.start();
    }

    public void hide() {
        // The hiding flag blocks a second fade while the 300 ms delay is still pending.
        if (getVisibility() == View.GONE || hiding)
            return;
        fadeOutAnimator.start();
        hiding = true;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
                hiding = false;
            }
        }, 300);
    }

    public void dismiss() {
        hide();
        if( windowManager != null){
            windowManager.removeViewImmediate(this);
        }
    }

    /**
     * Reads the status bar dimension id by reflection on the platform's internal resources and
     * converts it to pixels.
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
            // Any reflection or lookup failure gives -1, so touch y is then shifted down by one
            // pixel instead of up.
            statusBarHeight = -1;
        }
        return statusBarHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        touchRawX = event.getRawX();
        // The status bar height is subtracted so that y is in window coordinates rather than
        // screen coordinates.
        touchRawY = event.getRawY() - statusBarHeight;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records where the finger sits inside the view, so that dragging keeps that point
                // under the finger.
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();

                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                updatePosition();
                break;
            case MotionEvent.ACTION_UP:
                upRawX = event.getRawX();
                upRawY = event.getRawY();
                updatePosition();
                if( layoutParams!= null ){
                    // Snaps to the nearer side. With screenWidth 1080 and x 700, 700 > 540, so the
                    // delta is 380, x becomes 1080 and is then clamped to maxX. With x 300 the
                    // delta is -300, x becomes 0 and is then clamped to minX.
                    if(layoutParams.x <= screenWidth / 2){
                        moveHorizontally(-layoutParams.x);
                    }else{
                        moveHorizontally(screenWidth - layoutParams.x);
                    }
                }

                upTime = System.currentTimeMillis();
                // A tap counts only if the press lasted under 800 ms and the finger moved less
                // than 10 px on each axis between down and up.
                if (upTime - downTime < 800){
                    // 没有移动
                    if (Math.abs(downRawX - upRawX) < 10 && Math.abs(downRawY - upRawY) < 10){
                        if (listender != null){
                            EventTracker.trackEvent(AppContext.getContext(), "");
                            listender.onFloatClick();
                        }
                    }
                }
                break;
        }
        // Consumes every event; without the consumed down, the move and up events wouldn't arrive.
        return true;
    }

    public void setClickListener(FloatPlayerListener listender){
        this.listender = listender;
    }

    public interface FloatPlayerListener{
        void onFloatClick();
    }

    public void setImageUrl(String url){
        // A null or empty URL leaves the images and the rotation unchanged.
        if (!TextUtils.isEmpty(url)){
            // Ending and restarting makes the rotation begin a fresh turn for the new cover; both
            // views load the same URL with different options.
            rotateAnimator.end();
            ImageLoader.getInstance().loadImage(getContext(), imageView, url, imageOptions, null);
            ImageLoader.getInstance().loadImage(getContext(), imageBgView, url, imageBgOptions, null);
            rotateAnimator.start();
        }

    }


    /**
     * Takes a delta, not an absolute position, adds it to the current x and clamps the result to
     * [minX, maxX] before pushing the layout.
     */
    private void moveHorizontally(int destX){
        if( layoutParams != null&& windowManager != null){
            layoutParams.x += destX;
            if (layoutParams.x <= minX){
                layoutParams.x = minX;
            }
            if (layoutParams.x >= maxX){
                layoutParams.x = maxX;
            }
            windowManager.updateViewLayout(FloatPlayerView.this, layoutParams);
        }
    }

    private void updatePosition() {
        if(layoutParams != null && windowManager != null){
            // For example, a raw x of 300 with a touch offset of 40 places the window at x 260.
            // The same offset is applied to y.
            layoutParams.x = (int) (touchRawX - touchOffsetX);
            layoutParams.y = (int) (touchRawY - touchOffsetY);
            // y is only capped from below; there is no upper clamp, so it may go negative.
            if (layoutParams.y >= screenHeight){
                layoutParams.y = screenHeight;
            }
            if (layoutParams.x <= minX){
                layoutParams.x = minX;
            }
            if (layoutParams.x >= maxX){
                layoutParams.x = maxX;
            }
            windowManager.updateViewLayout(FloatPlayerView.this, layoutParams);
        }
    }






    /**
     * Turns the cover while the float window shows playback (the rotation set up in the
     * constructor).
     */
    public void refresh(){
        // Starts the rotation only if it isn't already running, so repeated calls don't reset the
        // angle.
        if (!rotateAnimator.isStarted()) {
            rotateAnimator.start();
        }
    }

    /**
     * Sets the ring to the given value and then starts the one-second tick loop, whose first tick
     * overwrites it with elapsedSeconds.
     */
    public void startCountdown(float progress){
        progressBar.setProgress(progress);
        progressHandler.sendEmptyMessage(1);
    }


    /**
     * Sets the ring directly, without touching the tick loop.
     */
    public void setProgress(float progress){
        progressBar.setProgress(progress);
    }

}
