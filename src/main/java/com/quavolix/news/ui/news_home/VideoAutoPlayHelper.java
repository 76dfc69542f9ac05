/*
 * Advances a news list to the next video when a named player finishes. The player's completion
 * callback finds the finished item's adapter position from a tag on its video view, then scans the
 * RecyclerView adapter forward for the next video row. If a visible ad countdown is showing, it
 * waits for that countdown to finish or be closed. It then smooth-scrolls to the next video row
 * and, after a delay, starts the video view tagged on that row. currentPosition, nextPosition and
 * container are shared by the callback and the two posted runnables. Nothing happens until
 * registerPlayerListener is called, and destroy cancels pending runnables and unregisters the
 * listener.
 */
package com.quavolix.news.ui.news_home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.quavolix.crsdk.view.tabvideo.CRVideoCountDownView;
import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.quavolix.media.player.client.ui.IQuavolixViewBridge;
import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.adapter.NewsListBaseAdapter;
import com.quavolix.news.view.NewsVideoView;
import com.quavolix.news.view.news_home.NewsHomeWebVideoView;
import com.quavolix.news.view.news_home.NewsRecyclerView;
import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.network.NetworkStateCache;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.video.QuavolixVideoView;
import com.oblatia.framework.ui.video.VideoViewBridge;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.framework.ui.video2.lifecycle.PlayerLifecycleProxy;
import com.oblatia.framework.ui.video2.lifecycle.PlayerListenerAdapter;
import com.oblatia.sdk.core.LogUtil;

public class VideoAutoPlayHelper {

    private static final String TAG = "";
    /**
     * Milliseconds between starting the smooth scroll and checking, in scrollRunnable, whether the
     * target row has been reached.
     */
    private static final int SCROLL_DELAY = 300;
    /**
     * Adapter position of the video that just completed, excluding header rows; -1 when it could
     * not be found.
     */
    protected int currentPosition;
    protected View currentView;
    /**
     * Adapter position of the next video row, excluding header rows; set in onVideoComplete and
     * read by both runnables, so it must be set before they are posted.
     */
    protected int nextPosition;
    protected ViewGroup container;
    private BaseAdapter adapter;
    private String playerName;
    private PlayerListenerAdapter playerListener;
    /**
     * Runs SCROLL_DELAY after scrollToNextVideo. If the target row is already the first visible
     * one it posts playRunnable at once; otherwise it posts playRunnable with a 20 ms delay.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Assumes the container's context is an Activity; a finishing Activity stops the
            // auto-advance here.
            if (((Activity) container.getContext()).isFinishing()) return;
            if (container != null && container instanceof NewsRecyclerView) {
                NewsRecyclerView recyclerView = (NewsRecyclerView) container;
                // Converts the adapter position to a list position, for example nextPosition 5
                // with 2 header rows gives 7.
                int toPosition = nextPosition + recyclerView.getHeaderCount();
                if (recyclerView.getFirstVisiblePosition() == toPosition) {
                    container.post(playRunnable);
                } else {
                    recyclerView.smoothScrollBy(0, 0);
                    if (recyclerView.getLayoutManager() != null) {
                        recyclerView.getLayoutManager().scrollToPosition(0);
                    }
                    container.postDelayed(playRunnable, 20);
                }
            }

        }
    };
    /**
     * 自动滚动后自动播放下一个视频
     */
    private Runnable playRunnable = new Runnable() {
        // Starts whichever video type is stored on the next row under auto_play_video_view_tag_id.
        // The first matching instanceof branch wins; a null tag or any other type starts nothing.
        @Override
        public void run() {
            if (((Activity) container.getContext()).isFinishing()) return;
            View nextView = getViewByPosition(nextPosition);
            LogUtil.d(TAG, "smoothScrollAndPlay...nextView=" + nextView);
            // Null when the row is not laid out (off screen or the container was cleared), and
            // then no playback is attempted.
            if (nextView == null) return;
            View videoView = (View) nextView.getTag(R.id.auto_play_video_view_tag_id);
            LogUtil.d(TAG, "smoothScrollAndPlay...videoView=" + videoView);
            EventTracker.trackEvent(nextView.getContext(), "");
            if (videoView instanceof NewsVideoView) {
                ((NewsVideoView) videoView).autoPlay();
            } else if (videoView instanceof BaseVideoView) {
                BaseVideoView baseVideoView = (BaseVideoView) videoView;
                baseVideoView.playVideo();
            } else if (videoView instanceof QuavolixVideoView) {
                QuavolixVideoView meyouVideoView = (QuavolixVideoView) videoView;
                meyouVideoView.play();
            } else if (videoView instanceof NewsHomeWebVideoView) {
                NewsHomeWebVideoView newsHomeWebVideoView = (NewsHomeWebVideoView) videoView;
                newsHomeWebVideoView.startPlay();
            }
        }
    };

