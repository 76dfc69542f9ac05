/*
 * Keeps at most one floating video view per web view, keyed by the web view's hashCode, and lets
 * callers create, move, resize, reload, hide, play, pause, query and destroy it. createFloatVideo
 * adds the view to the web view's grandparent FrameLayout and wires the tap, fullscreen, close and
 * seek handlers. It also sends player events to reportPlayState, which pairs each new state with
 * the last one stored for that key before telling OnFloatVideoListener. Location and size arrive
 * as JSON strings in dp and become pixel margins and sizes; a negative x counts from the screen's
 * right edge. One shared instance is reached through getInstance.
 */
package com.oblatia.framework.ui.webview;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.quavolix.media.player.client.player.QuavolixPlayer;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.framework.ui.video2.FloatVideoView;
import com.oblatia.framework.ui.video2.VideoOperateLayout;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebViewFloatVideoManager {
    private static final String TAG = "WebViewFloatVideoManager";

    /**
     * One float view per web view hash. Creating again for the same hash destroys the old view
     * first.
     */
    private Map<Integer, FloatVideoView> mFloatViewList = new HashMap<>();
    /**
     * volatile, so the double-checked getInstance never hands out a partly built instance.
     */
    private static volatile WebViewFloatVideoManager instance;

    /**
     * The defaults are in dp. The x of -15 puts the view's right edge 15 dp in from the screen's
     * right edge (see createFloatVideo).
     */
    private static int DEFAULT_LOCATION_X = -15;  //打底值为未设置前的逻辑
    private static int DEFAULT_LOCATION_Y = 55;
    private static int DEFAULT_SIZE_WIDTH = 150;
    private static int DEFAULT_SIZE_HEIGHT = 84;
    private static int CLOSTBTN_AREA_SIZE = 27; // 关闭按钮预留区域
    /**
     * A single listener shared by all float views. No event says which web view it came from, and
     * a null listener means events are dropped.
     */
    public OnFloatVideoListener mListener;
    /**
     * Last reported play state for each float video, keyed by webView.hashCode().
     */
    private Map<Integer, Integer> mLastPlayStates = new HashMap<>();

    /**
     * Double-checked locking: the lock is taken only while the instance is still null.
     */
    public static WebViewFloatVideoManager getInstance() {
        if (instance == null) {
            synchronized (WebViewFloatVideoManager.class) {
                if (instance == null) {
                    instance = new WebViewFloatVideoManager();
                }
            }
        }
        return instance;
    }

    public void setFloatVideoListener(OnFloatVideoListener listener) {
        mListener = listener;
    }

    /**
     * 创建float-video
     */
    public void createFloatVideo(CustomWebView webView, String paySource, String location, String size) {
        if (webView == null) {
            LogUtil.e(TAG, "createFloatVideo faild, because webview is null");
            return;
        }
        final FloatVideoView floatView;
        // Captured so that the player callbacks below report under this web view's key.
        final int key = webView.hashCode();
        // Replacing an existing view first stops it and reports state 3 for it.
        if (mFloatViewList.get(webView.hashCode()) != null) {
            destroyFloatVideo(webView);
        }
        // The web view's grandparent must be a FrameLayout; the margins below position the float
        // view within it.
        FrameLayout parent = (FrameLayout) webView.getParent().getParent();
        Context mContext = webView.getContext();
        floatView = new FloatVideoView(mContext);
        int[] floatLocation = getLocation(mContext, location);
        int[] floatSize = getSize(mContext, size);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(floatSize[0], floatSize[1]);
        // A negative x counts from the right. At density 2 on a 1080 px screen, the default x of
        // -15 dp is -30 px and the width of 150 dp is 300 px, so the left margin is 1080 - 30 -
        // 300 = 750 and the right edge sits 30 px from the screen edge.
        if (floatLocation[0] < 0) {
            floatLocation[0] = mContext.getResources().getDisplayMetrics().widthPixels + floatLocation[0] - floatSize[0];
        }
        lp.setMargins(floatLocation[0], floatLocation[1], 0, 0);
        parent.addView(floatView, lp);

        // Created once and kept, so onNormalScreen can put it back after fullscreen removed it.
        final View.OnClickListener listener = new WebViewFloatVideoManager$1(this, floatView);

        floatView.getVideoView().isHideAllOperateView(false);
        floatView.getVideoView().needCheckWifi(false);
        floatView.getVideoView().setNeedCachePlayWithoutNet(true);
        floatView.getVideoView().getQuavolixPlayerTextureView().setOnClickListener(listener);

        floatView.getVideoView().setHideSeekBarAndTime(true); // 隐藏seek进度条

        // Entering fullscreen removes the tap listener and shows the seek bar. Returning to normal
        // hides the seek bar and the operate layout and restores the tap listener, so the two
        // states mirror each other.
        floatView.getVideoView().getOperateLayout().setOnFullScreenListener(new VideoOperateLayout.OnFullScreenListener() {
            @Override
            public void onFullScreen() {
                floatView.getVideoView().setHideSeekBarAndTime(false);
                floatView.getVideoView().getQuavolixPlayerTextureView().setOnClickListener(null);
                floatView.getVideoView().getQuavolixPlayerTextureView().setClickable(false);
                if (mListener != null) {
                    mListener.onActionChange("fullscreen");
                }
            }

            @Override
            public void onNormalScreen() {
                floatView.getVideoView().setHideSeekBarAndTime(true);
                floatView.getVideoView().getQuavolixPlayerTextureView().setOnClickListener(listener);
                floatView.getVideoView().getOperateLayout().setVisibility(View.GONE);
                if (mListener != null) {
                    mListener.onActionChange("nofullscreen");
                }
            }
        });
        // The close button only notifies the listener; taking the view down is left to
        // destroyFloatVideo.
        floatView.getCloseButton().setOnClickListener(new WebViewFloatVideoManager$3(this));
        floatView.getVideoView().setSeekListener(new BaseVideoView.OnSeekStateListener() {
            // Position in seconds when a drag starts, reported together with the end position when
            // the drag stops.
            float oldTime;
            @Override
            public void onStartSeek() {
                // Dividing by 1000 gives seconds, the same unit that setFloatVideoInfo takes as
                // seekTime.
                oldTime = floatView.getVideoView().getQuavolixPlayer().getCurrentPos() / 1000f;

            }

            @Override
            public void onStopSeek() {
                if (mListener != null) {
                    mListener.onStopSeek(oldTime, floatView.getVideoView().getQuavolixPlayer().getCurrentPos() / 1000f);
                }
            }
        });
        // Load, start, pause, complete and error map to states 1 to 5; progress, prepared,
        // buffering and seek are not reported.
        floatView.getVideoView().addOnVideoListener(new BaseVideoView.VideoListener() {
            @Override
            public void onLoad(BaseVideoView videoView, boolean continuePlay) {
                reportPlayState(key, 1);
            }

            @Override
            public void onStart(BaseVideoView videoView) {
                reportPlayState(key, 2);
            }

            @Override
            public void onPause(BaseVideoView videoView) {
                reportPlayState(key, 3);
            }

            @Override
            public void onProgress(BaseVideoView videoView, long currentTime, long totalTime) {

            }

            @Override
            public void onPrepared(BaseVideoView videoView) {

            }

            @Override
            public void onComplete(BaseVideoView videoView) {
                reportPlayState(key, 4);
            }

            @Override
            public void onBuffering(BaseVideoView videoView, int percent) {

            }

            @Override
            public void onError(BaseVideoView videoView, int errorcode) {
                reportPlayState(key, 5);
            }

            @Override
            public void onSeek(BaseVideoView videoView, long currentTime) {

            }
        });

        floatView.getVideoView().clearPlayTime();
        floatView.getVideoView().setPlaySource(paySource);
        // The view is registered only after setup has finished.
        mFloatViewList.put(webView.hashCode(), floatView);
    }

    /**
     * @param seekTime  播放时间
     * @param location  位置
     * @param size      大小
     * @param isHide    是否隐藏
     * @param newSource 新视频链接
     */
    public void setFloatVideoInfo(CustomWebView webView, String seekTime, String location, String size,
                                  String isHide, String newSource) {
        // Does nothing for a null web view or one without a float view. Each other argument is
        // applied only when non-empty, so a caller can change one property at a time.
        if (webView == null) {
            return;
        }
        if (mFloatViewList.get(webView.hashCode()) == null) {
            return;
        }
        FloatVideoView floatView = mFloatViewList.get(webView.hashCode());
        if (!StringUtils.isEmpty(seekTime)) {
            // seekTime is in seconds: "12.5" becomes 12500, and a negative time is skipped. A seek
            // also starts playback.
            int time = (int) (Float.valueOf(seekTime) * 1000);
            if (time >= 0) {
                floatView.getVideoView().getQuavolixPlayer().seek(time);
                floatView.getVideoView().playVideo();
            }
        }
        // Size and margins change the existing LayoutParams object in place, which is then
        // reapplied with setLayoutParams.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) floatView.getLayoutParams();
        if (!StringUtils.isEmpty(size)) {
            int[] floatSize = getSize(floatView.getContext(), size);
            lp.width = floatSize[0];
            lp.height = floatSize[1];
        }
        if (!StringUtils.isEmpty(location)) {
            int[] floatLocation = getLocation(floatView.getContext(), location);
            // A negative x is resolved against the new width when a size was given, and against
            // the current width otherwise.
            if (floatLocation[0] < 0) {
                if (!StringUtils.isEmpty(size)) {
                    int[] floatSize = getSize(floatView.getContext(), size);
                    floatLocation[0] = floatView.getContext().getResources().getDisplayMetrics().widthPixels + floatLocation[0] - floatSize[0];
                } else {
                    floatLocation[0] = floatView.getContext().getResources().getDisplayMetrics().widthPixels + floatLocation[0] - lp.width;
                }
            }
            lp.setMargins(floatLocation[0], floatLocation[1], 0, 0);
        }
        floatView.setLayoutParams(lp);
        if (!StringUtils.isEmpty(newSource)) {
            floatView.getVideoView().reset();
            floatView.getVideoView().setPlaySource(newSource);
            // A new source restarts the state history at 0, so the next report for this key
            // carries old state 0.
            mLastPlayStates.put(webView.hashCode(), 0);
        }
        // Only the exact strings "true" and "false" take effect. Hiding also pauses playback,
        // while showing does not resume it.
        if (!StringUtils.isEmpty(isHide) && StringUtils.isEqual("true", isHide)) {
            floatView.getVideoView().pausePlay();
            floatView.setVisibility(View.GONE);
        } else if (!StringUtils.isEmpty(isHide) && StringUtils.isEqual("false", isHide)) {
            floatView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 销毁
     */
    public void destroyFloatVideo(CustomWebView webView) {
        if (webView == null) {
            return;
        }
        if (mFloatViewList.get(webView.hashCode()) == null) {
            return;
        }
        // State 3 is reported before the stored state is removed, so the listener still gets the
        // last real state as the old state.
        reportPlayState(webView.hashCode(), 3);
        mLastPlayStates.remove(webView.hashCode());
        FloatVideoView floatView = mFloatViewList.get(webView.hashCode());
        floatView.getVideoView().stopPlay();
        // The float view is removed from whatever parent holds it now; the parent is not looked up
        // again through the web view.
        FrameLayout parent = (FrameLayout) floatView.getParent();
        parent.removeView(floatView);
        mFloatViewList.remove(webView.hashCode());
        LogUtil.d(TAG, "destroyFloatVideo, current list size = " + mFloatViewList.size());
    }


    /**
     * 动作切换
     */
    public void doActionChange(CustomWebView webView, String newAction) {
        // Only "play" and "pause" are acted on, and each only when it changes the playing state.
        // Other actions, and web views without a float view, are ignored.
        if (mFloatViewList.get(webView.hashCode()) == null) {
            return;
        }
        FloatVideoView floatView = mFloatViewList.get(webView.hashCode());
        if (StringUtils.isEqual(newAction, "play")) {
            if (!floatView.getVideoView().isPlaying()) {
                floatView.getVideoView().playVideo();
            }
        } else if (StringUtils.isEqual(newAction, "pause")) {
            if (floatView.getVideoView().isPlaying()) {
                floatView.getVideoView().pausePlay();
                floatView.getVideoView().getOperateLayout().refreshPauseState();
            }
        }
    }

    /**
     * 获取播放状态
     */
    public String getFloatVideoInfo(CustomWebView webView) {
        // Returns an empty string when this web view has no float view. Otherwise it returns a
        // JSON object with state, seektime in seconds, location and size in pixels, and hide.
        if (mFloatViewList.get(webView.hashCode()) == null) {
            return "";
        }
        JSONObject object = new JSONObject();
        try {
            FloatVideoView floatView = mFloatViewList.get(webView.hashCode());
            QuavolixPlayer player = (QuavolixPlayer) floatView.getVideoView().getQuavolixPlayer();
            // The checks run in this order and the first match wins: preparing 1, playing 2,
            // paused 3, completed 4, neither preparing nor prepared 5, otherwise 0. These are the
            // same codes OnFloatVideoListener uses.
            int state;
            if (player.isPreparing()) {
                state = 1;
            } else if (floatView.getVideoView().isPlaying()) {
                state = 2;
            } else if (floatView.getVideoView().isPaused()) {
                state = 3;
            } else if (floatView.getVideoView().isCompleted()) {
                state = 4;
            } else if (!player.isPreparing() && !player.isPerpared()) {
                state = 5;
            } else {
                state = 0;
            }
            float seekTime = floatView.getVideoView().getQuavolixPlayer().getCurrentPos() / 1000f;
            JSONObject locationObj = new JSONObject();
            JSONObject sizeObj = new JSONObject();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) floatView.getLayoutParams();
            // These are the pixel margins and sizes, not the dp numbers a caller passed in. x is
            // the resolved left margin even when a negative x was given.
            locationObj.put("x", lp.leftMargin);
            locationObj.put("y", lp.topMargin);
            sizeObj.put("width", lp.width);
            sizeObj.put("height", lp.height);
            // hide is true only for GONE; INVISIBLE counts as shown.
            boolean isHide = floatView.getVisibility() == View.GONE;

            floatView.getVideoView().getOperateLayout().isShowing();

            object.put("state", state);
            object.put("seektime", seekTime);
            object.put("location", locationObj);
            object.put("size", sizeObj);
            object.put("hide", isHide);
            object.put("size", sizeObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    /**
     * Defaults are in dp and converted to px. An absent field keeps its default. If the JSON fails
     * to parse, or a field is not a string, the remaining defaults stay and the exception is printed.
     */
    private int[] getLocation(Context mContext, String info) {
        // Explicit values are in dp, like the defaults. For example, {"x":"-20","y":"40"} gives
        // -20 dp and 40 dp converted to pixels, and the caller resolves the negative x later.
        int[] location = new int[]{dp2px(mContext, DEFAULT_LOCATION_X), dp2px(mContext, DEFAULT_LOCATION_Y)};
        try {
            JSONObject object = new JSONObject(info);
            // opt() is cast to String, so a numeric JSON value like {"x":10} throws
            // ClassCastException and keeps the default. Only string values are accepted.
            if (!StringUtils.isEmpty((String) object.opt("x"))) {
                location[0] = dp2px(mContext, object.optInt("x"));
            }
            if (!StringUtils.isEmpty((String) object.opt("y"))) {
                location[1] = dp2px(mContext, object.optInt("y"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return location;
    }

    /**
     * Same rules as getLocation: only string fields count, and absent ones keep their defaults.
     * The width is used as given, while the height gets the close-button area added, so
     * {"height":"100"} yields 127 dp and the default height is 84 + 27 = 111 dp.
     */
    private int[] getSize(Context mContext, String info) {
        //由于要留出高度用于放置关闭按钮，所以高度 = 设置的高度 + 关闭按钮区域的高度
        int[] size = new int[]{dp2px(mContext, DEFAULT_SIZE_WIDTH), dp2px(mContext, DEFAULT_SIZE_HEIGHT + CLOSTBTN_AREA_SIZE)};
        try {
            JSONObject object = new JSONObject(info);
            if (!StringUtils.isEmpty((String) object.opt("width"))) {
                size[0] = dp2px(mContext, (object.optInt("width")));
            }
            if (!StringUtils.isEmpty((String) object.opt("height"))) {
                size[1] = dp2px(mContext, (object.optInt("height")) + CLOSTBTN_AREA_SIZE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * The old state is the last value stored for the key, or 0 if there is none. The new state is
     * stored even when no listener is set, so the history keeps building.
     */
    private void reportPlayState(int key, int newState) {
        Integer oldState = mLastPlayStates.get(key);
        if (mListener != null) {
            mListener.onPlayStateChange(oldState == null ? 0 : oldState, newState);
        }
        mLastPlayStates.put(key, newState);
    }

    /**
     * The cast truncates toward zero, so -15 dp at density 1.5 gives -22 px rather than -23.
     */
    private int dp2px(Context mContext, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Receives events from every float view, and no method identifies the web view. onActionChange
     * receives "fullscreen", "nofullscreen" or "close" from this class.
     */
    public interface OnFloatVideoListener {
        /**
         * 播放状态改变
         *
         * @param newState 0 创建成功
         *                 1 加载中
         *                 2 播放中
         *                 3 暂停/停止
         *                 4 播放完成
         *                 5 播放错误
         */
        void onPlayStateChange(int oldState, int newState);

        /**
         * 全屏状态切换
         */
        void onActionChange(String newAction);

        /**
         * 手动拖动进度条
         */
        void onStopSeek(float oldTime, float newTime);
    }
}
