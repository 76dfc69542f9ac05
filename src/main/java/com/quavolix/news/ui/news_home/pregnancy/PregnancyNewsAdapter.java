/*
 * Drives the RecyclerView form of the pregnancy feed on top of NewsListBaseAdapter, with the same
 * read-hint handling as PregnancyListAdapter. Rows get PregnancyNewsViewHolder holders, and
 * handleItemAction casts to that type, then sends action 3 through tracking, scroll-to-top and
 * OnReadHintListener before the base handler. The notify wrappers and releaseResources do nothing
 * here, so calls through them do not notify the RecyclerView; the fragment refreshes with
 * notifyDataSetChanged instead.
 */
package com.quavolix.news.ui.news_home.pregnancy;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.framework.statistics.EventTracker;
import com.quavolix.news.ui.constants.NewsType;
import com.quavolix.news.ui.news_home.adapter.NewsListBaseAdapter;
import com.quavolix.news.ui.news_home.controler.ExposureController;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.view.news_home.NewsRecyclerView;

import java.util.List;

/**
 * 资讯列表Adapter
 */
public class PregnancyNewsAdapter extends NewsListBaseAdapter {
    /**
     * Uses the fixed tab key NEWS_HOME_FEEDS_KEY_TAG and is the constructor the fragment calls;
     * the second constructor takes tabKey from the caller.
     */
    public PregnancyNewsAdapter(Activity ctx, Fragment frgm, LayoutInflater inflater, List<TalkModel> datas, RecyclerView listView, int classifyId, String sourceTag, ItemPositionProvider positionMapper,OnReadHintListener listener) {
        super(ctx, frgm, inflater, datas, listView, "NEWS_HOME_FEEDS_KEY_TAG", classifyId, sourceTag, positionMapper);
        this.readHintListener = listener;
    }


    public PregnancyNewsAdapter(Activity ctx, Fragment frgm, LayoutInflater inflater, List<TalkModel> datas, RecyclerView listView, int classifyId, String sourceTag, ItemPositionProvider positionMapper,OnReadHintListener listener,String tabKey) {
        super(ctx, frgm, inflater, datas, listView, tabKey, classifyId, sourceTag, positionMapper);
        this.readHintListener = listener;
    }



    public static class PregnancyNewsViewHolder extends BaseViewHolder {
        public PregnancyNewsViewHolder(View view) {
            super(view);
        }
    }



    /** Each row's holder is this feed's own, as handleItemAction takes it. */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new PregnancyNewsViewHolder(view);
    }

    /** The pregnancy feed's rows are the delegates' own; it adds no layout. */
    @Override
    public void initLayout() {
    }

    @Override
    public void handleItemAction(BaseViewHolder holder, TalkModel item, int position, int action) {
        // The cast assumes the holder came from createBaseViewHolder.
        PregnancyNewsViewHolder viewHolder = (PregnancyNewsViewHolder) holder;
        handleReadHintClick(viewHolder, item, position, action);
    }


    /**
     * When this is null, a read-hint click only tracks and scrolls.
     */
    protected OnReadHintListener readHintListener = null;
    public interface OnReadHintListener {
        /**
         * 阅读提示被点击
         */
        void onReadHintClick();
    }


    public void handleReadHintClick(PregnancyNewsViewHolder holder, TalkModel item, int position, int action) {

        // Only action 3 runs these steps. Exceptions are printed, and super.handleItemAction still
        // runs for every action.
        if(action== 3) {
            try {

                EventTracker.trackEvent(getContext(),"");
                ExposureController.getInstance().trackAction(adapterType,"点击上次阅读提示");

                // The jump needs a NewsRecyclerView with items and a layout manager; when it is
                // skipped, the listener still fires.
                if(recyclerView instanceof NewsRecyclerView && ((NewsRecyclerView)recyclerView).getCount() > 0 && recyclerView.getLayoutManager()!=null) {
                    recyclerView.getLayoutManager().scrollToPosition(0);
                }

                if (readHintListener != null) {
                    readHintListener.onReadHintClick();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        super.handleItemAction(holder,item,position,action);
    }

    @Override
    public void notifyItemRangeInsertedWrap(int position, int itemCount) {

    }

    @Override
    public void notifyItemRangeRemovedWrap(int position, int itemCount) {

    }

    @Override
    public void notifyItemChangedWrap(int i) {

    }

    @Override
    public void notifyItemRemovedWrap(int i) {

    }

    @Override
    public void notifyItemMovedWrap(int fromPosition, int toPosition) {

    }

    @Override
    public void notifyDataSetChangedWrap() {

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public Object getWalletTarget() {
        return null;
    }

    /**
     * Returns early when there is no activity. Otherwise it flags the ids of items with attr_type
     * 1, the video type, or recomm_type 1, 6 or 12, then hands the row to openItem.
     */
    public void onItemBound(PregnancyNewsViewHolder holder, TalkModel item, int pos) {
        if (activity == null) {
            return;
        }
        if (item.attr_type == 1 || item.news_type == NewsType.NEWS_VIDEO.getNewsType() || item.recomm_type == 6||item.recomm_type == 1||item.recomm_type == 12) {
            onItemIdSelected(item.id);
        }
        super.openItem(holder, item, pos);
    }

    /**
     * Empty hook for subclasses.
     */
    protected void onItemIdSelected(int id) {
    }



}
