/*
 * Keeps one shared controller for the inline H5 video player in the news feed. switchToView
 * obtains a web view tagged with webVideoTag, reusing the top protocol web view when it carries
 * that tag, configures it, and moves the current view info into previousViewInfo. Player commands
 * go to the top tagged web view through WebVideoJsBridgeHelper. Player callbacks arrive as
 * EventBus events on the main thread and are turned into WebVideoEvent actions for the current
 * view info through NewsWebVideoEventPoster. reset releases the web view, clears the state and
 * unregisters from EventBus.
 */
package com.quavolix.news.ui.news_home.web_video;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.quavolix.crsdk.event.VideoEvent;
import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.news_home.web_video.events.NewsWebVideoNotifyEvent;
import com.quavolix.news.ui.news_home.web_video.events.WebVideoEvent;
import com.quavolix.news.ui.news_home.web_video.model.NewsHomeWebVideoViewInfo;
import com.quavolix.news.ui.news_home.web_video.model.NewsWebProgessModel;
import com.quavolix.news.ui.news_home.web_video.model.NewsWebVideoBreakModel;
import com.quavolix.news.view.news_home.NewsHomeWebVideoView;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.webview.WebViewConfig;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.WebViewFiller;
import com.oblatia.framework.ui.webview.WebViewUriConfig;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.Map;

import de.greenrobot.event.EventBus;

public class NewsWebVideoControllerHelper {

    /**
     * Tag set on every web view this class creates; getTopTaggedWebView and obtainWebView treat
     * only a web view carrying this tag as the video player.
     */
    public static final String webVideoTag = "NEWS_H5_WEB_VIDEO_TAG";

    private final String logTag = "NewsWebVideoControllerHelper";

    /**
     * Holder idiom: the instance is built when InstanceHolder is first loaded, which the JVM does
     * once and thread-safely, so all callers share the state below.
     */
    private static class InstanceHolder {
        public static final NewsWebVideoControllerHelper INSTANCE = new NewsWebVideoControllerHelper();
    }

    public static NewsWebVideoControllerHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Changed only through setPlaying and reset, and read only through isPlaying.
     */
    private boolean playing;
    /**
     * previousViewInfo is the view that was current before the last switchToView, and it still
     * receives seek-time and restore-screen events after the switch. currentViewInfo becomes null
     * after releaseWebView, and postPendingStop checks for that.
     */
    private NewsHomeWebVideoViewInfo previousViewInfo;
    private NewsHomeWebVideoViewInfo currentViewInfo;
    /**
     * Created lazily by addAutoPlayListener and keyed by tag, so adding a second listener under
     * the same tag replaces the first.
     */
    private ArrayMap<String, OnAutoPlayListener> autoPlayListeners;

    /**
     * Floors passed to the break report; after each report lastFloor is moved up to currentFloor.
     */
    private int lastFloor = 0;
    private int currentFloor = 0;

    //当前播放的索引
    int currentIndex = -1;

    /**
     * Set to true by the enterFullscreen callback when a view is current; only setFullScreen sets
     * it back.
     */
    private boolean inFullScreen = false;

    /**
     * Compares by talk id, not by reference, and does nothing when either model is null. It resets
     * currentIndex to -1 before the release is dispatched, so the index no longer points at the
     * stopped item.
     */
    public void stopIfCurrent(TalkModel model) {
        TalkModel currentTalkModel = getCurrentTalkModel();
        if (model != null && currentTalkModel != null) {
            if (model.id == currentTalkModel.id) {
                currentIndex = -1;
                stopCurrent();
            }
        }
    }

    /**
     * Sends the item's own talk model as the data of an ACTION_FAVORITE event; item must not be
     * null.
     */
    public void bindViewInfo(NewsHomeWebVideoViewInfo item) {
        dispatchStateWithData(item, WebVideoEvent.ACTION_FAVORITE, item.getTalkModel());
    }

    /**
     * Asks the previous player view to restore its screen; skipped when there is no previous view
     * or its tag is null.
     */
    public void postStopEvent() {
        if (previousViewInfo != null && previousViewInfo.getViewTag() != null) {
            EventBus.getDefault().post(new WebVideoEvent(previousViewInfo.getViewTag(), WebVideoEvent.ACTION_RESTORE_SCREEN));
        }
    }