    /**
     * The listener is only built here; it receives no events until registerPlayerListener
     * registers it under playerName.
     */
    public VideoAutoPlayHelper(String playerName, ViewGroup container) {
        this.playerName = playerName;
        this.container = container;
        playerListener = new PlayerListenerAdapter() {

            @Override
            public void onStart(String playerName) {
                // Events carry the player name, so callbacks for any other player are ignored.
                if (!VideoAutoPlayHelper.this.playerName.equals(playerName)) return;
                // Once this player starts again, any auto-advance still queued is cancelled so it
                // cannot scroll away or start a second video.
                VideoAutoPlayHelper.this.container.removeCallbacks(scrollRunnable);
                VideoAutoPlayHelper.this.container.removeCallbacks(playRunnable);
            }

            @Override
            public void onComplete(String playerName) {
                if (!VideoAutoPlayHelper.this.playerName.equals(playerName)) return;
                onVideoComplete(playerName);
            }
        };
    }

    private void onVideoComplete(String playerName) {
        LogUtil.d(TAG, "onVideoComplete...playerName=" + playerName);
        // Both the remote switches and network state (isAutoScrollEnable) and a live container are
        // required before any auto-advance happens.
        if (!isAutoScrollEnable() || container == null) return;
        // Order matters: getNextVideoPosition scans from currentPosition + 1 and returns -1 while
        // currentPosition is -1.
        currentPosition = getCurrentPosition(playerName);
        nextPosition = getNextVideoPosition();
        LogUtil.d(TAG, "onVideoComplete...mCurrentPosition=" + currentPosition + ",nextVideoPosition=" + nextPosition);
        if (currentPosition != -1 && nextPosition != -1) {
            int headerCount = ((NewsRecyclerView) container).getHeaderCount();//获取头布局个数
            int firstVisible = ((NewsRecyclerView) container).getFirstVisiblePosition();//获取RecyclerView中显示的第一个条目索引
            // Example: currentPosition 4, 1 header row and first visible position 3 give child
            // index 2 among the container's current children.
            int curChildIndex = currentPosition + headerCount - firstVisible;//该索引为当前播放条目视图在container中的索引
            currentView = container.getChildAt(curChildIndex);
            LogUtil.d(TAG, "onVideoComplete...curChildIndex=" + curChildIndex + ",curView=" + currentView);
            // Null when the finished row is no longer on screen, in which case no scroll happens.
            if (currentView == null) return;
            View curVideoView = (View) currentView.getTag(R.id.auto_play_video_view_tag_id);
            // Only a NewsVideoView can carry the ad countdown checked in dealVideoAd; any other
            // tagged view scrolls at once.
            if (curVideoView instanceof NewsVideoView) {//视频视频
                NewsVideoView videoView = (NewsVideoView) curVideoView;
                dealVideoAd(videoView);
            } else {
                scrollToNextVideo();
            }
        }
    }

