/*
 * Builds the content list for a channel tab, mixing category title rows with product rows.
 * getItemViewType reads each item's header flag or, through the presenter's MallManager, the list
 * style of the item's tab, and maps it to a view type. createItemHolder inflates the title,
 * single, double or coupon holder for that type, and bindItemHolder fills it. The tab presenter
 * must be set before the style lookup applies. Product taps are passed to a caller-supplied
 * OnSpecialItemClickListener rather than handled here.
 */
package com.oblatia.ecomain.adpter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.oblatia.ecomain.holder.SpecialTabCategoryTitleHolder;
import com.oblatia.ecomain.presenter.SpecialTabCategoryPresenter;

/**
 * @Feature: 频道tab切换内容数据;支持单列，分类头，普通两种
 * <p>
 **/
public class SpecialTabCategoryDataAdapter extends SpecialBaseAdapter {

    public final static int VIEW_TYPE_DEFAULT = 0;//与VIEW_TYPE_HEADER创建相同的标题holder
    public final static int VIEW_TYPE_HEADER = 10001;//标题分类sub_classify

    /**
     * This supplies the MallManager both to holders and to the style lookup; while it is null,
     * every item that is not a header is typed 102.
     */
    private SpecialTabCategoryPresenter tabPresenter;
    private Context context;
    private int styleTypeDouble;//双列
    private int styleTypeSingle;//单列
    private int styleTypeDefault;//brand_list_style_type为空或0时使用
    private ChannelViewBinder itemBinder;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public SpecialTabCategoryDataAdapter(Context context) {
        super(context);
        this.context = context;
        itemBinder = new ChannelViewBinder(context);
    }

    public void setTabPresenter(@NonNull SpecialTabCategoryPresenter tabPresenter) {
        this.tabPresenter = tabPresenter;
    }

    public void setStyleTypes(int defaultType, int singleType, int doubleType) {
        //单列和双列类型目前固定，后两个参数未使用
        this.styleTypeDefault = defaultType;
        // The fixed values 102 and 1002 are the two cases createItemHolder recognises for common
        // rows, so the single and double styles always reach the common holders.
        this.styleTypeSingle = 102;//单列
        this.styleTypeDouble = 1002;//双列（其它）
    }

    /**
     * This is the callback a screen registers to handle product taps; SpecialTabItemClickListener
     * invokes it with the tapped model and its adapter position.
     */
    public interface OnSpecialItemClickListener {
        void onItemClick(TaeChildItemModel model, int position);
    }

    /**
     * Package-visible so SpecialTabItemClickListener can read it. While it is null, an allowed tap
     * still logs the Umeng event but does nothing else.
     */
    OnSpecialItemClickListener itemClickListener;

