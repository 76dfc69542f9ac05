/*
 * Connects an ad cell to the scrolling of its list. On attach, the helper finds the list and the
 * cell's row, and registers a status listener with the request config if the cell allows it. The
 * listener is registered under a key taken from the cell's identity. Each scroll start, fling and
 * stop becomes an AbsListView scroll state. The list's first position, child count, item total and
 * the cell's offset then go to the cell's checkIsScrollOut. On detach the listener is removed
 * again.
 */
package com.quavolix.crsdk.helper;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.support.v7.widget.RecyclerView;

import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.base.CRItemReleaseView;

/**
 * Watches the list (ListView or RecyclerView) that holds an ad cell: the request hands on the
 * list's scroll states, and each one tells the cell where the list stands, so the cell can stop
 * what it plays once it scrolls out. The list is the one registered, else the nearest list among
 * the cell's parents.
 */
public class ListViewScrollHelper {

    /** Decides whether the cell counts as on screen. */
    public interface OnScreenStrategy {
        boolean checkOnScreen(View child, int visibility);
    }

    private final CRItemReleaseView mAdItemReleaseView;
    private CRRequestConfig mCRRequestConfig;
    private ViewGroup mListView;
    private ViewGroup mItemView;
    private OnScreenStrategy mOnScreenStrategy;
    /**
     * The ad's adapter position. Subtracting the first visible position from it gives the cell's
     * offset among the visible rows.
     */
    private int mAdPosition;
    /**
     * True while the listener is registered. It keeps start from registering twice and
     * removeObserver from removing what was never added.
     */
    private boolean mObserving;

    /**
     * Turns the config's three callbacks into ListView scroll states, so a RecyclerView's
     * scrolling reaches the cell in the same terms as a ListView's.
     */
    private final OnListViewStatusListener mStatusListener = new OnListViewStatusListener() {
        @Override
        public void onScrollStart() {
            notifyScroll(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        }

        @Override
        public void onScrolling() {
            notifyScroll(AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        }

        @Override
        public void onScrollFinish() {
            notifyScroll(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
    };

    public ListViewScrollHelper(CRItemReleaseView adItemReleaseView) {
        mAdItemReleaseView = adItemReleaseView;
    }

    public void setCRRequestConfig(CRRequestConfig config) {
        mCRRequestConfig = config;
    }

    public void setAdPosition(int adPosition) {
        mAdPosition = adPosition;
    }

    public void setOnScreenStrategy(OnScreenStrategy strategy) {
        mOnScreenStrategy = strategy;
    }

    /**
     * A list registered here wins over the search: findListView keeps it and only fills in the
     * row.
     */
    public void registerListView(ListView listView) {
        mListView = listView;
    }

    public void registerRecyclerView(RecyclerView recyclerView) {
        mListView = recyclerView;
    }

    public ViewGroup getListView() {
        return mListView;
    }

    /** The list's row that holds the cell. */
    public ViewGroup getItemView() {
        return mItemView;
    }

    public void onAttachedToWindow() {
        // The list has to be known before listening starts. Otherwise notifyScroll returns early
        // and the cell hears nothing.
        findListView();
        if (mAdItemReleaseView.isEnableScrollListener()) {
            start();
        }
    }

    public void onDetachedFromWindow() {
        removeObserver();
    }

    public void start() {
        // With no config there is nowhere to register, so nothing happens and a later call can
        // still register.
        if (mCRRequestConfig != null && !mObserving) {
            mCRRequestConfig.setListViewStatusListener(listenerKey(), mStatusListener);
            mObserving = true;
        }
    }

    public void removeObserver() {
        if (mCRRequestConfig != null && mObserving) {
            mCRRequestConfig.removeListViewStatusListener(listenerKey());
        }
        // The flag is cleared even without a config, so a later start that has a config registers
        // again.
        mObserving = false;
    }

    private int listenerKey() {
        // The key comes from the cell object itself, not its hashCode, so it stays the same for
        // the cell's whole life and matches on removal.
        return System.identityHashCode(mAdItemReleaseView);
    }

    private void findListView() {
        View child = mAdItemReleaseView;
        ViewParent parent = mAdItemReleaseView.getParent();
        // The loop walks up the parents. child always stays the view directly under parent, so
        // when a list is met, child is the cell's row.
        while (parent instanceof ViewGroup) {
            if (parent instanceof AbsListView || parent instanceof RecyclerView) {
                if (mListView == null) {
                    mListView = (ViewGroup) parent;
                }
                // A row directly under the list that is not a ViewGroup leaves mItemView null.
                mItemView = child instanceof ViewGroup ? (ViewGroup) child : null;
                return;
            }
            child = (View) parent;
            // If the walk reaches a parent that is not a ViewGroup before finding any list, both
            // fields keep their earlier values.
            parent = parent.getParent();
        }
    }

    private void notifyScroll(int scrollState) {
        if (mListView == null) {
            return;
        }
        boolean isRecyclerView = mListView instanceof RecyclerView;
        int first = 0;
        int total = 0;
        // For a RecyclerView with no adapter, first and total stay 0.
        if (mListView instanceof AbsListView) {
            first = ((AbsListView) mListView).getFirstVisiblePosition();
            total = ((AbsListView) mListView).getCount();
        } else if (isRecyclerView && ((RecyclerView) mListView).getAdapter() != null) {
            View firstChild = mListView.getChildAt(0);
            // A child being removed can give RecyclerView.NO_POSITION, which is -1.
            first = firstChild == null ? 0 : ((RecyclerView) mListView).getChildAdapterPosition(firstChild);
            total = ((RecyclerView) mListView).getAdapter().getItemCount();
        }
        // With no strategy set, the cell always counts as on screen.
        boolean onScreen = mOnScreenStrategy == null || mOnScreenStrategy.checkOnScreen(mAdItemReleaseView, mAdItemReleaseView.getVisibility());
        // A cell off screen reports an offset past the visible rows, so the cell sees itself out.
        int offset = onScreen ? mAdPosition - first : mListView.getChildCount() + 1;
        // For example, with mAdPosition 7, first 5 and 4 children, a cell on screen passes offset
        // 2. Off screen it passes 5.
        mAdItemReleaseView.checkIsScrollOut(first, mListView.getChildCount(), total, isRecyclerView, scrollState, offset);
    }
}