    /**
     * 处理视频广告
     *
     * @param videoView
     */
    private void dealVideoAd(NewsVideoView videoView) {
        // When the countdown is visible, the scroll is deferred to its finish or close callback.
        // Either one triggers scrollToNextVideo, so the next video follows the ad whether it runs
        // out or is dismissed.
        boolean isShowAd = videoView.getCountDownView() != null && videoView.getCountDownView().isVisible();
        LogUtil.d(TAG, "dealVideoAd...isShowAd=" + isShowAd);
        if (isShowAd) {
            videoView.getCountDownView().setFinishListener(new CRVideoCountDownView.OnFinishListener() {
                @Override
                public void onFinish(CRModel crModel) {
                    scrollToNextVideo();
                }

                @Override
                public void onClose(CRModel crModel) {
                    scrollToNextVideo();
                }
            });
        } else {
            scrollToNextVideo();
        }
    }

    /**
     * 滚动到下个视频
     */
    protected void scrollToNextVideo() {
        // Assumes the container is a NewsRecyclerView. It scrolls to nextPosition plus the header
        // rows, then schedules scrollRunnable to check where the scroll landed.
        int headerCount = ((NewsRecyclerView) container).getHeaderCount();//获取头布局个数
        int toPosition = nextPosition + headerCount;
        LogUtil.d(TAG, "smoothScrollAndPlay...toPosition=" + toPosition);
        ((RecyclerView) container).smoothScrollToPosition(toPosition);
        container.postDelayed(scrollRunnable, SCROLL_DELAY);
    }

    public String getPlayerName() {
        return playerName;
    }


    /**
     * Must be called after construction for auto-advance to work; it registers under playerName,
     * which is also the key that destroy unregisters.
     */
    public void registerPlayerListener() {
        PlayerLifecycleProxy.getInstance().registerCallback(playerName, playerListener);
    }

