/*
 * Pull-to-refresh frame that hosts its own PtrRecyclerView and adds load-more on scroll. A scroll
 * listener checks how close the list is to its end. If the inherited loadMoreLocked flag is clear,
 * it locks the flag, shows the LOADING footer and calls onLoadMoreListener. The lock is cleared by
 * setHasMore(true) or when a refresh completes, so each load-more fires once until the caller
 * reports back. Horizontal moves are tested against an optional AiIdentifyState before the
 * parent's intercept rule applies.
 */
package com.quavolix.pullrefresh;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrHandler;
import com.quavolix.pullrefresh.lib.RefreshCompleteHook;
import com.quavolix.pullrefresh.listener.AiIdentifyState;

/**
 * 集成下拉控件和recyclerview的FrameLayout
 */
public class PtrRecyclerViewFrameLayout extends BasePtrFrameLayout {
    private PtrRecyclerView recyclerView;
    private int scrollState; //列表滑动状态
    private AiIdentifyState loadMoreListener; //上滑加载更多的条件判定监听事件

    public PtrRecyclerViewFrameLayout(Context context) {
        super(context);
        init();
    }

    public PtrRecyclerViewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PtrRecyclerViewFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        recyclerView = new PtrRecyclerView(getContext());
        // -1 for both sizes is MATCH_PARENT, so the list fills the frame.
        addView(recyclerView, -1, -1);
        setPtrHandler((PtrHandler) this);
        initListeners();
    }

    /**
     * 返回 PtrRecyclerView
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 设置是否有更多数据
     */
    public void setHasMore(boolean more) {
        // false keeps the lock set and shows the COMPLETE footer, so scrolling to the end stops
        // triggering loads.
        if(more){
            loadMoreLocked = false;
            setFooterState(ListFooterUtil.ListViewFooterState.HIDE, "");
        }else{
            loadMoreLocked = true;
            setFooterState(ListFooterUtil.ListViewFooterState.COMPLETE, "");
        }
    }

    /**
     * 监听下拉刷新回调与上滑加载更多事件
     */
    private void initListeners() {
        loadMoreLocked = false;
        recyclerView.addOnScrollListener(scrollListener);
        setRefreshCompleteHook(new RefreshCompleteHook() {
            @Override
            public void run() {
                loadMoreLocked = false; //每次新进行刷新都需重置加载状态
                resume();
            }
        });
    }


    /** 滑动监听事件 */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Stored so onScrolled can ignore callbacks that arrive while the list is idle.
            scrollState = newState;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if(scrollState == RecyclerView.SCROLL_STATE_IDLE){
                return; // 如果是空闲状态,则无需再往下执行
            }
            int firstVisibleItem = PtrRecyclerViewFrameLayout.this.recyclerView.getFirstVisibleItem();
            int visibleItemCount = PtrRecyclerViewFrameLayout.this.recyclerView.getVisibleItemCount();
            int totalItemCount = PtrRecyclerViewFrameLayout.this.recyclerView.getTotalItemCount();
            if (PtrRecyclerViewFrameLayout.this.recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                int spanCount = ((GridLayoutManager) PtrRecyclerViewFrameLayout.this.recyclerView.getLayoutManager()).getSpanCount();
                // For grids, item counts become row counts by rounding up: with 3 columns, 10
                // items become 4 rows and index 7 becomes 3.
                firstVisibleItem = firstVisibleItem/spanCount + (isRemainder(firstVisibleItem, spanCount) ? 1 : 0);
                visibleItemCount = visibleItemCount/spanCount + (isRemainder(visibleItemCount, spanCount) ? 1 : 0);
                totalItemCount = totalItemCount/spanCount + (isRemainder(totalItemCount, spanCount) ? 1 : 0);
            }
            if(visibleItemCount == totalItemCount && totalItemCount < 10){
                return; // 数据过少时visibleItemCount == totalItemCount,这里不做处理
            }
            // With a threshold of 3, 20 rows and a first visible row of 17, 20 − 17 = 3 starts a
            // load.
            if (totalItemCount - firstVisibleItem <= loadMoreThreshold) {
                if (!loadMoreLocked) {
                    loadMore();
                }
            }
        }
    };




    /**
     * 设置尾部状态
     */
    private void setFooterState(ListFooterUtil.ListViewFooterState status, String message) {
        // Without a footer adapter the state change is dropped.
        if (getAdapter() == null) {
            return;
        }
        getAdapter().setFooterState(status, message);
    }

    /**
     * 取余
     */
    private boolean isRemainder(int item, int spanCount){
        return item%spanCount > 0;
    }

    /**
     * 上拉加载更多
     */
    private void loadMore() {
        // The lock stays clear on this path, so each later scroll near the end calls this again
        // and hides the footer again.
        if(loadMoreDisabled){//如果不允许加载更多,则不往下
            setFooterState(ListFooterUtil.ListViewFooterState.HIDE, "");
            return;
        }
        // Locking before the callback stops the following onScrolled calls from starting a second
        // load.
        loadMoreLocked = true;
        setFooterState(ListFooterUtil.ListViewFooterState.LOADING, "");

        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    }

    /**
     * 获取具体动作adapter
     */
    private FooterListAdapter getAdapter() {
        return recyclerView.getFooterAdapter();
    }


    @Override
    public boolean shouldInterceptMove(float mLastMoveX, float mLastMoveY, boolean flag, MotionEvent event) {
        // When flag is false, a move counts as horizontal if it shifts more than 5 px in x and
        // under 20 px in y, and canLoadMore then decides. Example: last (100,200) and current
        // (110,210) differ by 10 and 10, so canLoadMore decides.
        if(flag){
            return super.shouldInterceptMove(mLastMoveX, mLastMoveY, flag, event);
        }else {
            float fx = Math.abs(mLastMoveX);
            float fy = Math.abs(mLastMoveY);
            float ix = Math.abs(event.getX());
            float iy = Math.abs(event.getY());
            if(Math.abs(ix-fx) > 5 && Math.abs(iy-fy)<20){
                return canLoadMore();
            }else{
                return super.shouldInterceptMove(mLastMoveX, mLastMoveY, flag, event);
            }
        }
    }

    /**
     * 判断是否可以继续加载更多
     */
    public boolean canLoadMore() {
        // With no listener set the answer is false.
        if (loadMoreListener != null) {
            return loadMoreListener.isEnabled();
        }

        return false;
    }

    /**
     * 设置滑动后加载更多的监听事件
     */
    public void setLoadMoreListener(AiIdentifyState loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
}
