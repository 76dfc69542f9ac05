/*
 * Multi-type RecyclerView adapter for the cart screen. The constructor pairs each TYPE_ constant
 * with a layout, and convert sends every holder, by its view type, to one bind method. Each bind
 * method fills views through the detail helpers and attaches a fresh listener object. Those
 * listeners share this package and read the package-private refreshListener, swipeToLoadLayout and
 * cartPresenter fields. As the SlidingListener, the adapter tracks one open slide menu and closes
 * the previous menu when another opens.
 */
package com.oblatia.eco.tae.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.eco.tae.R;
import com.oblatia.eco.tae.manager.CommonDoubleDetailHelper;
import com.oblatia.eco.tae.manager.GoodsDetailHelper;
import com.oblatia.eco.tae.model.EconomyCartItemDo;
import com.oblatia.eco.tae.presenter.CartPresenter;
import com.oblatia.eco.tae.ui.cart.EconomyCartFragment;
import com.oblatia.ecobase.adapter.EcoMultiItemQuickAdapter;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.view.ItemSlideView;
import com.oblatia.ecobase.view.TagViewGroup;
import com.oblatia.ecobase.view.sliding.SlidingListener;
import com.oblatia.ecobase.widget.PinnedDecoration.helper.PinnedDecorationHelper;
import com.oblatia.ecobase.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.oblatia.framework.common.AppVersionUtils;
import com.oblatia.framework.FrameworkHelper;

public class EconomyCartAdapter extends EcoMultiItemQuickAdapter<EconomyCartItemDo, BaseViewHolder> implements SlidingListener {

    public static final int TYPE_HEADER = 100;
    public static final int TYPE_GUESS_LIKE_HEADER = 101;
    public static final int TYPE_NODATA_HEADER = 102;
    public static final int TYPE_NODATA_FULL_SCREEN = 103;
    /**
     * TYPE_ITEM and TYPE_SINGLE_ITEM are the goods rows; DeleteClickListener counts only these two
     * when it decides whether the cart became empty.
     */
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_DOUBLE_ITEM = 1000; //recommend list
    public static final int TYPE_SINGLE_ITEM = 3;
    /**
     * Package-private so the click listeners can reach them; refreshListener and swipeToLoadLayout
     * may stay null and are null-checked where they are used.
     */
    RefreshListener refreshListener;
    SwipeToLoadLayout swipeToLoadLayout;
    CartPresenter cartPresenter;
    /**
     * The slide menu tracked as open; setOpenSlidingMenu closes the old one before recording a new
     * one.
     */
    private ItemSlideView openSlidingMenu = null;
    private ItemSlideView secondMenu = null;
    private int openPosition = -1;
    private int cardWidth;

    private GoodsDetailHelper goodsDetailHelper;
    private CommonDoubleDetailHelper doubleDetailHelper;
    private EconomyCartFragment fragment;

    @Override
    public void convert(BaseViewHolder helper, EconomyCartItemDo object) {
        dispatchConvert(helper, object);
    }

    public EconomyCartAdapter(Context context, CartPresenter cartPresenter) {
        // No initial list is given; rows arrive later through the adapter's data methods.
        super(null);
        this.cartPresenter = cartPresenter;
        // The bind methods and getAdapterContext read mContext, so it is set before any row binds.
        mContext = context;
        cardWidth = context.getResources().getDimensionPixelOffset(R.dimen.dp_value_120);
        goodsDetailHelper = new GoodsDetailHelper(context);
        doubleDetailHelper = new CommonDoubleDetailHelper(context);
        // dispatchConvert later switches on these same constants.
        addItemType(TYPE_HEADER, R.layout.header_economy_cart);
        addItemType(TYPE_GUESS_LIKE_HEADER, R.layout.layout_guess_like_header);
        addItemType(TYPE_NODATA_HEADER, R.layout.header_economy_cart_nodata);
        addItemType(TYPE_NODATA_FULL_SCREEN, R.layout.item_cart_nodata_full_screen);
        addItemType(TYPE_ITEM, R.layout.item_economy_cart);
        addItemType(TYPE_DOUBLE_ITEM, R.layout.item_double_recommend_detail);
        addItemType(TYPE_SINGLE_ITEM, R.layout.cart_item_single);
    }

