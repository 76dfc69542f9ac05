/*
 * Hides an activity's status bar by setting FLAG_FULLSCREEN and brings it back when the user
 * flings downward. hideStatusBar sets the flag and attaches touchListener to the decor view, which
 * feeds every touch to a GestureDetector built in the constructor. A downward fling calls
 * showStatusBar, which clears the flag, removes the listener, restores the bar through
 * StatusBarManager and colors a placeholder view at the top of the header layout. The activity is
 * held only weakly, and both public methods catch and print any exception.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.widget;

import android.app.Activity;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.statusbar.StatusBarManager;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.seeyoubaby.imagepicker.R;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

/**
 * 状态栏隐藏显示助手
 */
public class StatusBarKeepOffShakeHelper {
    private static final String TAG = "StatusBarKeepOffShakeHelper";
    /**
     * 是否禁用自动显示状态栏功能
     */
    private final boolean enabled;
    /**
     * Weak so the helper does not keep a finished activity reachable; get() returns null after
     * collection, and both toggles then do nothing.
     */
    private WeakReference<Activity> activityRef;
    GestureDetector gestureDetector;
    /**
     * Returns false so touches still reach the decor view's normal handling; the detector only
     * watches.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            gestureDetector.onTouchEvent(motionEvent);
            return false;

        }
    };

    public StatusBarKeepOffShakeHelper(Activity activity) {
        enabled = true;
        if (activity != null) {
            activityRef = new WeakReference<>(activity);
            ensureGestureDetector();
        }
    }

    /**
     * 设置状态栏背景
     */
    private void applyStatusBarBackground(Activity tempActivity, View mock_status_bar) {
        // Below API 23 the bar gets StatusBarManager's light color; from 23 on it gets the skin's
        // white color plus a style call on the activity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mock_status_bar.setBackgroundColor(StatusBarManager.getInstance().getLightColor());
        } else {
            // 使用白色皮肤背景
            mock_status_bar.setBackgroundColor(SkinManager.getInstance().getColor(R.color.white_an));
            // 6.0以上设置状态栏样式
            StatusBarManager.getInstance().setStatusBarStyle(tempActivity, true, true);
        }
    }

    /**
     * 配置模拟状态栏高度
     */
    private void applyStatusBarHeight(Activity tempActivity, View mock_status_bar) {
        mock_status_bar.setVisibility(View.VISIBLE);
        // 设置模拟状态栏高度
        int statusBarHeight = DensityUtil.getStatusBarHeight(tempActivity);
        if (statusBarHeight > 0) {
            ViewGroup.LayoutParams layoutParams = mock_status_bar.getLayoutParams();
            layoutParams.height = statusBarHeight;
            mock_status_bar.setLayoutParams(layoutParams);
        } else {
            LogUtil.d(TAG, "获取状态栏高度失败！！！！！！！！！！！！请重点检查");
        }
    }

    /**
     * 获取虚拟状态栏
     */
    @NotNull
    private View getMockStatusBarView(Activity activity) {
        // Reuses the view with this id if present; otherwise creates it and inserts it as the
        // first child of head_common_layout, which must then exist in the activity's layout. The
        // id makes repeated showStatusBar calls find the same view instead of adding another.
        View mock_status_bar = activity.findViewById(R.id.statusbarkeepoffshakehelper_mock_status_bar);
        if (mock_status_bar == null) {
            mock_status_bar = new View(AppContext.getContext());
            mock_status_bar.setId(R.id.statusbarkeepoffshakehelper_mock_status_bar);
            mock_status_bar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ViewGroup headLayout = (ViewGroup) activity.findViewById(R.id.head_common_layout);
            headLayout.addView(mock_status_bar, 0);
        }
        return mock_status_bar;
    }

    /**
     * 是否有虚拟按键
     */
    private boolean isNavigationBarVisible() {
        // Counts as visible only when there are no hardware keys, the bar is not minimized, and
        // the system reports a positive height.
        return (NavigationBarHelper.getInstance().hasNoHardwareKeys()
                && !NavigationBarHelper.getInstance().isNavigationBarMinimized()
                ? NavigationBarHelper.getInstance().getNavigationBarHeight() : 0) > 0;
    }


    /**
     * 显示状态栏（上下滑动出时调用）
     */
    public void showStatusBar() {
        if (enabled) {
            return;
        }

        try {
            Activity tempActivity = this.activityRef.get();
            if (tempActivity != null) {
                WindowManager.LayoutParams params = tempActivity.getWindow().getAttributes();
                // Clears only the fullscreen bit, leaving other window flags as they were;
                // setAttributes applies the change.
                params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                tempActivity.getWindow().setAttributes(params);
                // Detaching the listener stops fling detection until hideStatusBar attaches it
                // again.
                tempActivity.getWindow().getDecorView().setOnTouchListener(null);
                StatusBarManager.getInstance().restoreStatusBar(tempActivity);
                View mock_status_bar = getMockStatusBarView(tempActivity);
                applyStatusBarBackground(tempActivity, mock_status_bar);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 上下滑动
     */
    private void ensureGestureDetector() {
        if (gestureDetector == null) {
            Activity tempActivity = this.activityRef.get();
            if (tempActivity != null) {

                gestureDetector = new GestureDetector(tempActivity, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                        // Velocities are in pixels per second; slower flings are consumed without
                        // action.
                        if (Math.abs(velocityY) < 100) {
                            return true;
                        }

                        // Raw Y is screen-based; e.g. down at 300 and up at 550 is 250 px
                        // downward, above the 200 px threshold, so the bar is shown.
                        if (e2.getRawY() - e1.getRawY() > 200) {
                            //向下滑动
                            showStatusBar();
                            return true;
                        }

                        // Upward flings of more than 200 px are consumed with no change.
                        if (e1.getRawY() - e2.getRawY() > 200) {
                            //向上滑动
                            return true;
                        }

                        return super.onFling(e1, e2, velocityX, velocityY);
                    }
                });
            }

        }
    }

    /**
     * 隐藏状态栏
     */
    public void hideStatusBar() {
        if (enabled) {
            return;
        }

        try {
            Activity tempActivity = this.activityRef.get();
            if (tempActivity != null) {
                WindowManager.LayoutParams params = tempActivity.getWindow().getAttributes();
                // Sets the fullscreen bit and installs the listener so a later downward fling can
                // undo it.
                params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                tempActivity.getWindow().setAttributes(params);
                tempActivity.getWindow().getDecorView().setOnTouchListener(touchListener);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
