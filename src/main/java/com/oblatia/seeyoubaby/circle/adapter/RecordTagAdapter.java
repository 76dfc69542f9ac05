/*
 * Lays out a record's tags, with one holder class per tag kind. Each item's getType is used as its
 * view type. onCreateDefViewHolder maps that type to an event, location or customize holder.
 * convert then binds each item according to the holder it ended up in.
 */
package com.oblatia.seeyoubaby.circle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.adapter.viewholder.CustomizeTagViewHolder;
import com.oblatia.seeyoubaby.circle.adapter.viewholder.EventTagHolder;
import com.oblatia.seeyoubaby.circle.adapter.viewholder.LocationTagViewHolder;
import com.oblatia.seeyoubaby.circle.bean.CustomizeTagItem;
import com.oblatia.seeyoubaby.circle.bean.LocationTagItem;
import com.oblatia.seeyoubaby.circle.bean.RecordTagItem;

import java.util.List;

/**
 * The tags under a record, in a row: the big event mark, the record's place and its own tags,
 * each shown by the holder of its TAG_TYPE.
 */
public class RecordTagAdapter extends BaseQuickAdapter<RecordTagItem, BaseViewHolder> {

    public RecordTagAdapter(List<RecordTagItem> data) {
        super(R.layout.bbj_item_circle_record_tag, data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // A tag's TAG_TYPE value becomes its view type, so the three tag kinds never share a
        // recycled holder.
        return getItem(position).getType();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Every kind inflates the same layout; only the holder class wraps it differently.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bbj_item_circle_record_tag, parent, false);
        if (viewType == RecordTagItem.TAG_TYPE.BIG_EVENT.getValue()) {
            return new EventTagHolder(view);
        }
        if (viewType == RecordTagItem.TAG_TYPE.LOCATION.getValue()) {
            return new LocationTagViewHolder(view);
        }
        // Any other type, including the customize value, falls through to the customize holder.
        return new CustomizeTagViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordTagItem item) {
        // The casts depend on the holder matching the item. A location holder is only created for
        // the location type, and any item that reaches the customize holder must be a
        // CustomizeTagItem.
        if (helper instanceof EventTagHolder) {
            ((EventTagHolder) helper).showEventTag(mContext);
        } else if (helper instanceof LocationTagViewHolder) {
            ((LocationTagViewHolder) helper).bind(mContext, (LocationTagItem) item);
        } else if (helper instanceof CustomizeTagViewHolder) {
            ((CustomizeTagViewHolder) helper).bind(mContext, (CustomizeTagItem) item);
        }
    }
}
