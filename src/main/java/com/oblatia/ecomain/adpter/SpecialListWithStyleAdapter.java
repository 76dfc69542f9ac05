/*
 * Builds product rows for a styled list from TaeChildItemModel items, choosing among three holder
 * layouts. getItemViewType picks the type from the item or from the default passed to the
 * constructor. createItemHolder inflates the matching holder. bindItemHolder then routes each
 * holder to its own binding. The two common layouts are filled field by field through a shared
 * ChannelViewBinder and get a click listener that records statistics and opens the item's URL.
 */
package com.oblatia.ecomain.adpter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.ecobase.model.TaeChildItemModel;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.controller.ChannelViewBinder;
import com.oblatia.ecomain.holder.BaseSpecialHolder;
import com.oblatia.ecomain.holder.CommonListDoubleHolder;
import com.oblatia.ecomain.holder.CommonListSingleHolder;
import com.oblatia.ecomain.holder.SpecialCouponDoubleHolder;
import com.oblatia.ecomain.holder.SpecialCouponSingeHolder;
import com.oblatia.ecomain.manager.MallManager;

import java.util.ArrayList;
import java.util.List;

public class SpecialListWithStyleAdapter extends SpecialBaseAdapter {

    /**
     * Also read by SpecialListItemClickListener for the mall id; it stays null until
     * setMallManager is called.
     */
    protected MallManager mallManager;
    private ChannelViewBinder itemBinder;
    private int defaultViewType;
    /**
     * getHandlers hands out this same list instance, so anything a caller adds through it is kept
     * here.
     */
    private List<Handler> handlers2 = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * defaultViewType is used for items whose itemViewType is 0; one ChannelViewBinder is built
     * here and reused for every bind.
     */
    public SpecialListWithStyleAdapter(Context context, int defaultViewType){
        super(context);
        this.defaultViewType = defaultViewType;
        itemBinder = new ChannelViewBinder(context);
    }

