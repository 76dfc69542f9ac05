/*
 * Base of the news home ad row delegates. Each subclass only names its item type. This class
 * supplies the shared container layout and builds the cell through CRDataModel.handleHomeItemView,
 * with sizes derived from the screen. When the cell reports a close, it removes the row from the
 * quick adapter's data and view and then refreshes the wrapping adapter.
 */
package com.quavolix.crsdk.delegate.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.CRNewsHomeQuickAdapter;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.manager.CRImageSizeManager;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.manager.HomeItemCRManager;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.sdk.common.image.model.ImageSize;
import com.oblatia.sdk.core.DensityUtil;

/**
 * The row of one kind of news home ad (its item type) in the news list: the home feed's ad cell
 * for the ad's style, drawn as the home feed draws it; closing it drops the ad from the list.
 */
abstract class HomeAdDelegate extends AMultiAdapterDelegate<CRModel> {

    protected final CRNewsHomeQuickAdapter mQuickAdapter;
    protected final NewsHomeViewType mViewType;

    HomeAdDelegate(RecyclerView.Adapter adapter, CRNewsHomeQuickAdapter quickAdapter, NewsHomeViewType viewType) {
        super(adapter);
        mQuickAdapter = quickAdapter;
        mViewType = viewType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cr_feeds_item_container;
    }

    @Override
    public void convert(final BaseViewHolder holder, CRModel model) {
        ViewGroup container = holder.getView(R.id.feeds_item_container);
        // Without a config from the quick adapter, binding stops here and the container keeps
        // whatever it already held.
        if (mQuickAdapter.getConfig() == null) {
            return;
        }
        Context context = holder.itemView.getContext();
        // The cell already in the container is passed in so handleHomeItemView can reuse it. The
        // comparison below then avoids re-adding that same view.
        View old = container.getChildCount() > 0 ? container.getChildAt(0) : null;
        int imageWidth = HomeItemCRManager.getImageWidth(context);
        ImageSize three = CRImageSizeManager.getThreeImageSize(false);
        // Three small pictures share the width with two 3dp gaps. For example, at imageWidth 1000
        // px with 6dp = 18 px, each picture is (1000 - 18) / 3 = 327 px wide.
        int smallWidth = (imageWidth - DensityUtil.dip2px(context, 6)) / 3;
        // The height keeps the three-picture size's ratio, multiplying before dividing. For a size
        // 300 wide and 200 high: 327 * 200 / 300 = 218 px.
        int smallHeight = smallWidth * three.getHeight() / three.getWidth();
        // The cell receives ordinal - 1 as its position, so ordinal 3 becomes 2.
        View cell = new CRDataModel(model, model.ordinal - 1).handleHomeItemView(context, old, null,
                mQuickAdapter.getConfig(), new OnCRRemoveListener() {
                    @Override
                    public void onRemoveAD(int position) {
                        // The holder's position is read when the close fires, not at bind time, so
                        // rows that moved since binding are still removed at their current index.
                        removeRow(holder);
                    }
                }, imageWidth, smallWidth, smallHeight, DensityUtil.dip2px(context, 32f), DensityUtil.dip2px(context, 75f),
                DensityUtil.getScreenHeight(context) - DensityUtil.dip2px(context, 50f), DensityUtil.dip2px(context, 40f));
        // Only a different view replaces the container's content. A null cell leaves the container
        // empty.
        if (cell != old) {
            container.removeAllViews();
            if (cell != null) {
                container.addView(cell);
            }
        }
    }

    private void removeRow(BaseViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (mAdapter instanceof BaseQuickAdapter) {
            // For a BaseQuickAdapter, the adapter position counts header rows, and subtracting
            // them gives the data index. For example, position 5 with 1 header is item 4.
            position -= ((BaseQuickAdapter) mAdapter).getHeaderLayoutCount();
        }
        // The index is negative when the holder has left the adapter (NO_POSITION is -1) or sits
        // among the headers.
        if (position < 0) {
            return;
        }
        // removeData and removeItemInView both take the same data index, and the wrapping adapter
        // is refreshed after both.
        mQuickAdapter.removeData(position);
        mQuickAdapter.removeItemInView(position);
        if (mQuickAdapter.getAdapter() != null) {
            mQuickAdapter.getAdapter().notifyDataSetChangedWrap();
        }
    }
}
