/*
 * Floating playback widget placed in a WindowManager window, which the user can drag and tap. The
 * constructor inflates the layout, starts hidden, prepares a looping cover rotation and computes
 * horizontal bounds. attachToWindow must then supply the manager and layout params, since moveBy
 * and updatePosition do nothing while either is null. onTouchEvent drags by rewriting
 * layoutParams.x and y. On release it snaps to the nearer side, and a short, nearly still touch
 * counts as a tap that opens the play detail screen. setPlayInfo, loadCover and setProgress feed
 * it the current track, cover and progress.
 */
package com.oblatia.pregnancy.ybbhome.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.oblatia.pregnancy.data.media.MediaListModel;
import com.oblatia.pregnancy.music.PlayDetailActivity;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.framework.ui.audio.view.HoloCircularProgressBar;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.lang.reflect.Field;

/**
 * 胎教音乐播放 悬浮窗
 */
public class FloatMusicView extends RelativeLayout {


    private float touchRawX;// 当前touch事件的x坐标
    private float touchRawY;// 当前touch事件的y坐标
    private float downX; // touch事件 Down事件发生的x坐标
    private float downY; // touch事件 Down事件发生的y坐标
    private float downRawX; // touch事件 Down事件发生的x坐标 (相对于屏幕)
    private float downRawY; // touch事件 Down事件发生的y坐标 (相对于屏幕)
    private float releaseRawY;// 手指松开后的y坐标
    private float releaseRawX;
    //touch事件发生并离开的全过程时间
    private long upTime, downTime;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private int screenWidth;
    private int statusBarHeight;
    private Context context;
    // 封面
    private final LoaderImageView coverImage;
    // 进度
    private final HoloCircularProgressBar progressBar;
    // 旋转动画
    private ObjectAnimator rotateAnimator;

    public int mediaType;

    public int position;

    public MediaListModel media;

    private int sourceId;

    public void setPlayInfo(int sourceId, int mediaType, int position, MediaListModel mediaListModel) {
        this.sourceId = sourceId;
        this.mediaType = mediaType;
        this.position = position;
        this.media = mediaListModel;
    }

    private ImageOptions imageOptions;

    /**
     * Lowest allowed top edge, set in attachToWindow to display height minus 125 dp; y has no
     * lower clamp.
     */
    private int maxY;

    /**
     * Horizontal limits in px, 5 dp in from each side, computed once in the constructor from
     * DensityUtil's screen width.
     */
    private int minX;
    private int maxX;

    public FloatMusicView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(
                R.layout.ybb_layout_music_floatlayer, this);
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        statusBarHeight = getStatusBarHeight(context);
        hide();
        coverImage = (LoaderImageView) findViewById(R.id.image);
        progressBar = (HoloCircularProgressBar) findViewById(R.id.playing_progress);
        // One full turn every 30 s at constant speed, restarting from 0 without end once started.
        rotateAnimator = ObjectAnimator.ofFloat(coverImage, "rotation", 0f, 360f);
        rotateAnimator.setDuration(30000);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);

        imageOptions = new ImageOptions();
        // Cover images are requested at 48 dp square.
        imageOptions.width = imageOptions.height = DensityUtil.dp2px(getContext(), 48.0F);
        imageOptions.progressive = true;
        minX = DensityUtil.dp2px(getContext(), 5.0F);
        maxX = DensityUtil.getScreenWidth(getContext()) - minX;
    }

    public void attachToWindow(WindowManager windowManager, WindowManager.LayoutParams layoutParams) {
        this.windowManager = windowManager;
        this.layoutParams = layoutParams;
        // screenWidth comes from the display here, while maxX used DensityUtil's width; the
        // release snap uses screenWidth and the clamp in moveBy uses maxX.
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        maxY = windowManager.getDefaultDisplay().getHeight() - DensityUtil.dp2px(getContext(), 125.0F);
    }

    public void show() {
        // isShown is also false while detached or while an ancestor is hidden, and in those cases
        // VISIBLE is still set.
        if (isShown()) {
            return;
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }


    /**
     * Without a prior attachToWindow this only hides the view.
     */
    public void removeFromWindow() {
        hide();
        if (windowManager != null) {
            windowManager.removeViewImmediate(this);
        }
    }

    /**
     * 根据反射获取statusbar的高度
     */
    public static int getStatusBarHeight(Context context) {
        // -1 is returned when any reflective step throws, e.g. when the internal class or field is
        // missing; onTouchEvent then shifts y by one pixel instead of a bar height.
        int ret = -1;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            ret = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchRawX = event.getRawX();
        // updatePosition uses this adjusted y. The tap test below compares unadjusted raw values
        // at both ends, so the offset cancels there.
        touchRawY = event.getRawY() - statusBarHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The finger's offset inside the view; updatePosition subtracts it so the finger
                // stays on the same spot of the view while dragging.
                downX = event.getX();
                downY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE: // 移动
                updatePosition();
                break;
            case MotionEvent.ACTION_UP: // 抬起
                releaseRawX = event.getRawX();
                releaseRawY = event.getRawY();
                updatePosition();
                if (layoutParams != null) {
                    // Snaps to the nearer side. With screenWidth 1080 and x 600, x exceeds 540, so
                    // moveBy(480) sends x to 1080, which is clamped to maxX. With x 300,
                    // moveBy(-300) gives 0, clamped up to minX.
                    if (layoutParams.x <= screenWidth / 2) {
                        moveBy(-layoutParams.x);
                    } else {
                        moveBy(screenWidth - layoutParams.x);
                    }
                }
                upTime = System.currentTimeMillis();
                // A tap means under 800 ms and less than 10 px of movement on each axis. The snap
                // above has already run before the detail screen opens.
                if (upTime - downTime < 800 && Math.abs(downRawX - releaseRawX) < 10
                        && Math.abs(downRawY - releaseRawY) < 10) {
                    openPlayDetail();
                }
                break;
        }
        // Always consumes, so the view keeps receiving MOVE and UP after DOWN.
        return true;
    }

    private void openPlayDetail() {
        YbbPregnancyToolDock.getInstance().setRoleMode(3);
        PlayDetailActivity.Companion.launch(getContext());
    }

    /**
     * 封面图片
     *
     * @param imageUrl
     */
    public void loadCover(String imageUrl) {
        // Null or empty URLs are skipped, leaving the current cover in place.
        if(!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(getContext(), coverImage, imageUrl, imageOptions, null);
        }
    }

    /**
     * 进度更新
     *
     * @param progress 进度
     */
    public void setProgress(float progress) {
        progressBar.setProgress(progress);
    }

    private void moveBy(int distanceX) {
        if (layoutParams == null || windowManager == null) {
            return;
        }
        // Adds to the current x, then clamps into minX..maxX before pushing the change to the
        // window.
        layoutParams.x += distanceX;
        if (layoutParams.x <= minX) {
            layoutParams.x = minX;
        }
        if (layoutParams.x >= maxX) {
            layoutParams.x = maxX;
        }
        windowManager.updateViewLayout(this, layoutParams);
    }

    private void updatePosition() {
        if (layoutParams == null || windowManager == null) {
            return;
        }
        // Keeps the down offset: touchRawX 500 with downX 40 gives x 460. Only y's upper bound is
        // clamped, while x stays within minX..maxX.
        layoutParams.x = (int) (touchRawX - downX);
        layoutParams.y = (int) (touchRawY - downY);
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
