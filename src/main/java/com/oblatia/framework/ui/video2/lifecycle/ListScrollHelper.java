/*
 * Pauses and resets an inline video once its list row scrolls out of view. attach walks up from
 * the video view to the nearest ListView or RecyclerView and keeps that list's direct child as the
 * row. It then reads the row's adapter position and subscribes to view-tree scroll events and
 * player start events. Each scroll event compares the stored position with the list's first and
 * last visible positions, and each start event reads the position again. Full-screen and
 * floating-window modes skip attaching, checking and detaching.
 */
package com.oblatia.framework.ui.video2.lifecycle;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import com.quavolix.media.player.client.player.IPlayerCallback;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.sdk.core.LogUtil;

/**
 * 监听ListView滚动，检测item是否划出屏幕，若划出，暂停播放
 */
public class ListScrollHelper implements ViewTreeObserver.OnScrollChangedListener, IPlayerCallback.OnStartListener {
    private BaseVideoView videoView;
    private ListView listView;
    private RecyclerView recyclerView;
    /**
     * Direct child of the list that contains the video view; its adapter position is what gets
     * compared with the visible range.
     */
    private ViewGroup itemView;
    private static final String TAG = "e";
    /**
     * -1 means unknown or already paused, and it turns off checkScrollOut; ListView and
     * RecyclerView both report a view they do not hold as -1, so a failed lookup lands on the same
     * value.
     */
    private int itemPosition = -1;

    public ListScrollHelper(BaseVideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * Needs the video view to be inside the list hierarchy already. Repeat calls do not register
     * twice, because each listener is removed before it is added.
     */
    public void attach() {
        if (videoView.getOperateLayout().isFullScreen() || videoView.getOperateLayout().isFloatWindow()) {
            return;
        }
        /**
         * 尝试向上寻找查找，找到第一处的ListView/RecyclerView后终止，
         * 其直接子View即为列表的item
         */
        ViewGroup currentChild = videoView;
        while (currentChild != null) {
            ViewParent currentParent = currentChild.getParent();
            // Stops at a null or non-ViewGroup parent such as the view root; this check also makes
            // the ViewGroup cast at the end of the loop valid.
            if (!(currentParent instanceof ViewGroup)) {
                break;
            }
            if (currentParent instanceof ListView) {
                itemView = currentChild;
                listView = (ListView) currentParent;
                break;
            }
            if (currentParent instanceof RecyclerView) {
                itemView = currentChild;
                recyclerView = (RecyclerView) currentParent;
                break;
            }
            currentChild = (ViewGroup) currentParent;
        }

        LogUtil.d(TAG, "mListView=" + listView + "\nmRecyclerView=" + recyclerView);

        if (listView != null || recyclerView != null) {
            videoView.removeOnStartListener(this);
            videoView.addOnStartListener(this);
            registerScrollListener();
        }
        // Runs even when no list was found; then neither branch matches and itemPosition keeps its
        // value.
        updateItemPosition();
    }

    /**
     * 注册scroll监听
     */
    private void registerScrollListener() {
        LogUtil.d(TAG, "setScrollListener");
        if (listView != null) {
            listView.getViewTreeObserver().removeOnScrollChangedListener(this);
            listView.getViewTreeObserver().addOnScrollChangedListener(this);
        } else if (recyclerView != null) {
            recyclerView.getViewTreeObserver().removeOnScrollChangedListener(this);
            recyclerView.getViewTreeObserver().addOnScrollChangedListener(this);
        }
    }

    @Override
    public void onStart() {
        if (!videoView.isCurrentBridge()) {
            return;
        }
        // Reading the position again also restores one cleared to -1 by an earlier scroll-out
        // pause, so scrolling is checked again after playback restarts.
        if (itemView != null && !videoView.getOperateLayout().isFloatWindow() && !videoView.getOperateLayout().isFullScreen()) {
            updateItemPosition();
        }
    }

    /**
     * 更新item位置，确定了在列表中的位置后，滑动时就才能更好地判断是否需要暂停。
     */
    private void updateItemPosition() {
        try {
            if (listView != null) {
                itemPosition = listView.getPositionForView(itemView);
                LogUtil.d(TAG, "item in ListView position is " + itemPosition + ",first visible position="
                        + listView.getFirstVisiblePosition() + ",last visible position=" + listView.getLastVisiblePosition());
            } else if (recyclerView != null) {
                itemPosition = recyclerView.getChildAdapterPosition(itemView);
                LogUtil.d(TAG, "item in RecyclerView position is" + itemPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fires for scrolls anywhere in the view tree, so each call recomputes the visible range from
     * scratch.
     */
    @Override
    public void onScrollChanged() {
        if (!videoView.isCurrentBridge()) {
            return;
        }
        if (itemView != null && !videoView.getOperateLayout().isFloatWindow() && !videoView.getOperateLayout().isFullScreen()) {
            if (listView != null) {
                checkScrollOut(listView.getFirstVisiblePosition(), listView.getLastVisiblePosition());
            } else if (recyclerView != null) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Other layout managers get no scroll-out check.
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                    checkScrollOut(llm.findFirstVisibleItemPosition(), llm.findLastVisibleItemPosition());
                }
            }
        }
    }

    /**
     * Bounds are inclusive. With itemPosition 5 and visible rows 2..4, 5 > 4, so the code pauses,
     * calls initView and sets itemPosition to -1, and later scrolls do nothing until onStart runs.
     * A row at exactly 2 or 4 still counts as visible.
     */
    private void checkScrollOut(int firstVisiblePosition, int lastVisiblePosition) {
        if (itemPosition != -1) {
            LogUtil.v(TAG, "checkIsScrollOut...firstVisiblePosition=" + firstVisiblePosition + ",lastVisibleItem="
                    + lastVisiblePosition + ",itemPosition=" + itemPosition);
            if (firstVisiblePosition > itemPosition || itemPosition > lastVisiblePosition) {
                LogUtil.d(TAG, "checkIsScrollOut...pausePlay,firstVisiblePosition=" + firstVisiblePosition + ",lastVisibleItem="
                        + lastVisiblePosition + ",itemPosition=" + itemPosition);
                videoView.pausePlay();
                videoView.initView();
                itemPosition = -1;
            }
        }
    }

    /**
     * Removes only the scroll listener, and removes nothing at all in full-screen or
     * floating-window mode.
     */
    public void detach() {
        if (videoView.getOperateLayout().isFullScreen() || videoView.getOperateLayout().isFloatWindow()) {
            return;
        }
        if (listView != null) {
            listView.getViewTreeObserver().removeOnScrollChangedListener(this);
        } else if (recyclerView != null) {
            recyclerView.getViewTreeObserver().removeOnScrollChangedListener(this);
        }
    }
}
