/*
 * Lists the products of a second-level category in several layouts. View type 102 uses
 * common_list_single and 1002 uses common_list_double, both filled through a ChannelViewBinder,
 * while any other type falls to a DefaultItemController layout. convert passes each row to
 * bindItem, which may record an exposure for the position and then dispatches on the holder's view
 * type. Every branch ends by making the item's root view open redirect_url through UrlRouter.
 * Exposure records are built from item_id and handed to the listener from getExposureListener when
 * one is set.
 */
package com.oblatia.ecomain.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.ecobase.adapter.EcoMultiItemQuickAdapter;
import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.view.TagViewGroup;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.controller.ChannelViewBinder;
import com.oblatia.ecomain.controller.DefaultItemController;
import com.oblatia.ecomain.model.SecondClassifyModle;
import com.oblatia.ecomain.presenter.view.ISecondaryClsView;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.Map;

/**
 * 电商系列adapter
 */
public class SecondaryClsAdapter extends EcoMultiItemQuickAdapter<SecondClassifyModle.SecondClassifyItemModel, BaseViewHolder> {

    /**
     * Fills the default layout's picture, title and price views, and sets its margins.
     */
    private DefaultItemController defaultItemController;
    /**
     * Fills the single and double common layouts: title, picture, tags, prices, sale count and
     * coupon.
     */
    private ChannelViewBinder commonItemController;

    private int tabType;

    private boolean priceDropSort;

    private String sortKey;

    private ISecondaryClsView listener;

    public SecondaryClsAdapter(Context context) {
        // Starts with no data. addItemType maps each view type number to the layout inflated for
        // it, and the switch in bindItem uses the same two numbers.
        super(null);
        this.defaultItemController = new DefaultItemController(context);
        this.commonItemController = new ChannelViewBinder(context);

        addItemType(102, R.layout.common_list_single);
        addItemType(1002, R.layout.common_list_double);
    }


    @Override
    public void convert(BaseViewHolder helper, SecondClassifyModle.SecondClassifyItemModel item) {
        bindItem(helper, item);
    }

    /**
     * 绑定每一种条目数据
     */
    public void bindItem(final BaseViewHolder helper, final SecondClassifyModle.SecondClassifyItemModel model) {
        // Items with a positive id record exposure here, whatever their type. The default branch
        // below records the rest of its own type only, so a 102 or 1002 item with an id of zero or
        // less records nothing in this method.
        if (model.id > 0) {
            recordExposure(helper.getAdapterPosition());
        }
        // The view type comes from the holder, so each bind method only touches views of the
        // layout inflated for that type.
        switch (helper.getItemViewType()) {
            case 102:
                bindSingleItem(helper, model);
                break;
            case 1002:
                bindDoubleItem(helper, model);
                break;
            default:
                // Default-type items whose id is not positive record exposure here.
                if (model.id <= 0) {
                    recordExposure(helper.getAdapterPosition());
                }
                bindDefaultItem(helper, model);
                break;
        }
    }

    private void bindDoubleItem(final BaseViewHolder helper, final SecondClassifyModle.SecondClassifyItemModel model) {

        // Margins are set before the content, so each cell's spacing follows its adapter position.
        setItemMargins(helper,helper.getAdapterPosition());
        //标题
        commonItemController.setTitle((TextView) helper.getView(R.id.common_double_title), model.name);
        //主图
        commonItemController.setDoublePicture((LoaderImageView) helper.getView(R.id.common_double_main_pic), model.picture);

        //标签
        commonItemController.setTags((TagViewGroup) helper.getView(R.id.common_double_tags), model.two_style_promotion_tag_arr);

        //VIP价格
        commonItemController.setDoublePrice((TextView) helper.getView(R.id.common_double_price), model.vip_price + "", model.vip_price_writing);

        //原价
        commonItemController.setDoubleOriginalPrice((TextView) helper.getView(R.id.common_double_original_price), model.original_price + "");

        commonItemController.setSaleCount((TextView) helper.getView(R.id.common_double_sale_count), model.purchase_btn);

        setItemClick(helper.getView(R.id.common_double_root), model, helper.getAdapterPosition());
    }

