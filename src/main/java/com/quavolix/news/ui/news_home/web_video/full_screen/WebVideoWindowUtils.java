/*
 * Shows a video player as a full-screen overlay window through WindowManager. showPopupWindow
 * inflates the full-screen layout, binds and starts the player on it, and adds it as a system
 * alert window; hidePopupWindow removes it. The overlay, its window manager and the showing flag
 * are static, so all instances share one overlay and only one can be shown at a time. The back key
 * on the overlay hides it.
 */
package com.quavolix.news.ui.news_home.web_video.full_screen;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.quavolix.crsdk.video.view.VideoViewSetInfo;
import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.adapter.BaseNewsHomeAdapter;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.view.news_home.NewsHomeWebVideoView;
import com.oblatia.sdk.core.LogUtil;

public class WebVideoWindowUtils {
    private static final String TAG = "WindowUtils";
    /**
     * hidePopupWindow removes this view through the static windowManager that showPopupWindow
     * stored.
     */
    private static View popupView = null;
    private static WindowManager windowManager = null;
    private static Context context = null;
    /**
     * Guards against adding the same overlay twice; cleared in hidePopupWindow or when adding fails.
     */
    public static Boolean isShowing = false;

    /**
     * A second call while an overlay is showing only logs and returns.
     */
    public void showPopupWindow(final Context context,
            View rootView, String keyTag, int position, TalkModel model,
            VideoViewInfo videoViewInfo, VideoViewSetInfo videoViewSetInfo, BaseNewsHomeAdapter.ViewHolder viewHolder) {
        if (isShowing) {
            LogUtil.info(TAG, "return cause already shown");
            return;
        }
        // The flag is set before the view is built, so a repeated call during setup also returns
        // early.
        isShowing = true;
        LogUtil.info(TAG, "showPopupWindow");

        WebVideoWindowUtils.context = context;
        // 获取WindowManager
        windowManager = (WindowManager) WebVideoWindowUtils.context
                .getSystemService(Context.WINDOW_SERVICE);
        popupView = createPopupView(context, rootView, keyTag, position, model, videoViewInfo, videoViewSetInfo, viewHolder);

        // 设置LayoutParam
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // TYPE_SYSTEM_ALERT needs the overlay permission; without it addView throws and isShowing
        // is cleared again.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // Without FLAG_NOT_FOCUSABLE the window can take key focus, which the back-key listener
        // relies on; FLAG_ALT_FOCUSABLE_IM keeps it from interacting with the input method.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        try {
            windowManager.addView(popupView, layoutParams);
        } catch (RuntimeException e) {
            isShowing = false;
            throw e;
        }
        LogUtil.info(TAG, "add view");
    }

    /**
     * 隐藏弹出框
     */
    public void hidePopupWindow() {
        LogUtil.info(TAG, "hide " + isShowing + ", " + popupView);

        // The flag is cleared before removeView, so a repeat call is a no-op. For example, both
        // the down and up events of a back press reach this method, and only the first removes the
        // view.
        if (isShowing && null != popupView) {
            LogUtil.info(TAG, "hidePopupWindow");
            isShowing = false;
            windowManager.removeView(popupView);
        }
    }

    /**
     * 创建自定义弹出框
     */
    private View createPopupView(Context appContext, View rootView,
            String keyTag, int position, TalkModel model,
            VideoViewInfo videoViewInfo, VideoViewSetInfo videoViewSetInfo, BaseNewsHomeAdapter.ViewHolder viewHolder) {
        LogUtil.info(TAG, "setUp view");
        // 使用LayoutInflater得到View
        LayoutInflater layoutInflater = LayoutInflater.from(appContext);
        // The layout is inflated with no parent, so the window's LayoutParams decide its size.
        View popupView = layoutInflater.inflate(
                R.layout.layout_news_h5_full_screen, null);
        NewsHomeWebVideoView webVideoView = (NewsHomeWebVideoView) popupView.findViewById(R.id.web_videoView);
        // Unlike the full-screen activity, which calls resumePlay, this overlay binds the caller's
        // data as given and starts playback at once.
        webVideoView.bind(keyTag, position, model, videoViewInfo, videoViewSetInfo, viewHolder);
        webVideoView.startPlay();
        // 设置返回键,关闭悬浮框
        popupView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true consumes every back-key event, both press and release.
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    hidePopupWindow();
                    return true;
                }
                return false;
            }

        });
        return popupView;
    }
}