    public void setOnItemClickListener(OnSpecialItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // Types 0 and 10001 share the title holder. The title holder and the fallback holder
        // receive the presenter's MallManager, while the common single and double holders never
        // get one.
        switch (viewType) {
            case 102:
                holder = new CommonListSingleHolder(ViewUtils.getLayoutInflater(getContext()).inflate(R.layout.common_list_single, parent, false));
                holder.setContext(getContext());
                break;
            case 1002:
                holder = new CommonListDoubleHolder(ViewUtils.getLayoutInflater(getContext()).inflate(R.layout.common_list_double, parent, false));
                holder.setContext(getContext());
                break;
            // If styleTypeDefault is 0, items whose tab style is empty or "0" resolve to 0 and
            // land here, getting the title layout.
            case VIEW_TYPE_DEFAULT:
            case VIEW_TYPE_HEADER:
                holder = new SpecialTabCategoryTitleHolder(ViewUtils.getLayoutInflater(getContext()).inflate(R.layout.item_special_tab_category_title, parent, false));
                holder.setContext(getContext());
                if (tabPresenter != null) {
                    BaseSpecialHolder baseHolder = (BaseSpecialHolder) holder;
                    baseHolder.setMallManager(tabPresenter.getMallManager());
                }
                break;
            default:
                holder = new SpecialCouponDoubleHolder(ViewUtils.getLayoutInflater(getContext()).inflate(R.layout.item_special_tab_category_double, parent, false));
                holder.setContext(getContext());
                if (tabPresenter != null) {
                    BaseSpecialHolder baseHolder = (BaseSpecialHolder) holder;
                    baseHolder.setMallManager(tabPresenter.getMallManager());
                }
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        TaeChildItemModel model = (TaeChildItemModel) getItem(position);
        if (model != null) {
            if (model.is_header_title) {
                return VIEW_TYPE_HEADER;//sub_classify
            }
            if (tabPresenter != null) {
                String brand_list_style_type = tabPresenter.getMallManager().getTabValue(model.brand_area_tab_id, 3);
                //brand_list_style_type列表样式类型(空/0：styleTypeDefault，1：单列，其它：双列)
                if (TextUtils.isEmpty(brand_list_style_type)) brand_list_style_type = "0";
                try {
                    // For example, "1" gives 102, "0" gives styleTypeDefault, and "2" or "5" gives
                    // 1002. Text that is not an integer, such as "a", throws, is printed, and
                    // falls through to 102.
                    int type = Integer.valueOf(brand_list_style_type);
                    return type == 0 ? styleTypeDefault : type == 1 ? styleTypeSingle : styleTypeDouble;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return 102;//默认，单列;
    }

    @Override
    public void bindItemHolder(BaseViewHolder holder, int position) {
        // The base bind and prepareItem run before the holder-specific binding, the same sequence
        // the other product adapter uses.
        super.bindItemHolder(holder, position);
        prepareItem(position);
        // The title holder is checked before the common holders. Any remaining holder is cast to
        // SpecialCouponDoubleHolder, which is what createItemHolder's default branch builds.
        if (holder instanceof SpecialCouponSingeHolder) {
            ((SpecialCouponSingeHolder) holder).bindData(this, position);
        } else if (holder instanceof SpecialTabCategoryTitleHolder) {
            ((SpecialTabCategoryTitleHolder) holder).bindData(this, position);
        } else if (holder instanceof CommonListSingleHolder) {
            bindSingleHolder(holder, position);
        } else if (holder instanceof CommonListDoubleHolder) {
            bindDoubleHolder(holder, position);
        } else {
            ((SpecialCouponDoubleHolder) holder).bindData(this, position);
        }
    }

    /**
     * Fills the single-column row through ChannelViewBinder with the one-style tags and coupon
     * text. The click listener is bound last, so a recycled root view refers to the current item.
     */
    private void bindSingleHolder(BaseViewHolder holder, int position) {

        TaeChildItemModel itemModel = (TaeChildItemModel) getItem(position);
        CommonListSingleHolder singleHolder = (CommonListSingleHolder) holder;

        itemBinder.setTitle(singleHolder.title, itemModel.name);
        itemBinder.setPicture(singleHolder.mainPic, itemModel.picture);
        itemBinder.setTags(singleHolder.tags, itemModel.one_style_promotion_tag_arr);

        itemBinder.setVipPrice(singleHolder.vipPriceStr, singleHolder.vipPrice, itemModel.vip_price, itemModel.vip_price_writing);
        itemBinder.setOriginalPrice(singleHolder.originalPrice, itemModel.original_price + "", itemModel.original_price_writing);
        itemBinder.setSaleCount(singleHolder.saleCount, itemModel.purchase_btn);
        itemBinder.setCoupon(singleHolder.couponText, itemModel.promotion_lab);

        bindClickListener(singleHolder.rootLayout, itemModel, position);
    }

    /**
     * Unlike SpecialListWithStyleAdapter, no column margins are set on this row; only the
     * two-style tags and double-column setters are applied.
     */
    private void bindDoubleHolder(BaseViewHolder holder, int position) {

        TaeChildItemModel itemModel = (TaeChildItemModel) getItem(position);
        CommonListDoubleHolder doubleHolder = (CommonListDoubleHolder) holder;

        itemBinder.setTitle(doubleHolder.title, itemModel.name);
        itemBinder.setDoublePicture(doubleHolder.mainPic, itemModel.picture);
        itemBinder.setTags(doubleHolder.tags, itemModel.two_style_promotion_tag_arr);
        itemBinder.setDoublePrice(doubleHolder.price, itemModel.vip_price, itemModel.vip_price_writing);
        itemBinder.setDoubleOriginalPrice(doubleHolder.originalPrice, itemModel.original_price + "");
        itemBinder.setSaleCount(doubleHolder.saleCount, itemModel.purchase_btn);

        bindClickListener(doubleHolder.rootLayout, itemModel, position);
    }

    /**
     * A new listener per bind captures this model and position; it reports the tap through
     * itemClickListener instead of opening a URL itself.
     */
    private void bindClickListener(View view, TaeChildItemModel itemModel, int position) {
        view.setOnClickListener(new SpecialTabItemClickListener(this, view, itemModel, position));
    }

    @Override
    public void prepareItem(int position) {
        super.prepareItem(position);
    }

}