    private void bindSingleItem(final BaseViewHolder helper, final SecondClassifyModle.SecondClassifyItemModel model) {
        //标题
        commonItemController.setTitle((TextView) helper.getView(R.id.common_single_title), model.name);
        //主图
        commonItemController.setPicture((LoaderImageView) helper.getView(R.id.common_single_main_pic), model.picture);

        //标签
        commonItemController.setTags((TagViewGroup) helper.getView(R.id.common_single_tags), model.one_style_promotion_tag_arr);

        //原价
        commonItemController.setOriginalPrice((TextView) helper.getView(R.id.common_single_original_price), model.original_price + "", model.original_price_writing);

        //vip价格
        commonItemController.setVipPrice((TextView) helper.getView(R.id.common_single_vip_price_str), (TextView) helper.getView(R.id.common_single_vip_price), model.vip_price + "", model.vip_price_writing);

        commonItemController.setSaleCount((TextView)helper.getView(R.id.common_single_sale_count),model.purchase_btn);

        // promotion_lab fills the coupon text, a view that only the single layout binds.
        commonItemController.setCoupon((TextView)helper.getView(R.id.common_single_tv_coupon),model.promotion_lab);
        setItemClick(helper.getView(R.id.common_single_root), model, helper.getAdapterPosition());
    }

    private void bindDefaultItem(final BaseViewHolder helper, final SecondClassifyModle.SecondClassifyItemModel model) {

        // Margins come first, from the adapter position; then the picture, title and price are
        // filled from the model.
        defaultItemController.setMargins(helper,helper.getAdapterPosition());
        defaultItemController.bindDoublePicture(helper, model);
        defaultItemController.bindDoubleTitle(helper, model);
        defaultItemController.bindDoublePrice(helper, model);
        setItemClick(helper.getView(R.id.default_double_root), model, helper.getAdapterPosition());
    }

    private void bindRlSingleItem(final BaseViewHolder helper, final SecondClassifyModle.SecondClassifyItemModel model) {
        defaultItemController.bindSinglePicture( helper, model);
        defaultItemController.bindSingleTitle( helper, model);
        defaultItemController.bindSingleTags( helper, model);
        defaultItemController.bindSinglePrice( helper, model);
        defaultItemController.bindSingleOriginalPrice( helper, model);
        defaultItemController.bindSingleSaleCount( helper, model);

        setItemClick(helper.getView(R.id.rl_single_root), model, helper.getAdapterPosition());
    }

    /**
     * The click listener captures this model, and each bind replaces the listener, so a reused
     * cell opens the URL of its current item.
     */
    private void setItemClick(View view, final SecondClassifyModle.SecondClassifyItemModel model, final int index) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.open(mContext, model.redirect_url);
            }
        });
    }

    private void setItemMargins(BaseViewHolder helper, int position) {
        // A new MarginLayoutParams replaces the root's params on every bind, so a reused cell
        // cannot keep the margins of its previous position.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int leftMarginSmall = (int) mContext.getResources().getDimension(R.dimen.dp_value_8);
        int leftMarginBig = (int) mContext.getResources().getDimension(R.dimen.dp_value_3);
        params.topMargin = (int) mContext.getResources().getDimension(R.dimen.dp_value_5);
        // Even positions get dp_value_8 on the left and dp_value_3 on the right; odd positions get
        // dp_value_2 on the left and dp_value_8 on the right. Position 4 takes the first pair and
        // position 5 the second, and every cell gets dp_value_5 on top.
        if (position % 2 == 0) {
            params.leftMargin = leftMarginSmall;
            params.rightMargin = leftMarginBig;
        } else {
            params.leftMargin = (int) mContext.getResources().getDimension(R.dimen.dp_value_2);
            params.rightMargin = leftMarginSmall;
        }
        helper.getView(R.id.common_double_root).setLayoutParams(params);
    }

    @Override
    public void recordExposure(int position) {
        // The base call always runs first. A missing item or an empty item_id returns after it,
        // before any record is built.
        super.recordExposure(position);
        SecondClassifyModle.SecondClassifyItemModel data = getItem(position);
        if (data == null) {
            return;
        }
        if (TextUtils.isEmpty(data.item_id)) {
            return;
        }
        // Only item_id identifies the record here; when no exposure listener is set, the record is
        // built and dropped.
        ExposureRecordDo exposureRecordDo = ExposureRecordDo.get("", data.item_id);
        if (getExposureListener() != null) {
            getExposureListener().exposureRecord(position, exposureRecordDo);
        }
    }

    private void putCategoryTabType(Map<String, String> args) {
        if (args == null) {
            return;
        }
        switch (tabType) {
            case 0:
                args.put("category_tab_type", "default");
                break;
            case 1:
                args.put("category_tab_type", "new");
                break;
            case 2:
                args.put("category_tab_type", "hot");
                break;
            case 3:
                args.put("category_tab_type", priceDropSort?"price-drop":"price-rise");
                break;
            default:
                args.put("category_tab_type", "default");
                break;
        }
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public void setPriceDrop(boolean priceDropSort) {
        this.priceDropSort = priceDropSort;
    }

    public void setListener(ISecondaryClsView listener) {
        this.listener = listener;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

}
