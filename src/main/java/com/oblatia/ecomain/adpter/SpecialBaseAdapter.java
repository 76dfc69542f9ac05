/*
 * A generic base for lists of TaeChildItemModel items. It routes RecyclerView's create and bind
 * calls to createItemHolder and the base bindItemHolder, and it reports an exposure by item_id for
 * each prepared item. It also keeps a list of Handler objects that callers reach through
 * getHandlers.
 */
package com.oblatia.ecomain.adpter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.model.TaeChildItemModel;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SpecialBaseAdapter<T extends TaeChildItemModel> extends BaseRecyclerAdapter {

    private List<Handler> handlers = new ArrayList();

    public SpecialBaseAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This class's createItemHolder returns null, so the holder comes from whatever override a
        // subclass provides.
        return createItemHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public void bindItemHolder(BaseViewHolder holder, int position) {
        super.bindItemHolder(holder, position);
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void prepareItem(int position) {
        super.prepareItem(position);
        // This is an unchecked cast: the items are taken to be of the adapter's type T.
        T data = (T) getItem(position);
        if (data == null) {
            return;
        }
        LogUtils.debug(getClass().getSimpleName(), "recordExposure:position = " + position + " name" + data.name);
        if (TextUtils.isEmpty(data.item_id)) {
            // A missing item_id is filled from the item_id query parameter of redirect_url and
            // written back to the model, so later calls skip the parse; if the URL has none, the
            // item is skipped below.
            data.item_id = UrlUtils.getParamsMap(data.redirect_url).get("item_id");
        }
        if (TextUtils.isEmpty(data.item_id)) {
            return;
        }
        ExposureRecordDo exposureRecordDo = ExposureRecordDo.get("", data.item_id);
        if (getExposureRecorder() != null) {
            getExposureRecorder().exposureRecord(position, exposureRecordDo);
        }
    }

    /**
     * Returns the live list, so callers add to and read the same handlers this adapter holds.
     */
    public List<Handler> getHandlers() {
        return handlers;
    }
}
