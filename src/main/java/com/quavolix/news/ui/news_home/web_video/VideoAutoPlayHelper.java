/*
 * Drives auto-play in a news list: when a video stops, it finds the finished item's row, lets a
 * visible countdown run, then scrolls to the next video. Stop notices arrive through a listener
 * registered with NewsWebVideoControllerHelper under this helper's tag. registerPlayerListener
 * must run for anything to happen; destroy unregisters the listener and drops the container. The
 * container is expected to be a NewsRecyclerView hosted in an Activity.
 */
package com.quavolix.news.ui.news_home.web_video;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.tabvideo.CRVideoCountDownView;
import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.web_video.events.WebVideoEvent;
import com.quavolix.news.ui.news_home.web_video.model.NewsHomeWebVideoViewInfo;
import com.quavolix.news.view.news_home.NewsHomeWebVideoView;
import com.quavolix.news.view.news_home.NewsRecyclerView;
import com.oblatia.sdk.core.LogUtil;

public class VideoAutoPlayHelper extends com.quavolix.news.ui.news_home.VideoAutoPlayHelper {
    private static final String TAG6 = "w";

    /**
     * The container's identity string, used both as the listener key and to ignore stop notices
     * meant for other lists.
     */
    private String tag;
    /** The adapter positions of the video that completed and of the next one to play; -1 for none. */
    private int mCurrentPosition = -1;
    private int nextVideoPosition = -1;

    public VideoAutoPlayHelper(ViewGroup container) {
        super("", container);
        this.tag = String.valueOf(container);
    }

    /**
     * Skips scrolling once the hosting activity is finishing; the cast assumes the container's
     * context is an Activity.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (((Activity) container.getContext()).isFinishing()) {
                return;
            }
            scrollToNextVideo();
        }
    };

    private NewsWebVideoControllerHelper.OnAutoPlayListener listener = new NewsWebVideoControllerHelper.OnAutoPlayListener() {
        @Override
        public void onViewInfoStop(NewsHomeWebVideoViewInfo newsHomeWebVideoViewInfo, String tag) {
            // Stops from every list reach each helper, so only notices carrying this helper's tag
            // are handled.
            if(!VideoAutoPlayHelper.this.tag.equals(tag)){
                return;
            }
            // The countdown-done state is dispatched before the completion logic runs.
            NewsWebVideoControllerHelper.getInstance().dispatchState(newsHomeWebVideoViewInfo, WebVideoEvent.ACTION_COUNTDOWN_DONE);
            onVideoComplete(newsHomeWebVideoViewInfo);
        }
    };


    private void onVideoComplete(NewsHomeWebVideoViewInfo playerName) {
        LogUtil.d(TAG6, "onVideoComplete...playerName=" + playerName);
        // A disabled auto-scroll or a destroyed helper ends the chain here.
        if (!isAutoScrollEnable() || container == null) {
            return;
        }
        mCurrentPosition = getCurrentPosition(playerName);
        nextVideoPosition = getNextVideoPosition();
        LogUtil.d(TAG6, "onVideoComplete...nextVideoPosition=" + nextVideoPosition + "mCurrentPosition=" + mCurrentPosition);
        // A full-screen player, or no following video, ends the chain without scrolling.
        if (mCurrentPosition == -1 || nextVideoPosition == -1) {
            return;
        }
        NewsRecyclerView listView = (NewsRecyclerView) container;
        int headerVisibility = listView.getHeaderCount();//是否有header布局
        int firstVisiblePosition = 0;
        // Other layout managers leave the first visible position at 0.
        if (listView.getLayoutManager() instanceof LinearLayoutManager) {
            firstVisiblePosition = ((LinearLayoutManager) listView.getLayoutManager()).findFirstVisibleItemPosition();
        }
        // Converts the adapter position to an index among the attached children. For example,
        // position 5 with one header and first visible item 3 gives child 3.
        int curChildIndex = mCurrentPosition + headerVisibility - firstVisiblePosition;
        currentView = container.getChildAt(curChildIndex);
        LogUtil.d(TAG6, "onVideoComplete...curChildIndex=" + curChildIndex + ",curView=" + currentView);
        // A row that is off screen has no child view, so nothing scrolls.
        if (currentView == null) {
            return;
        }
        // The row stores its video view under this tag; rows without a NewsHomeWebVideoView scroll
        // at once.
        View obj = (View) currentView.getTag(R.id.auto_play_video_view_tag_id);
        if (obj instanceof NewsHomeWebVideoView) {
            final NewsHomeWebVideoView videoView = (NewsHomeWebVideoView) obj;
            showCountDown(videoView);
        } else {
            scrollToNextVideo();
        }
    }

    /**
     * A visible countdown delays the scroll until it finishes or is closed; otherwise the scroll
     * happens immediately.
     */
    private void showCountDown(final NewsHomeWebVideoView videoView) {
        if (videoView.getCountDownView() != null
                && videoView.getCountDownView().isVisible()) {
            videoView.getCountDownView().setFinishListener(new CRVideoCountDownView.OnFinishListener() {
                @Override
                public void onFinish(CRModel model) {
                    // Hides the countdown before moving on.
                    videoView.getCountDownView().setVisibility(View.GONE);
                    scrollToNextVideo();
                }

                @Override
                public void onClose(CRModel model) {
                    container.removeCallbacks(hideRunnable);
                    scrollToNextVideo();
                }
            });
        } else {
            scrollToNextVideo();
        }
    }

    @Override
    public void registerPlayerListener() {
        // Keyed by tag, so destroy can remove this exact listener.
        NewsWebVideoControllerHelper.getInstance().addAutoPlayListener(tag, listener);
    }

    @Override
    public void destroy() {
        if (container != null) {
            container.removeCallbacks(hideRunnable);
        }
        // A null container makes later onVideoComplete calls return early.
        container = null;
        NewsWebVideoControllerHelper.getInstance().removeAutoPlayListener(tag);
    }

    private int getCurrentPosition(NewsHomeWebVideoViewInfo playerName) {
        LogUtil.d(TAG6, "getCurrentPosition...isFullScreen=" + playerName.isFullScreen());
        // Full-screen playback reports -1, which stops auto-scroll; otherwise the info's tag id is
        // used as the adapter position.
        if (playerName.isFullScreen()) {
            return -1;
        }
        return playerName.getTag_id();
    }
}