    /** The coupon cart list that shows the rows. */
    public void setFragment(EconomyCartFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Exposes the adapter's context to the click listeners in this package.
     */
    Context getAdapterContext() {
        return mContext;
    }

    public void setSwipeToLoadLayout(SwipeToLoadLayout swipeToLoadLayout) {
        this.swipeToLoadLayout = swipeToLoadLayout;
    }

    @Override
    public void setOpenSlidingMenu(ItemSlideView openMenu) {
        if (openSlidingMenu != null) {
            if (openSlidingMenu.equals(openMenu)) {
                return;
            } else {
                openSlidingMenu.closeMenu();
            }
        }
        openSlidingMenu = openMenu;
    }

    @Override
    public void closeOpenMenu() {
        if (openSlidingMenu != null && openSlidingMenu.isOpen()) {
            openSlidingMenu.closeMenu();
            openSlidingMenu = null;
        }
    }

    @Override
    public ItemSlideView getSecondMenu() {
        return secondMenu;
    }

    public ItemSlideView getOpenSlidingMenu() {
        return openSlidingMenu;
    }

    @Override
    public void setSecondMenu(ItemSlideView secondMenu) {
        this.secondMenu = secondMenu;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Rows of the listed types go to the pinned decoration; TYPE_HEADER and TYPE_DOUBLE_ITEM
        // are left out.
        PinnedDecorationHelper.attach(recyclerView, this,
                TYPE_ITEM, TYPE_SINGLE_ITEM, TYPE_GUESS_LIKE_HEADER, TYPE_NODATA_HEADER, TYPE_NODATA_FULL_SCREEN);
    }

    public void dispatchConvert(BaseViewHolder helper, EconomyCartItemDo item) {
        // TYPE_HEADER and TYPE_GUESS_LIKE_HEADER fall through to default, so their layouts are
        // shown as inflated, with no binding.
        int type = helper.getItemViewType();
        switch (type) {
            case EconomyCartAdapter.TYPE_DOUBLE_ITEM:
                bindDoubleItem(helper, item);
                break;
            case EconomyCartAdapter.TYPE_ITEM:
                bindItem(helper, item);
                break;
            case EconomyCartAdapter.TYPE_SINGLE_ITEM:
                bindSingleItem(helper, item);
                break;
            case EconomyCartAdapter.TYPE_NODATA_HEADER:
            case EconomyCartAdapter.TYPE_NODATA_FULL_SCREEN:
                bindNoDataView(helper, item);
                break;
            default:
                break;
        }
    }

    /**
     * Both no-data types share this binding. The texts come from the cache with resource
     * fallbacks. The isSheepApp branch has no fallback, so an empty cached value leaves the
     * layout's own text in place.
     */
    private void bindNoDataView(BaseViewHolder helper, EconomyCartItemDo item) {
        if (item == null) return;
        TextView tvNoRecommend = (TextView) helper.getView(R.id.tv_no_recommend);
        String cartBtnStr = CacheUtils.getInstance().getString("cart_btn_str", mContext.getResources().getString(R.string.text_coupons_goto_home));
        String textStr;
        if (AppVersionUtils.isSheepApp()) {
            textStr = CacheUtils.getInstance().getString("no_result_str");
        } else {
            textStr = CacheUtils.getInstance().getString("cart_define_str", mContext.getResources().getString(R.string.sheep_cart_no_result));
        }
        if (!TextUtils.isEmpty(textStr) && null != tvNoRecommend) {
            tvNoRecommend.setText(textStr);
        }
        TextView tvGoHome = helper.getView(R.id.btn_tblogin);
        if (tvGoHome != null) {
            tvGoHome.setText(cartBtnStr);
            tvGoHome.setOnClickListener(new GoAroundClickListener(this));
        }
    }

    /**
     * Same steps as bindItem but without shop info, and the click target is item_content instead
     * of rl_coupon_single_root.
     */
    private void bindSingleItem(BaseViewHolder helper, EconomyCartItemDo item) {
        if (item == null) return;
        configureSlideMenu(helper);
        goodsDetailHelper.updateSingeImage(helper,item);
        goodsDetailHelper.updateTagsArray((TagViewGroup) helper.getView(R.id.cart_single_tags),item.one_style_promotion_tag_arr);
        goodsDetailHelper.updateSingePrice(helper,item);
        setItemClick(helper, helper.getView(R.id.item_content), item, helper.getAdapterPosition());
        bindDeleteClick(helper, item);
    }

    /**
     * Swipe-to-delete stays off unless the cached del_switch is true, because its default is
     * false.
     */
    private void configureSlideMenu(BaseViewHolder helper) {
        if (!CacheUtils.getInstance().getBoolean("del_switch", false)) {
            ((ItemSlideView) helper.getView(R.id.cart_slideView)).setSlide(false);
        }
        ItemSlideView slidingMenu = (ItemSlideView) helper.getView(R.id.cart_slideView);
        slidingMenu.setMenuWidth((int) mContext.getResources().getDimension(R.dimen.dp_value_77));
        slidingMenu.setSlidingListener(EconomyCartAdapter.this);
        // Holders are recycled, so the menu is closed on every bind; otherwise a menu left open on
        // one row would appear open on the row bound next.
        slidingMenu.closeMenu();
    }

    private void bindItem(BaseViewHolder helper, EconomyCartItemDo item) {
        if (item == null) return;
        configureSlideMenu(helper);
        bindShopInfo(helper, item);
        goodsDetailHelper.updateSingeImage(helper,item);
        goodsDetailHelper.updateTagsArray((TagViewGroup) helper.getView(R.id.cart_single_tags),item.one_style_promotion_tag_arr);
        goodsDetailHelper.updateSingePrice(helper,item);
        setItemClick(helper, helper.getView(R.id.rl_coupon_single_root), item, helper.getAdapterPosition());
        bindDeleteClick(helper, item);
    }

    private void resetSlide(BaseViewHolder helper) {
        ItemSlideView itemSlideView = helper.getView(R.id.cart_slideView);
        itemSlideView.reset();
    }


    /**
     * A new listener is made on each bind, and it keeps the holder so the deleted position is read
     * at tap time.
     */
    private void bindDeleteClick(BaseViewHolder helper, EconomyCartItemDo config) {
        helper.getView(R.id.item_delete).setOnClickListener(new DeleteClickListener(this, helper, config));
    }


    /**
     * DeleteClickListener calls it once no goods rows remain, after inserting a no-data header at
     * index 0.
     */
    public interface RefreshListener {
        void onEmpty();
    }


    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Shop layout applies only while the cached is_show_shop_name flag is true, its default.
     * showBottomRound gives the rounded bottom background and hides the divider; otherwise the row
     * is plain white with a divider.
     */
    private void bindShopInfo(BaseViewHolder helper, EconomyCartItemDo config) {
        if (config == null) return;
        RelativeLayout shopInfoLayout = helper.getView(R.id.economy_item_rl_shop);
        ViewGroup itemSlideView = helper.getView(R.id.cart_slideView);
        if (CacheUtils.getInstance().getBoolean("is_show_shop_name", true)) {
            View itemDivider = helper.getView(R.id.item_divider);
            if (config.showBottomRound) {
                itemSlideView.setBackgroundResource(R.drawable.white_round_9_bottom);
                ViewUtils.setVisible(itemDivider, false);
            } else {
                ViewUtils.setVisible(itemDivider, true);
                itemSlideView.setBackgroundResource(R.color.white);
            }
            if (config.showShop) {
                ViewUtils.setVisible(shopInfoLayout, true);
                TextView shopTv = helper.getView(R.id.economy_item_tv_shop);
                shopTv.setText(config.shop_title);
                // A shop_type of 1 selects one tag icon, and every other value, 0 included,
                // selects the other.
                shopTv.setCompoundDrawablesWithIntrinsicBounds(
                        config.shop_type == 1 ? R.drawable.ic_taobao_tag : R.drawable.ic_cart_tmall_tag,
                        0,
                        0,
                        0);
            } else {
                ViewUtils.setVisible(shopInfoLayout, false);
            }
        } else {
            // With shop names switched off, every row is flat white with no padding. New
            // LayoutParams are built on each bind, so a recycled view drops any earlier top
            // margin, and only the row at adapter position 0 gets the dp_value_10 gap.
            ViewUtils.setVisible(shopInfoLayout, false);
            itemSlideView.setBackgroundResource(R.color.white);
            RelativeLayout item_container = helper.getView(R.id.economy_item_container);
            item_container.setPadding(0, 0, 0, 0);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (helper.getAdapterPosition() == 0) {
                layoutParams.topMargin = (int) FrameworkHelper.AppContextHolder.getContext().getResources().getDimension(R.dimen.dp_value_10);
            }
            ItemSlideView menu = helper.getView(R.id.cart_slideView);
            menu.setLeftAndRightPadding(0);
            item_container.setLayoutParams(layoutParams);
        }

    }

    private void bindDoubleItem(BaseViewHolder helper, EconomyCartItemDo item) {
        // Skips the row when either the item or the helper is null.
        if (item == null || doubleDetailHelper == null) return;
        doubleDetailHelper.updateDoubleImage(helper,item.picture);
        doubleDetailHelper.updateDoubleTitle(helper,item.name);
        doubleDetailHelper.updateTagsArray((TagViewGroup) helper.getView(R.id.cart_double_tags),item.one_style_promotion_tag_arr);
        // vip_price becomes a string by concatenation before it is passed on.
        doubleDetailHelper.handleDoubleVipPrice(helper,item.vip_price+"",item.vip_price_writing);
        doubleDetailHelper.handleOriginPrice((TextView) helper.getView(R.id.common_double_original_price),item.original_price);
        doubleDetailHelper.handleSaleCount((TextView) helper.getView(R.id.common_double_sale_count),item.purchase_btn);
        setRecommendClick(helper.getView(R.id.rl_common_double_root), item, helper.getAdapterPosition());
    }


    private void setItemClick(BaseViewHolder helper, View v, final EconomyCartItemDo config, final int position) {
        // The item click closes an open slide menu before it navigates, so it needs the holder as
        // well as the item.
        v.setOnClickListener(new ItemClickListener(this, helper, config));
    }


    private void setRecommendClick(View view, final EconomyCartItemDo config, int position) {
        // Recommend rows have no slide menu to close, so only the item is passed.
        view.setOnClickListener(new RecommendClickListener(this, config));
    }
}
