/*
 * Converts a position in the pregnancy home's single list into a news index. Rows that come from
 * the wrapped adapter are moved back by the count of non-news rows that come before them. Rows
 * that the wrapper inserts itself get -1. Any adapter other than
 * SingleListPregnancyHomeRecyclerAdapter gets the position back unchanged.
 */
package com.quavolix.crsdk.helper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavolix.crsdk.adapter.SingleListPregnancyHomeRecyclerAdapter;
import com.quavolix.crsdk.adapter.SupportFollowAdapterHelper;
import com.quavolix.crsdk.listener.SingleListPregnancyHomeInfo;
import com.quavolix.crsdk.wallet.base.BaseNewsHomeFragmentWallet;

/**
 * The news rows of the pregnancy home's single list come after its head, modules and suggestions
 * (and the ads among them): a row's news position is its place after those.
 */
public class HomeNewsPregnancyRecyclerViewHelper extends HomeNewsRecyclerViewHelper {

    public HomeNewsPregnancyRecyclerViewHelper(BaseNewsHomeFragmentWallet wallet, SupportFollowAdapterHelper adapterHelper,
                                               RecyclerView recyclerView, int bottomHeight) {
        super(wallet, adapterHelper, recyclerView, bottomHeight);
    }

    @Override
    public int getRealPosition(View view, int position, int cutSize) {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (!(adapter instanceof SingleListPregnancyHomeRecyclerAdapter)) {
            // Another adapter has no wrapper rows to skip, so the list position is already the
            // news position.
            return position;
        }
        SingleListPregnancyHomeRecyclerAdapter pregnancyAdapter = (SingleListPregnancyHomeRecyclerAdapter) adapter;
        if (!pregnancyAdapter.isOrigData(position)) {
            // -1 marks a row that the wrapper added and that has no place in the original data, so
            // it gets no news index.
            return -1;
        }
        RecyclerView.Adapter origAdapter = pregnancyAdapter.getOrigAdapter();
        int origPosition = pregnancyAdapter.getOrigPos(position);
        if (origAdapter instanceof SingleListPregnancyHomeInfo) {
            // For example, list position 12 that maps to original position 9, with 5 non-news rows
            // before the news, gives news index 4.
            return origPosition - ((SingleListPregnancyHomeInfo) origAdapter).getItemCountExcludeNews();
        }
        return origPosition;
    }
}