    /**
     * Reuses the top protocol web view only when its tag equals webVideoTag; an untagged or
     * differently tagged one is replaced by a fresh view from createWebView. The result is
     * configured and given the touch listener on every call, so repeated calls re-fill the same
     * web view.
     */
    public CustomWebView obtainWebView(Activity activity, NewsHomeWebVideoView videoView) {
        CustomWebView webView = ProtocolUIManager.getInstance().getTopWebView();
        if (webView == null) {
            webView = createWebView(activity);
        }
        if (webView.getTag() != null && !webView.getTag().equals(webVideoTag)) {
            webView = createWebView(activity);
        }

        if (webView.getTag() == null) {
            webView = createWebView(activity);
        }

        setupWebView(activity, webView);
        setTouchInterceptor(webView, videoView);
        return webView;
    }

    /**
     * onTouch returns false in every case, so the web view still receives all events. The listener
     * only decides, on ACTION_DOWN, whether the containers above may intercept the gesture.
     */
    private void setTouchInterceptor(final CustomWebView webView, final NewsHomeWebVideoView videoView) {

        if (webView == null)
            return;
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float rawY = event.getRawY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (videoView != null) {
                            if (videoView.isFromFeeds()) {
                                //判断是否要拦截
                                int[] location = new int[2];
                                videoView.getLocationOnScreen(location);
                                if (location.length < 2) return false;
                                // The protected zone is a 50dp strip just above the bottom edge of
                                // the video view on screen. Example: with the view top at y=300,
                                // height 600 and density 3, bottom is 900 and top is 750. A press
                                // at rawY 800 keeps the gesture in the web view, and a press at
                                // 500 lets the list scroll.
                                int bottom = location[1] + videoView.getHeight();
                                int top = bottom - DensityUtil.dip2px(AppContext.getContext(), 50);
                                // If the strip starts above the screen, interception is left as it
                                // is.
                                if (top < 0) return false;

                                // Both bounds are exclusive, so a press exactly on top or bottom
                                // allows interception.
                                if (rawY > top && rawY < bottom) {
                                    webView.requestDisallowInterceptTouchEvent(true);
                                } else {
                                    webView.requestDisallowInterceptTouchEvent(false);
                                }
                            }
                        }
                        break;

                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Builds a new web view client and chrome client on each call and hands them, with the shared
     * config, to WebViewFiller. The EventBus registration at the end is guarded by isRegistered,
     * so calling this again does not register twice.
     */
    @Cost
    public void setupWebView(Activity activity, CustomWebView webView) {
        WebViewConfig config = WebViewController.getInstance().getWebViewConfig();
        config.setAppendUserAgent(true);

        WebViewUriConfig mWebViewUriConfig = new WebViewUriConfig();
        mWebViewUriConfig.webView = webView;
        mWebViewUriConfig.activity = activity;

        WebVideoWebViewClient mWebViewClient = new WebVideoWebViewClient(activity, webView);
        WebVideoChromeClient webChrome = new WebVideoChromeClient(activity);
        webChrome.setWebViewClient(mWebViewClient);

        WebViewFiller filler = new WebViewFiller();
        filler.fill(activity, webView, config, mWebViewUriConfig, mWebViewClient, webChrome);

        setFullScreenVideoParams(webView);
        // Colour 0 is fully transparent, and the background alpha is cleared as well, so the feed
        // beneath shows through until the page draws.
        webView.setBackgroundColor(0);
        webView.getBackground().setAlpha(0);

        registerEventBus();
    }

    /**
     * Applies only when the X5 extension is present. It runs during obtainWebView, which
     * switchToView calls before replacing currentViewInfo, so isWebVideoChannel here reads the
     * view info that was current before the switch.
     */
    public void setFullScreenVideoParams(CustomWebView webView) {

        if (webView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", isWebVideoChannel() ? false : true);//true表示标准全屏，false表示X5全屏
            data.putBoolean("supportLiteWnd", false);//false：关闭小窗；true：开启小窗
            data.putInt("DefaultVideoScreen", 1);//1：以普通方式展示,2:以全屏方式展示
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * Uses the same keys as setFullScreenVideoParams but always X5 full screen and display mode 2.
     * It does nothing on a null web view or one without the X5 extension.
     */
    public void setInlineVideoParams(CustomWebView webView) {
        if (webView != null && webView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);//true表示标准全屏，false表示X5全屏
            data.putBoolean("supportLiteWnd", false);//false：关闭小窗；true：开启小窗
            data.putInt("DefaultVideoScreen", 2);//1：以普通方式展示,2:以全屏方式展示
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    //创建专门用于视频播放的webview
    @Cost
    private CustomWebView createWebView(Context context) {
        // Inflates the layout with no parent, takes only the web view from it and tags it so later
        // lookups recognise it; returns null when context is null.
        if (context != null) {
            View parent = View.inflate(context, R.layout.layout_news_web_video_only_web, null);
            CustomWebView webView = (CustomWebView) parent.findViewById(R.id.web_video_play_view);
            webView.setTag(webVideoTag);
            return webView;
        }
        return null;
    }

    public void setPlaying(boolean b) {
        playing = b;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setCurrentIndex(int position) {
        currentIndex = position;
    }

    public void setCurrentViewInfo(NewsHomeWebVideoViewInfo currentViewInfo) {
        this.currentViewInfo = currentViewInfo;
    }

    public NewsHomeWebVideoViewInfo getCurrentViewInfo() {
        return currentViewInfo;
    }

    public NewsHomeWebVideoViewInfo getPreviousViewInfo() {
        return previousViewInfo;
    }

    /**
     * Returns the top protocol web view only when it carries webVideoTag, else null. Each player
     * command below starts with this lookup and does nothing when it returns null.
     */
    public CustomWebView getTopTaggedWebView() {
        CustomWebView webView = ProtocolUIManager.getInstance().getTopWebView();
        if (webView != null && webView.getTag() != null && webView.getTag().equals(webVideoTag)) {
            return webView;
        }
        return null;
    }

    // 停止视频播放
    public void stopVideo() {
        // Stops the player through the JS bridge first, then stops any page load in progress.
        CustomWebView webView = getTopTaggedWebView();
        if (webView == null) {
            return;
        }
        WebVideoJsBridgeHelper.getInstance().stopVideo(webView);
        webView.stopLoading();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    //继续播放
    public void playVideo() {
        CustomWebView webView = getTopTaggedWebView();
        if (webView == null) {
            return;
        }
        WebVideoJsBridgeHelper.getInstance().pauseVideo(webView);

    }

    //暂停播放
    public void pauseVideo() {
        CustomWebView webView = getTopTaggedWebView();
        if (webView == null) {
            return;
        }
        WebVideoJsBridgeHelper.getInstance().playVideo(webView);
    }

    public void setVideoFlag(boolean isAuto) {
        CustomWebView webView = getTopTaggedWebView();
        if (webView == null) {
            return;
        }
        WebVideoJsBridgeHelper.getInstance().setNeedPlayNext(webView, isAuto);
    }

    public void exitFullscreen() {
        CustomWebView webView = getTopTaggedWebView();
        if (webView == null) {
            return;
        }
        WebVideoJsBridgeHelper.getInstance().startCountdown(webView);
    }

    public void hideVideo() {
        CustomWebView webView = getTopTaggedWebView();
        if (webView == null) {
            return;
        }
        WebVideoJsBridgeHelper.getInstance().stopCountdown(webView);
    }

    //判断播放状态
    public boolean isVideoPlaying() throws Throwable{
        CustomWebView webView = getTopTaggedWebView();
        if (webView == null) {
            return false;
        }
        return WebVideoJsBridgeHelper.getInstance().isCountingDown(webView);
    }

    public void loadUrl(String redirect_url) {
        CustomWebView webView = getTopTaggedWebView();
        if (webView == null) {
            return;
        }

        WebVideoJsBridgeHelper.getInstance().setVideoTitle(webView, redirect_url);
    }

    public void seekTo(int targetTime) {
        CustomWebView webView = getTopTaggedWebView();
        if (webView == null) {
            return;
        }

        WebVideoJsBridgeHelper.getInstance().setMutePlay(webView, targetTime);
    }

    /**
     * Both dispatch methods only forward to NewsWebVideoEventPoster, which turns the view info and
     * event id into the actual post.
     */
    public void dispatchState(NewsHomeWebVideoViewInfo viewInfo, int eventId) {
        NewsWebVideoEventPoster.getInstance().postEvent(viewInfo, eventId);
    }

    public void dispatchStateWithData(NewsHomeWebVideoViewInfo viewInfo, int eventId, Object data) {
        NewsWebVideoEventPoster.getInstance().postEventWithData(viewInfo, eventId, data);
    }

    /**
     * Restores the previous view's screen only when nothing is current, for example after
     * releaseWebView; unlike postStopEvent, it does not check the tag for null.
     */
    public void postPendingStop() {
        if (currentViewInfo == null && previousViewInfo != null) {
            EventBus.getDefault().post(new WebVideoEvent(previousViewInfo.getViewTag(), WebVideoEvent.ACTION_RESTORE_SCREEN));
        }
    }

    /**
     * Sends ACTION_RELEASE to the current view and stops loading in the tagged web view;
     * currentViewInfo and previousViewInfo stay as they are.
     */
    public void stopCurrent() {
        if (currentViewInfo != null) {
            dispatchState(currentViewInfo, WebVideoEvent.ACTION_RELEASE);
            CustomWebView webView = getTopTaggedWebView();
            if (webView != null) {
                webView.stopLoading();
            }
        }
    }

    /**
     * Destroys the tagged web view, then clears the current view and index; previousViewInfo is
     * kept until reset clears it.
     */
    public void releaseWebView() {
        CustomWebView webView = getTopTaggedWebView();
        if (webView != null) {
            webView.destroy();
        }

        currentViewInfo = null;
        currentIndex = -1;
    }

    /**
     * Clears playing and previousViewInfo, releases the web view and stops receiving events;
     * setupWebView registers again on the next obtainWebView.
     */
    public void reset() {
        playing = false;
        previousViewInfo = null;
        releaseWebView();
        unregisterEventBus();
    }

    /**
     * Null when no view is current; callers use the result to compare talk ids.
     */
    public TalkModel getCurrentTalkModel() {

        if (currentViewInfo != null) {
            return currentViewInfo.getTalkModel();
        }

        return null;
    }

    /**
     * Obtains and configures the web view before shifting currentViewInfo into previousViewInfo,
     * so the setup still sees the old current view.
     */
    public CustomWebView switchToView(Activity activity, NewsHomeWebVideoView webVideoView, TalkModel item) {
        CustomWebView webView = obtainWebView(activity, webVideoView);
        previousViewInfo = currentViewInfo;
        currentViewInfo = webVideoView.createViewInfo();

        return webView;
    }

    /**
     * The isRegistered guard makes repeated setup calls register this object only once.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name. Any
     * VideoEvent releases the current view and stops the web player.
     */
    public void onEventMainThread(VideoEvent event) {
        dispatchState(currentViewInfo, WebVideoEvent.ACTION_RELEASE);
        stopVideo();
    }

    /**
     * Called when the current view reaches state 4, with the tag the listener was registered
     * under.
     */
    public interface OnAutoPlayListener {
        void onViewInfoStop(NewsHomeWebVideoViewInfo viewInfo, String listenerTag);
    }

    /**********************
     * start 视频事件处理
     ******************************/
    public void onEventMainThread(NewsWebVideoNotifyEvent event) {
        LogUtil.d(logTag, "NewsWebVideoNotifyEvent Action:" + event.key);
        // Serializing the payload for the log is wrapped in try, so a failure there cannot stop
        // the routing below.
        try {
            if (event.object != null) {
                LogUtil.d(logTag, "NewsWebVideoNotifyEvent Object:" + JSON.toJSONString(event.object));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Routes player callbacks by event.key using exact string matches; a key that matches no
        // branch is only logged.
        if (event.key.equals("/webVideoPlayer/volume")) {//音量
            handleVolume(event);
        } else if (event.key.equals("/webVideoPlayer/brightness")) {//亮度
            handleBrightness(event);
        } else if (event.key.equals("/webVideoPlayer/state")) {//状态
            handleState(event);
        } else if (event.key.equals("/webVideoPlayer/collect")) {//收藏
            handleCollect(event);
        } else if (event.key.equals("/webVideoPlayer/canplay")) {//开始播放，
            handleCanPlay(event);
        } else if (event.key.equals("/webVideoPlayer/share")) {//分享
            handleShare(event);
        } else if (event.key.equals("/webVideoPlayer/getPlayTime")) {//获取播放进度
            handleProgress(event);
        } else if (event.key.equals("/webVideoPlayer/setSeekTime")) {
            handleSeekTime(event);
        } else if (event.key.equals("WEB_VIDEO_ERROR")) {
            handleError(event);
        } else if (event.key.equals("/webVideoPlayer/noLike")) {
            // Stops the current player only when the disliked item has an H5 player URL; the id
            // match itself is checked in stopIfCurrent.
            if (event.talkModel != null && !StringUtils.isNull(event.talkModel.h5_player_url)) {
                stopIfCurrent(event.talkModel);
            }
        } else if (event.key.equals("webVideoPlayer/enterFullscreen")) {
            // valueInt 1 marks full screen only when a view is current, while the screen mode is
            // forwarded for every value.
            if (event.valueInt == 1) {
                if (currentViewInfo != null) {
                    inFullScreen = true;
                }
            }
            dispatchStateWithData(currentViewInfo, WebVideoEvent.ACTION_SCREEN_MODE, event.valueInt);
        } else if (event.key.equals("/webVideoPlayer/loadFinished")) {
            dispatchState(currentViewInfo, WebVideoEvent.ACTION_HIDE_COVER);
        } else if (event.key.equals("/webVideoPlayer/break")) {
            // The break model takes the current talk's redirect_url before reporting. The floors
            // then advance: with lastFloor 3 and currentFloor 7, the report gets 3 and 7, and
            // lastFloor becomes 7 for the next break.
            if (event.object != null) {
                NewsWebVideoBreakModel webVideoBreakModel = (NewsWebVideoBreakModel) event.object;
                TalkModel talkModel = getCurrentTalkModel();
                if (talkModel != null) {
                    webVideoBreakModel.redirect_url = talkModel.redirect_url;
                }
                if (webVideoBreakModel != null) {
                    WebVideoStatsManager.getInstance().reportVideoBreak(AppContext.getContext(), webVideoBreakModel, lastFloor, currentFloor);
                    lastFloor = currentFloor;
                }
            }
        }

    }

    private void handleError(NewsWebVideoNotifyEvent event) {
        dispatchState(currentViewInfo, WebVideoEvent.ACTION_PLAY_ERROR);
    }

    private void handleProgress(NewsWebVideoNotifyEvent event) {
        //播放进度
        if (currentViewInfo != null) {
            // valueFloat holds seconds; multiplying by 1000 and truncating gives milliseconds, so
            // 12.3456 becomes 12345. The total is sent as 0.
            long cur = (long) (event.valueFloat * 1000);
            int id = event.id;
            NewsWebProgessModel newsWebProgessModel = new NewsWebProgessModel();
            newsWebProgessModel.setNewsid(id);
            newsWebProgessModel.setCur(cur);
            newsWebProgessModel.setTotal(0);
            dispatchStateWithData(currentViewInfo, WebVideoEvent.ACTION_PROGRESS, newsWebProgessModel);
        }

    }

    private void handleSeekTime(NewsWebVideoNotifyEvent event) {
        //播放进度
        LogUtil.d(logTag, "handleSetSeekTime seekTime:" + event.valueFloat);
        // Both the previous and the current view are checked by id, so a seek time reported just
        // after a switch still reaches the view that was playing. If both share the id, both store
        // the time and both get a stop event.
        if (previousViewInfo != null && previousViewInfo.getTalkModel() != null && previousViewInfo.getTalkModel().id == event.id) {
            previousViewInfo.getTalkModel().seekTime = event.valueFloat;//保存进度时间
            NewsWebVideoEventPoster.getInstance().postStopEvent(previousViewInfo);
        }
        TalkModel currentTalkModel = getCurrentTalkModel();
        if (currentTalkModel != null && currentTalkModel.id == event.id) {
            currentTalkModel.seekTime = event.valueFloat;//保存进度时间
            NewsWebVideoEventPoster.getInstance().postStopEvent(currentViewInfo);
        }
    }

    private void handleBrightness(NewsWebVideoNotifyEvent event) {
        dispatchStateWithData(currentViewInfo, WebVideoEvent.ACTION_OPEN_DETAIL, (int) event.valueFloat);
    }

    private void handleCollect(NewsWebVideoNotifyEvent event) {
        dispatchState(currentViewInfo, WebVideoEvent.ACTION_TALK_STOP);
    }

    private void handleShare(NewsWebVideoNotifyEvent event) {
        dispatchState(currentViewInfo, WebVideoEvent.ACTION_TALK_START);
    }

    private void handleVolume(NewsWebVideoNotifyEvent event) {
        VideoVolumeManager.getInstance().setVolume((int) event.valueFloat);
    }

    /**
     * Starts playback as soon as the page reports it can play; nothing happens without a tagged
     * web view.
     */
    private void handleCanPlay(NewsWebVideoNotifyEvent event) {
        CustomWebView webView = getTopTaggedWebView();
        if (webView == null) {
            return;
        }
        WebVideoJsBridgeHelper.getInstance().playVideo(webView);
    }

    /**
     * Stores the raw state on the current talk model before dispatching, so an unknown state still
     * updates status but dispatches nothing. Every event carries the event id as data, except
     * ACTION_START_TYPE.
     */
    private void handleState(NewsWebVideoNotifyEvent event) {
        int state = event.valueInt;
        LogUtil.d(logTag, "handleState state:" + state);
        TalkModel talkModel = getCurrentTalkModel();
        if (talkModel != null) {
            talkModel.status = state;
        }
        int id = event.id;
        switch (state) {
            case 1: {
                dispatchStateWithData(currentViewInfo, WebVideoEvent.ACTION_PREPARED, id);
                break;
            }
            case 2: {
                dispatchStateWithData(currentViewInfo, WebVideoEvent.ACTION_PLAYING, id);
                break;
            }
            case 3: {
                // State 3 sends ACTION_START_TYPE with 2 before ACTION_PAUSED.
                dispatchStateWithData(currentViewInfo, WebVideoEvent.ACTION_START_TYPE, 2);
                dispatchStateWithData(currentViewInfo, WebVideoEvent.ACTION_PAUSED, id);
                break;
            }
            case 4: {
                if (currentViewInfo != null) {
                    dispatchStateWithData(currentViewInfo, WebVideoEvent.ACTION_STOPPED, id);
                    // 通知自动播放监听者
                    notifyAutoPlayStop(currentViewInfo);
                }

                break;
            }
            default:
                break;
        }
    }

    /**
     * Each listener gets the same view info and its own tag; nothing happens before the first
     * listener is added.
     */
    private void notifyAutoPlayStop(NewsHomeWebVideoViewInfo viewInfo) {
        LogUtil.d(logTag, "onPlayStopForAutoPlay");
        if (autoPlayListeners != null && viewInfo != null) {
            for (Map.Entry<String, OnAutoPlayListener> entry : autoPlayListeners.entrySet()) {
                OnAutoPlayListener value = entry.getValue();
                value.onViewInfoStop(viewInfo, entry.getKey());
            }
        }
    }

    public void addAutoPlayListener(String tag, OnAutoPlayListener listener) {
        if (autoPlayListeners == null) {
            autoPlayListeners = new ArrayMap<String, OnAutoPlayListener>();
        }
        autoPlayListeners.put(tag, listener);
    }

    /**
     * Does nothing when no listener was ever added; removing an unknown tag leaves the map
     * unchanged.
     */
    public void removeAutoPlayListener(String tag) {
        if (autoPlayListeners == null)
            return;

        autoPlayListeners.remove(tag);
    }

    public boolean isFullScreen() {
        return inFullScreen;
    }

    public void setFullScreen(boolean inFullScreen) {
        this.inFullScreen = inFullScreen;
    }

    public int getLastFloor() {
        return lastFloor;
    }

    public void setLastFloor(int lastFloor) {
        this.lastFloor = lastFloor;
    }

    public int getCurrentFloor() {
        return currentFloor;
    }

    public void setCurrentFloor(int currentFloor) {
        this.currentFloor = currentFloor;
    }

    /**
     * True only when a view is current and its talk channel is 16; setFullScreenVideoParams uses
     * this to pick the full-screen mode.
     */
    public boolean isWebVideoChannel() {
        TalkModel model = getCurrentTalkModel();
        if (model != null && model.channel == 16) {
            return true;
        }
        return false;
    }
}
