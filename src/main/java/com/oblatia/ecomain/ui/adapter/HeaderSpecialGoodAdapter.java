/*
 * Shows special-goods banner rows from a SpecialGoodsModel in a recycler list. The model's
 * banner_list becomes the base adapter's items, and the whole model is kept as well. Each holder's
 * bindPicture receives the model along with the adapter and position. Both bind entry points cast
 * to HeaderSpecialGoodsHolder and reach the typed bindHolder.
 */
package com.oblatia.ecomain.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.holder.HeaderSpecialGoodsHolder;
import com.oblatia.ecomain.model.SpecialGoodsModel;

public class HeaderSpecialGoodAdapter extends BaseRecyclerAdapter {

    private SpecialGoodsModel goodsModel;

    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        bindHolder((HeaderSpecialGoodsHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((HeaderSpecialGoodsHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public HeaderSpecialGoodAdapter(Context context, SpecialGoodsModel list) {
        // A null model throws here, since banner_list is read before anything else.
        super(context, list.banner_list);
        this.goodsModel = list;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    public HeaderSpecialGoodsHolder createHolder(ViewGroup parent, int viewType) {
        View convertView = ViewUtils.getLayoutInflater(getContext()).inflate(R.layout.item_header_special_goods, parent, false);
        HeaderSpecialGoodsHolder headerCouponHolder = new HeaderSpecialGoodsHolder(convertView);
        headerCouponHolder.setContext(getContext());
        return headerCouponHolder;
    }

    public void bindHolder(HeaderSpecialGoodsHolder holder, int position) {
        // This reaches the base class's bindHolder, not the override above, so there is no loop.
        super.bindHolder(holder, position);
        holder.bindPicture(this, position, goodsModel);
    }

    /**
     * Only the model given to bindPicture changes; its banner_list is not handed to the base
     * adapter, and rows already bound keep the old model until they are bound again.
     */
    public void setGoodsModel(SpecialGoodsModel goodsModel) {
        this.goodsModel = goodsModel;
    }
}