    public void setMallManager(MallManager manager){
        this.mallManager = manager;
    }

    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        TaeChildItemModel taeChildItemModel = (TaeChildItemModel) getItem(position);
        if (taeChildItemModel.itemViewType==0)
        {
            return defaultViewType;
        }
        return taeChildItemModel.itemViewType;
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // Only 102 and 1002 map to the common single and double layouts; every other type, unknown
        // values included, falls to the coupon double layout.
        switch (viewType){
            case 102:
                holder = new CommonListSingleHolder(ViewUtils.getLayoutInflater(getContext()).inflate(R.layout.common_list_single,parent,false));
                holder.setContext(getContext());
                break;

            case 1002:
                holder = new CommonListDoubleHolder(ViewUtils.getLayoutInflater(getContext()).inflate(R.layout.common_list_double,parent,false));
                holder.setContext(getContext());
                break;
            default:
                holder = new SpecialCouponDoubleHolder(ViewUtils.getLayoutInflater(getContext()).inflate(R.layout.item_special_coupon_double,parent,false));
                holder.setContext(getContext());
                break;
        }
        // Only BaseSpecialHolder subclasses take the MallManager, and only if it was set before
        // the holder was created; holders made earlier are not updated later.
        if (mallManager !=null&&holder instanceof BaseSpecialHolder)
        {
            ((BaseSpecialHolder)holder).setMallManager(mallManager);
        }
        return holder;
    }

    @Override
    public void bindItemHolder(BaseViewHolder holder, int position) {
        // The base bind and prepareItem run before any holder-specific binding; prepareItem here
        // only delegates to the base class.
        super.bindItemHolder(holder, position);
        prepareItem(position);
        // Any holder that is none of the three named types is cast to SpecialCouponDoubleHolder,
        // which is what createItemHolder's default branch builds.
        if (holder instanceof SpecialCouponSingeHolder) {
            ((SpecialCouponSingeHolder) holder).bindData(this, position);
        }
        else if (holder instanceof CommonListSingleHolder){
            bindSingleHolder(holder, position);
        }
        else if (holder instanceof CommonListDoubleHolder){
            bindDoubleHolder(holder, position);
        }
        else {
            ((SpecialCouponDoubleHolder) holder).bindData(this, position);
        }
    }

    /**
     * Fills the single-column row through ChannelViewBinder with the one-style promotion tags. It
     * attaches a fresh click listener last, so a recycled view always acts on the item now bound
     * to it.
     */
    private void bindSingleHolder(BaseViewHolder holder, int position){

        TaeChildItemModel itemModel = (TaeChildItemModel)getItem(position);
        CommonListSingleHolder singleHolder = (CommonListSingleHolder)holder;

        itemBinder.setTitle(singleHolder.title,itemModel.name);
        itemBinder.setPicture(singleHolder.mainPic,itemModel.picture);
        itemBinder.setTags(singleHolder.tags,itemModel.one_style_promotion_tag_arr);

        itemBinder.setVipPrice(singleHolder.vipPrice,singleHolder.vipPriceStr,itemModel.vip_price,itemModel.vip_price_writing);
        itemBinder.setOriginalPrice(singleHolder.originalPrice,itemModel.original_price+"",itemModel.original_price_writing);
        itemBinder.setSaleCount(singleHolder.saleCount,itemModel.purchase_btn);
        itemBinder.setCoupon(singleHolder.couponText,itemModel.promotion_lab);

        bindClickListener(singleHolder.rootLayout,itemModel,position);
    }

    /**
     * Unlike the single-column path, this sets column margins first and uses the two-style tags
     * and the double-column price setters; no coupon text is bound.
     */
    private void bindDoubleHolder(BaseViewHolder holder, int position){

        TaeChildItemModel itemModel = (TaeChildItemModel)getItem(position);
        CommonListDoubleHolder doubleHolder = (CommonListDoubleHolder)holder;

        applyItemMargins(doubleHolder.rootLayout,position);

        itemBinder.setTitle(doubleHolder.title,itemModel.name);
        itemBinder.setDoublePicture(doubleHolder.mainPic,itemModel.picture);
        itemBinder.setTags(doubleHolder.tags,itemModel.two_style_promotion_tag_arr);
        itemBinder.setDoublePrice(doubleHolder.price,itemModel.vip_price,itemModel.vip_price_writing);
        itemBinder.setDoubleOriginalPrice(doubleHolder.originalPrice,itemModel.original_price+"");
        itemBinder.setSaleCount(doubleHolder.saleCount,itemModel.purchase_btn);

        bindClickListener(doubleHolder.rootLayout,itemModel,position);
    }
    @Override
    public void prepareItem(int position) {
        super.prepareItem(position);
    }

    @Override
    public List<Handler> getHandlers() {
        return handlers2;
    }

    // Even positions sit in the left column, odd positions in the right one
    private void applyItemMargins(ViewGroup view,int position){
        // A new LayoutParams replaces whatever the root layout had, so on every bind the width
        // becomes MATCH_PARENT and the height WRAP_CONTENT.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        // getDimension returns pixels as a float, and the cast truncates the fraction.
        int edgeMargin = (int)getContext().getResources().getDimension(R.dimen.dp_value_7);
        int leftInnerMargin = (int)getContext().getResources().getDimension(R.dimen.dp_value_3);
        int rightInnerMargin = (int)getContext().getResources().getDimension(R.dimen.dp_value_2);

        lp.topMargin = edgeMargin;
        // For example, position 4 gets dp_value_7 on the left and dp_value_3 on the right, and
        // position 5 gets dp_value_2 on the left and dp_value_7 on the right. The outer edges then
        // match, and the gap between the columns is dp_value_3 plus dp_value_2.
        if (position%2==0){
            lp.leftMargin = edgeMargin;
            lp.rightMargin = leftInnerMargin;
        }
        else {
            lp.leftMargin = rightInnerMargin;
            lp.rightMargin = edgeMargin;
        }
        view.setLayoutParams(lp);
    }

    /**
     * Each bind creates a new listener holding the current model and position, replacing the one
     * left from the view's previous use.
     */
    private void bindClickListener(View view, TaeChildItemModel itemModel, int position){
        view.setOnClickListener(new SpecialListItemClickListener(this, view, itemModel, position));
    }

}
