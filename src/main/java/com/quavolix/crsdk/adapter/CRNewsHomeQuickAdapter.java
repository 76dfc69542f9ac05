/*
 * Multi-delegate quick adapter for news-home ad items. initMultiDelegate registers nine delegates,
 * each built with the style last given to setStyle. Position lookups and removals go through
 * mAdapterHelper, while the range-change callbacks and setRecyclerView are left empty.
 */
package com.quavolix.crsdk.adapter;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.crsdk.delegate.home.AutoPlayVideoDelegate;
import com.quavolix.crsdk.delegate.home.BigPicDelegate;
import com.quavolix.crsdk.delegate.home.HotZoneDelegate;
import com.quavolix.crsdk.delegate.home.LiveDelegate;
import com.quavolix.crsdk.delegate.home.NewsHomeViewType;
import com.quavolix.crsdk.delegate.home.ParallaxImageDelegate;
import com.quavolix.crsdk.delegate.home.PicTextDelegate;
import com.quavolix.crsdk.delegate.home.RNDelegate;
import com.quavolix.crsdk.delegate.home.RoateDelegate;
import com.quavolix.crsdk.delegate.home.ThreePicDelegate;
import com.quavolix.crsdk.model.CRModel;

import java.util.List;

public class CRNewsHomeQuickAdapter extends CRBaseQuickAdapter<CRModel, BaseViewHolder> {
    /**
     * Read only when initMultiDelegate runs, so setStyle must be called before the delegates are
     * created for the style to reach them.
     */
    private int mViewType;
    private boolean mEnableStockReport = true;

    @Override
    public void setRecyclerView(RecyclerView mRecyclerView) {

    }

    @Override
    public void initMultiDelegate(List list) {
        // The stored int is mapped to a NewsHomeViewType once, and that same value is shared by
        // every delegate.
        NewsHomeViewType newsViewType = NewsHomeViewType.getNewsViewType(mViewType);
        list.add(new AutoPlayVideoDelegate(mAdapter, this, newsViewType));
        list.add(new BigPicDelegate(mAdapter, this, newsViewType));
        list.add(new HotZoneDelegate(mAdapter, this, newsViewType));
        list.add(new LiveDelegate(mAdapter, this, newsViewType));
        list.add(new ParallaxImageDelegate(mAdapter, this, newsViewType));
        list.add(new PicTextDelegate(mAdapter, this, newsViewType));
        list.add(new RNDelegate(mAdapter, this, newsViewType));
        list.add(new RoateDelegate(mAdapter, this, newsViewType));
        list.add(new ThreePicDelegate(mAdapter, this, newsViewType));
    }

    /**
     * Items of type MultiItemEntity are handed to the base class; the CRModel overload below does
     * nothing.
     */
    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity rewriteModel) {
        super.convert(helper, rewriteModel);
    }

    @Override
    public void convert(BaseViewHolder helper, CRModel model) {
    }

    /**
     * Maps a list position to the helper's real position.
     */
    @Override
    public int getRealPos(int postion) {
        return mAdapterHelper.getRealPosition(postion);
    }


    @Override
    public void onItemRangeChanged(int startPostion, int endPosotion) {

    }

    @Override
    public void onItemRangeChanged(int startPostion, int endPosotion, Object object) {

    }

    @Override
    public void notifyItemRangeRemoved(int postion, int count, int realCount) {

    }

    @Override
    public void onItemRangeMoved(int formPos, int toPos, int count) {

    }


    @Override
    public void setStyle(int type) {
        this.mViewType = type;
    }

    /**
     * The recorded position is updated first, and then the positions are shifted for the removal,
     * in that order.
     */
    @Override
    public void removeItemInView(int position) {
        mAdapterHelper.modifyRecordPosition(position);
        mAdapterHelper.modifyPositionWhenRemove(position);
    }

}
