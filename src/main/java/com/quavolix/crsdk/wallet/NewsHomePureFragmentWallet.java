/*
 * Connects the news home feed list to the home page's ad slots. Page and position ids are always
 * HOME, except the fixed and follow slots, which depend on whether the list's view type counts as
 * new. The list is kept so it can be redrawn when ads change. Its scroll state is passed to the
 * base class's scroll helper, and its display area is checked once when the list is attached.
 */
package com.quavolix.crsdk.wallet;

import android.support.v7.widget.RecyclerView;

import com.quavolix.crsdk.adapter.SupportFollowAdapterHelper;
import com.quavolix.crsdk.delegate.home.NewsHomeViewType;
import com.quavolix.crsdk.helper.HomeNewsRecyclerViewHelper;
import com.quavolix.crsdk.model.BeiyunPlan;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.wallet.base.BaseNewsHomeFragmentWallet;

/**
 * The wallet of the news home's feed page: the home page's feed slots for the list's style, and
 * the feed list, redrawn when its ads change and watched as it scrolls.
 */
public class NewsHomePureFragmentWallet extends BaseNewsHomeFragmentWallet {

    private RecyclerView mNewsRecyclerView;

    @Override
    public void notifyDataSetChangedNews() {
        // This does nothing until a list with an adapter has been attached.
        if (mNewsRecyclerView != null && mNewsRecyclerView.getAdapter() != null) {
            mNewsRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void setNewsRecyclerView(RecyclerView recyclerView) {
        // The list must not be null, since a listener is added to it straight away.
        mNewsRecyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (mRecyclerViewScrollHelper != null) {
                    mRecyclerViewScrollHelper.onScrollStateChanged(newState);
                }
                // The config receives the list on the first scroll state change after attachment,
                // if it has none yet. A null adapter is passed with it.
                if (mNewsCRRequestConfig != null && mNewsCRRequestConfig.getRecyclerView() == null) {
                    mNewsCRRequestConfig.setRecyclerAndAdapter(recyclerView, null);
                }
            }
        });
        checkReportDisplayArea(recyclerView);
    }

    @Override
    public HomeNewsRecyclerViewHelper getRecyclerViewScrollHelper(RecyclerView recyclerView, SupportFollowAdapterHelper helper) {
        // The helper is given the bottom container's height, read at the moment it is built.
        return new HomeNewsRecyclerViewHelper(this, helper, recyclerView, ViewUtil.getBottomContainerHeight());
    }

    @Override
    public CR_ID getNewsPageId(NewsHomeViewType newsHomeViewType, BeiyunPlan beiyunPlan) {
        return CR_ID.HOME;
    }

    @Override
    public CR_ID getNewsPosId(NewsHomeViewType newsHomeViewType, BeiyunPlan beiyunPlan) {
        return CR_ID.HOME;
    }

    @Override
    public CR_ID getNewsFixedPosId(NewsHomeViewType newsHomeViewType, BeiyunPlan beiyunPlan) {
        return NewsHomeViewType.isNewType(newsHomeViewType) ? CR_ID.HOME_ITEM_NEW : CR_ID.HOME;
    }

    @Override
    public CR_ID getNewsFollowPosId(NewsHomeViewType newsHomeViewType, BeiyunPlan beiyunPlan) {
        return NewsHomeViewType.isNewType(newsHomeViewType) ? CR_ID.HOME_ITEM_FOLLOW_NEW : CR_ID.HOME_ITEM_FOLLOW;
    }

    /**
     * The request builder is left unchanged; this page adds no custom flags.
     */
    @Override
    public void buildNewsCustomFlag(CRBaseReqInfo.Builder builder, NewsHomeViewType newsHomeViewType, BeiyunPlan beiyunPlan) {
    }
}