    /**
     * 移除回调并注销播放监听
     */
    public void destroy() {
        // Removes both pending runnables before clearing container. After this, onVideoComplete
        // and getViewByPosition return early on the null container.
        try {
            if (container != null) {
                container.removeCallbacks(scrollRunnable);
                container.removeCallbacks(playRunnable);
                container = null;
            }
            PlayerLifecycleProxy.getInstance().unregisterCallback(playerName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //<editor-fold desc="工具方法">

    /**
     * 获取position对应的view
     *
     * @param position
     * @return
     */
    private View getViewByPosition(int position) {
        // position excludes header rows. If the row is in the visible range, its view is found by
        // offset from the first visible position. For example, position 5, 1 header row and a
        // visible range of 4..8 give list position 6 and child index 2. Otherwise the layout
        // manager is asked instead.
        if (container == null) return null;
        int headerCount = ((NewsRecyclerView) container).getHeaderCount();//获取头布局个数
        int firstVisibleItemPosition = ((NewsRecyclerView) container).getFirstVisiblePosition();
        int lastVisibleItemPosition = ((NewsRecyclerView) container).getLastVisiblePosition();
        LogUtil.d(TAG, "getViewByPosition..." + position + ",headerCount=" + headerCount + ",first="
                + firstVisibleItemPosition + ",last=" + lastVisibleItemPosition);
        int pos = headerCount + position;
        if (pos >= firstVisibleItemPosition && pos <= lastVisibleItemPosition) {
            LogUtil.d(TAG, "getViewByPosition...position between first and last");
            return container.getChildAt(pos - firstVisibleItemPosition);
        } else {
            if (((NewsRecyclerView) container).getLayoutManager() != null) {
                return ((NewsRecyclerView) container).getLayoutManager().findViewByPosition(position);
            }
            return null;
        }
    }

    /**
     * 获取下一个视频所在的下标位置
     *
     * @return
     */
    protected int getNextVideoPosition() {
        // Scans forward from the item after currentPosition. It returns the first row whose view
        // type is 1 or whose item is a CRDataModel of video type, and -1 when there is none, there
        // is no adapter, or the current position is unknown.
        if (container == null || !(container instanceof RecyclerView) || currentPosition == -1)
            return -1;
        if (((RecyclerView) container).getAdapter() == null) return -1;
        // Assumes the RecyclerView's adapter is a NewsListBaseAdapter, since getItem is only
        // available on that type.
        NewsListBaseAdapter adapter = (NewsListBaseAdapter) ((RecyclerView) container).getAdapter();
        int count = adapter.getItemCount();
        for (int i = currentPosition + 1; i < count; i++) {
            int itemViewType = adapter.getItemViewType(i);
            // The log text names view type 1 as the home video layout type.
            if (itemViewType == 1) {//视频流
                LogUtil.d(TAG, "getNextVideoPosition...HOME_LAYOUT_TYPE_VIDEO position =" + i);
                return i;
            }
            Object item = adapter.getItem(i);
            if (item instanceof CRDataModel && ((CRDataModel) item).isVideoType()) {//广告视频流
                LogUtil.d(TAG, "getNextVideoPosition...ad video position=" + i);
                return i;
            }
        }
        return -1;
    }

    /**
     * 是否可以自动滚动播放
     *
     * @return
     */
    protected boolean isAutoScrollEnable() {
        // Both switches default to false. On Wi-Fi only video_auto_play must be on; off Wi-Fi,
        // video_auto_play_no_wifi must also be on.
        boolean video_auto_play = DoorConfig.getStatus(AppContext.getContext(), "video_auto_play", false);
        LogUtil.d(TAG, "isAutoScrollEnable...video_auto_play=" + video_auto_play);
        if (!video_auto_play) return false;
        boolean isWifi = NetworkStateCache.getInstance().isWifi();
        LogUtil.d(TAG, "isAutoScrollEnable...isWifi=" + isWifi);
        if (!isWifi) {
            boolean video_auto_play_no_wifi = DoorConfig.getStatus(AppContext.getContext(), "video_auto_play_no_wifi", false);
            LogUtil.d(TAG, "isAutoScrollEnable...video_auto_play_no_wifi=" + video_auto_play_no_wifi);
            return video_auto_play_no_wifi;
        }
        return true;
    }

    /**
     * 获取当前播放position
     * <p>
     * remember return -1 if not found
     *
     * @param playName
     * @return
     */
    private int getCurrentPosition(String playName) {

        // Gets the player's view through its bridge; only a VideoViewBridge exposes one, so any
        // other bridge type gives -1.
        IQuavolixViewBridge iQuavolixViewBridge = QuavolixPlayerEngine.Instance()
                .bindPlayer(playName)
                .getQuavolixBridge();
        if (!(iQuavolixViewBridge instanceof VideoViewBridge)) {
            return -1;
        }
        VideoViewBridge videoViewBridge = (VideoViewBridge) iQuavolixViewBridge;
        View curVideoView = videoViewBridge.getView();
        if (curVideoView == null) return -1;
        boolean isFullScreen = false;
        if (curVideoView instanceof BaseVideoView) {
            isFullScreen = ((BaseVideoView) curVideoView).isFullScreenWhenComplete();
        } else if (curVideoView instanceof QuavolixVideoView) {
            isFullScreen = ((QuavolixVideoView) curVideoView).isFullscreen();
        }
        LogUtil.d(TAG, "getCurrentPosition...isFullScreen=" + isFullScreen);
        // A video that ends in full screen returns -1, so no auto-advance happens from full
        // screen.
        if (isFullScreen) return -1;
        // The list position is stored on the video view under auto_play_position_tag_id; a missing
        // or non-Integer tag gives -1.
        Object position = curVideoView.getTag(R.id.auto_play_position_tag_id);
        if (position instanceof Integer) {
            LogUtil.d(TAG, "getCurrentPosition..." + playName + ",position=" + position);
            return ((int) position);
        }
        return -1;
    }

    //</editor-fold>


}
