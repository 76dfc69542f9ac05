/*
 * Sends a stock report each time the scroll helper reports a row as newly seen. Each report
 * carries the wallet's news page id and fixed slot id, both chosen by the current view type and
 * plan. Callers set the view type and plan before the list scrolls, because every report reads
 * them at that moment. Style type, round, cid and ordinal are only stored here through their
 * setters.
 */
package com.quavolix.crsdk.helper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavolix.crsdk.adapter.SupportFollowAdapterHelper;
import com.quavolix.crsdk.delegate.home.NewsHomeViewType;
import com.quavolix.crsdk.model.BeiyunPlan;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.wallet.base.BaseNewsHomeFragmentWallet;

/**
 * Watches the news home list of a wallet's page: a stock sample for each row that comes into view,
 * at the page's fixed ad slot for the list's style and plan, counted in the news rows of the list.
 */
public class HomeNewsRecyclerViewHelper extends RecyclerViewScrollHelper {

    /**
     * Supplies the page id and slot id for each report. It must be non-null once reports are
     * enabled.
     */
    protected BaseNewsHomeFragmentWallet mWallet;
    protected SupportFollowAdapterHelper mAdapterHelper;
    protected NewsHomeViewType mViewType;
    protected BeiyunPlan mBeiyunPlan;
    protected int mStyleType;
    protected int mRound;
    protected int mNews_cid;
    protected int mNews_ordinal;

    public HomeNewsRecyclerViewHelper(BaseNewsHomeFragmentWallet wallet, SupportFollowAdapterHelper adapterHelper,
                                      RecyclerView recyclerView, int bottomHeight) {
        super(recyclerView, bottomHeight);
        mWallet = wallet;
        mAdapterHelper = adapterHelper;
    }

    @Override
    protected void checkStockReport(View view, int newPosition, double percent) {
        // A report goes out only while the base helper enables reports and holds a config. A
        // negative position is skipped, such as the -1 that the pregnancy subclass gives for rows
        // that are not news.
        if (!mEnableStockReport || mConfig == null || newPosition < 0) {
            return;
        }
        // The wallet is asked again on every report, so a change made by setViewType or
        // setBeiyunPlan applies from the next row seen.
        ViewUtil.stockReport(mWallet.getNewsPageId(mViewType, mBeiyunPlan),
                mWallet.getNewsFixedPosId(mViewType, mBeiyunPlan), mConfig.getLocalKucunKey(), newPosition);
    }

    public void setViewType(NewsHomeViewType viewType) {
        mViewType = viewType;
    }

    public void setBeiyunPlan(BeiyunPlan beiyunPlan) {
        mBeiyunPlan = beiyunPlan;
    }

    public void setStyleType(int styleType) {
        mStyleType = styleType;
    }

    public void setRound(int round) {
        mRound = round;
    }

    public void setNews_cid(int news_cid) {
        mNews_cid = news_cid;
    }

    public void setNews_ordinal(int news_ordinal) {
        mNews_ordinal = news_ordinal;
    }
}
