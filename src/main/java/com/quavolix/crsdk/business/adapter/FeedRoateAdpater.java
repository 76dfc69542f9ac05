/*
 * Recycler adapter showing each picture of a rotating ad as a 160dp square image cell, loaded by
 * url through the shared image loader. updateData swaps in a whole new list and redraws every
 * cell.
 */
package com.quavolix.crsdk.business.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavolix.crsdk.model.CRRoateModel;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a rotating (cover-flow) ad, one square-ish card each.
 */
public class FeedRoateAdpater extends RecyclerView.Adapter<FeedRoateAdpater.RoateHolder> {
    private final Context mContext;
    /**
     * updateData copies the caller's items into this list. Later changes to the caller's list
     * reach the adapter only on the next updateData.
     */
    private final List<CRRoateModel> mData = new ArrayList<>();

    public FeedRoateAdpater(Context context) {
        mContext = context;
    }

    public void updateData(List<CRRoateModel> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // This is a full refresh, because the old and new lists are not compared item by item.
        notifyDataSetChanged();
    }

    @Override
    public RoateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LoaderImageView imageView = new LoaderImageView(mContext);
        // dip2px converts 160dp to pixels for this screen, for example 320 px at density 2. Both
        // sides use the same value, so the card is square.
        int size = DensityUtil.dip2px(mContext, 160);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new RoateHolder(imageView);
    }

    @Override
    public void onBindViewHolder(RoateHolder holder, int position) {
        ImageOptions options = new ImageOptions();
        options.scaleType = ImageView.ScaleType.CENTER_CROP;
        // The item view is the LoaderImageView built in onCreateViewHolder, so the cast holds.
        // CENTER_CROP fills the square and trims the overflow of a non-square picture.
        ImageLoader.getInstance().displayImage(mContext, (LoaderImageView) holder.itemView, mData.get(position).imgUrl, options, null);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class RoateHolder extends RecyclerView.ViewHolder {
        RoateHolder(LoaderImageView itemView) {
            super(itemView);
        }
    }
}
