/*
 * Shows a mixed recycler list of ChannelViewItemModel entries: types 1 and 2 are header rows with
 * a title, 3 is an image row, and 4 is a double-item row. setItems copies the list into the
 * adapter's own items, which drive the view type and count. On each bind, buildItemData turns the
 * item at a position into the data object for its holder type. Every registered
 * ExposureRecordListener gets one such object first, then the holder gets a new one and binds its
 * view. Double-item holders also receive the position less offset, which setItems resets to 0.
 */
package com.oblatia.ecomain.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.holder.ChannelRecommendDoubleHolder;
import com.oblatia.ecomain.holder.NewRecommendDetailHeaderHolder;
import com.oblatia.ecomain.holder.NewRecommendDetailHolder;
import com.oblatia.ecomain.holder.NewRecommendDetailImageHolder;
import com.oblatia.ecomain.model.ChannelViewItemModel;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class NewRecommendDetailAdapter extends BaseRecyclerAdapter {

    private final static String TAG = "NewRecommendDetailAdapter";
    private LayoutInflater inflater;
    private List<ChannelViewItemModel> items;
    /**
     * Listeners are notified in registration order; adding one twice makes it fire twice, and
     * remove drops one occurrence.
     */
    private List<ExposureRecordListener> exposureListeners;
    private int offset;

    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        // Holders come from createHolder, which builds only NewRecommendDetailHolder subclasses,
        // so this cast holds for them.
        bindHolder((NewRecommendDetailHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((NewRecommendDetailHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public NewRecommendDetailAdapter(Context context) {
        super(context);
        this.inflater = ViewUtils.getLayoutInflater(context);
        this.items = new ArrayList<>();
        this.exposureListeners = new ArrayList<>();
    }

    public void addExposureListener(ExposureRecordListener listener) {
        exposureListeners.add(listener);
    }

    public void removeExposureListener(ExposureRecordListener listener) {
        exposureListeners.remove(listener);
    }

    public void setItems(List items) {
        // A null list is ignored and keeps the current items; otherwise the adapter's copy is
        // replaced and the same list is also handed to the base adapter.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            offset = 0;
            super.setItems(items);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list reports type 3, the image row.
        if (items == null || items.size() == 0) {
            return 3;
        }
        // An out-of-range position falls back to the first item's type instead of throwing.
        if (position < 0 || position >= items.size()) {
            position = 0;
        }

        ChannelViewItemModel item = items.get(position);
        // A null entry also maps to 3, so for in-range positions buildItemData's cases 1, 2 and 4
        // never see a null item.
        return item != null ? item.item_type : 3;
    }

    @Override
    public int getItemCount() {
        // The count comes from the adapter's own copy, not from the base adapter's list.
        return items != null ? items.size() : 0;
    }

    private final String emptyIfNull(String s) {
        // TextUtils.isEmpty covers both null and "", so the result is never null.
        return TextUtils.isEmpty(s) ? "" : s;
    }

    private NewRecommendDetailHolder.DetailData buildItemData(int position) {
        NewRecommendDetailHolder.DetailData data = new NewRecommendDetailHolder.DetailData();

        // With no items, a blank DetailData is returned.
        if (items == null || items.size() <= 0) {
            return data;
        }

        int itemViewType = getItemViewType(position);
        // Each view type gets its own DetailData subclass, which pairs with the holder class
        // createHolder makes for that type; any other type keeps the blank DetailData made above.
        switch (itemViewType) {
            case 1:
            case 2:
                data = new NewRecommendDetailHeaderHolder.HeaderData();
                ((NewRecommendDetailHeaderHolder.HeaderData) data).title = emptyIfNull(items.get(position).title);
                break;
            case 3:
                data = new NewRecommendDetailHolder.DetailData();
                data.pictureUrl = items.get(position) != null ? emptyIfNull(items.get(position).pic) : "";
                break;
            case 4: {
                data = new ChannelRecommendDoubleHolder.RecommendDoubleItemHolder();
                ((ChannelRecommendDoubleHolder.RecommendDoubleItemHolder) data).item = items.get(position).item;
            }
            break;
        }

        return data;
    }

    public NewRecommendDetailHolder createHolder(ViewGroup parent, int viewType) {
        NewRecommendDetailHolder holder = null;
        View convertView;
        // Unknown view types fall back to the image row, so holder is set on every path before
        // setContext.
        switch (viewType) {
            case 1:
            case 2:
                convertView = inflater.inflate(R.layout.item_header_channel_detail, parent, false);
                holder = new NewRecommendDetailHeaderHolder(convertView);
                break;
            case 3:
                convertView = inflater.inflate(R.layout.layout_item_recommend_detail, parent, false);
                holder = new NewRecommendDetailImageHolder(convertView);
                break;
            case 4: {
                convertView = inflater.inflate(R.layout.layout_channel_double_item, parent, false);
                holder = new ChannelRecommendDoubleHolder(convertView);
                break;
            }
            default:
                convertView = inflater.inflate(R.layout.layout_item_recommend_detail, parent, false);
                holder = new NewRecommendDetailImageHolder(convertView);
                break;
        }
        holder.setContext(this.getContext());
        LogUtils.d(TAG, "onCreateViewHolder, view type: " + viewType);

        return holder;
    }

    private int findDoubleItemIndex() {
        int index = 0;
        if (items != null) {
            for (ChannelViewItemModel itemModel : items) {
                if (itemModel != null && itemModel.item_type == 4) {
                    return index;
                }
                index++;
            }
        }

        return 0;
    }

    public void bindHolder(NewRecommendDetailHolder holder, int position) {
        // Each listener gets its own freshly built data object, separate from the one bound below.
        if (exposureListeners != null && exposureListeners.size() > 0) {
            for (ExposureRecordListener listener : exposureListeners) {
                if (listener != null) {
                    listener.onExposure(position, buildItemData(position));
                }
            }
        }
        NewRecommendDetailHolder h = holder;
        h.bindData(buildItemData(position));

        // Only double-item holders get a position; with offset 0 it equals the adapter position,
        // e.g. 5 stays 5.
        if (h instanceof ChannelRecommendDoubleHolder) {
            ((ChannelRecommendDoubleHolder) h).setPosition(position - offset);
        }
        h.bindView(position);

        LogUtils.d(TAG, "onBindViewHolder, pos : " + position);
    }

    /**
     * Called from bindHolder once per listener on every bind, before the holder is filled, with
     * the adapter position and that row's data.
     */
    public interface ExposureRecordListener {
        void onExposure(int position, NewRecommendDetailHolder.DetailData itemData);
    }
}
