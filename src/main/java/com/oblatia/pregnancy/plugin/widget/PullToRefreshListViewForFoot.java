/*
 * Pull-to-refresh list that adds load-more on scroll, with a status footer. A pull calls
 * onPullRefresh; stopping the scroll on the last adapter row calls loadMore. Each sets the
 * refreshing or loadingMore flag and notifies the FootLoadListener. addFooter must be called
 * before any load, because the footer methods dereference footerView. onLoadComplete must be
 * called when data arrives: it picks the footer state from the flags, then clears them. hasMore
 * gates loadMore and is written by setLoadMoreEnabled, by pull refresh, and by setHasMore only
 * during a load-more.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.tools.R;

public class PullToRefreshListViewForFoot extends PullToRefreshListView {
    /**
     * setFooterState has no branch for NODATA, so passing it leaves the footer as it is.
     */
    public enum LOAD_MORE_STATE{
        NODATA, LOADING, COMPLETE, ERROR,GONE
    }

    public interface FootLoadListener{
        public void onRefresh();
        public void onLoadMore();
    }

    View footerView;
    TextView footerText;
    ProgressBar footerProgress;

    Context context;

    public PullToRefreshListViewForFoot(Context context,
                                        AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshListViewForFoot(Context context,
                                        int mode) {
        super(context, mode);
        init(context);
    }

    public PullToRefreshListViewForFoot(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                onPullRefresh();
            }
        });
        this.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                try{
                    int totalCount=getItemCount();

                    // Loads more only when scrolling has stopped, no load of either kind is
                    // running, the last visible row is the adapter's last row, and hasMore is
                    // true. Any exception is printed rather than leaving the scroll callback.
                    if(scrollState==SCROLL_STATE_IDLE&&!loadingMore&&!refreshing&&lastVisiblePosition==totalCount-1&&hasMore){
                        loadMore();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                // Example: first visible 10 with 5 visible gives 14, which matches totalCount - 1
                // when the adapter reports 15 rows.
                lastVisiblePosition=firstVisibleItem-1+visibleItemCount;
            }
        });
    }

    int lastVisiblePosition;
    /**
     * Starts true, and every pull refresh sets it true again.
     */
    boolean hasMore=true;
    boolean loadingMore;
    boolean refreshing;
    FootLoadListener listener;


    private void onPullRefresh(){
        // A new refresh turns load-more back on and drops any load-more in progress.
        hasMore = true;
        refreshing = true;
        loadingMore = false;
        if(listener!=null)listener.onRefresh();
    }

    private void loadMore(){
        // The flag is set before the listener runs, so an onLoadComplete called from inside
        // onLoadMore still sees loadingMore and clears it.
        setFooterState(LOAD_MORE_STATE.LOADING);
        loadingMore=true;
        refreshing = false;
        if(listener!=null)listener.onLoadMore();
    }


    /**
     * Uses the ListView's own adapter. After addFooterView that adapter wraps the list's data and
     * also counts header and footer rows.
     */
    private int getItemCount(){
        ListView lv=(ListView) getRefreshableView();
        ListAdapter adapter=lv.getAdapter();
        if(adapter!=null){
            return adapter.getCount();
        }else{
            return 0;
        }
    }

    /**
     * Call once, before loading starts; the footer is added hidden.
     */
    public void addFooter(){
        initFooterView();
        ((ListView) getRefreshableView()).addFooterView(footerView);
    }


    /** Whether scrolling to the last row loads more (off until a first page is in). */
    public void setLoadMoreEnabled(boolean enabled) {
        // Overwritten to true by each pull refresh and, during a load-more, by setHasMore.
        this.hasMore = enabled;
    }

    public void setLoadMoreListener(FootLoadListener listener){
        this.listener=listener;
    }

    /**
     * 是不是正在下拉刷新
     */
    public boolean isRefreshing(){
        return refreshing;
    }

    /**
     * 是不是正在上拉加载
     */
    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void onLoadComplete() {
        // Must run before the flags are cleared, since it reads them to choose between COMPLETE
        // and GONE.
        updateFooterState();
        loadingMore=false;
        refreshing = false;
        onRefreshComplete();
    }

    public boolean isListAtBottom(ListView mListView) {
        // True when the last row is visible and its child view's bottom edge lies within the
        // list's height.
        if (mListView.getLastVisiblePosition() == (mListView.getCount() - 1)) {
            View bottomChildView = mListView.getChildAt(mListView.getLastVisiblePosition() - mListView.getFirstVisiblePosition());
            if (mListView.getHeight() >= bottomChildView.getBottom()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Takes effect only while a load-more is in progress; at other times hasMore keeps its value.
     */
    public void setHasMore(boolean hasMore) {
        if (loadingMore)
            this.hasMore = hasMore;
    }

    /**
     * 刷新或加载中时，列表已到底部则显示加载完成，否则隐藏footerview
     */
    public void updateFooterState() {
        if(loadingMore||refreshing){
            if (isListAtBottom((ListView) getRefreshableView())) {
                setFooterState(LOAD_MORE_STATE.COMPLETE);
            }else{
                setFooterState(LOAD_MORE_STATE.GONE);
            }
        }else{
            setFooterState(LOAD_MORE_STATE.GONE);
        }
    }

    private void initFooterView(){
       // Inflated with SkinManager2's inflater and no parent, so it stays hidden until
       // setFooterState shows it.
       footerView=SkinManager2.getInstance(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.publci_list_footer_more,null);
        footerText =(TextView)  footerView.findViewById(R.id.tv_footer);
        footerProgress=(ProgressBar)  footerView.findViewById(R.id.pb_footer);
        footerView.setVisibility(View.GONE);
    }

    /**
     * ERROR and LOADING show the footer with their message, with the progress bar hidden or shown.
     * COMPLETE shows the "complete" text without progress. GONE hides the whole footer.
     */
    private void setFooterState(LOAD_MORE_STATE state) {
        if (state==LOAD_MORE_STATE.ERROR) {
            footerView.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.GONE);
            footerText.setText(context.getString(R.string.loading_error));
        }else if (state==LOAD_MORE_STATE.LOADING) {
            footerView.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.VISIBLE);
            footerText.setText(context.getString(R.string.loading_more));
        }else if (state==LOAD_MORE_STATE.GONE) {
            footerView.setVisibility(View.GONE);
        }else if (state==LOAD_MORE_STATE.COMPLETE) {
            footerProgress.setVisibility(View.GONE);
            footerView.setVisibility(View.VISIBLE);
            footerText.setText(context.getString(R.string.loading_complete));
        }
    }
}
