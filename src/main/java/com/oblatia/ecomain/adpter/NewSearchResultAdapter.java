/*
 * Binds the search result list. convert dispatches each row by view type to a binder for single or
 * double goods rows, shop-style single rows, a hot-word block, a back-home footer and stay-mode
 * footers. Goods rows also get trace data built from the keyword, the sort-tab state and the query
 * parameters of the item's redirect URL. Clicks go through the listener classes
 * NewSearchResultAdapter$2 to $4, which call back into handleItemClick or the adapter's context.
 * The page sets the keyword, sort state, stay mode and search params through setters, and they are
 * read at bind or click time, so they must be set before rows are bound.
 */
package com.oblatia.ecomain.adpter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.wukong.TraceTagUtils;
import com.oblatia.ecobase.adapter.EcoMultiItemQuickAdapter;
import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.model.HomeHotWordModel;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecobase.utils.ShopIconUtils;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.view.TagViewGroup;
import com.oblatia.ecobase.widget.PinnedDecoration.helper.PinnedDecorationHelper;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.controller.ChannelViewBinder;
import com.oblatia.ecomain.controller.SearchStayController;
import com.oblatia.ecomain.model.SearchResultItemModel;
import com.oblatia.ecomain.model.SearchResultParams;
import com.oblatia.ecomain.presenter.view.ISearchResultView;
import com.oblatia.ecomain.ui.search.NewSearchResultActivity;
import com.oblatia.ecomain.view.AverageViewGroup;
import com.oblatia.framework.context.AppContextHolder;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewSearchResultAdapter extends EcoMultiItemQuickAdapter {
    /**
     * Read directly by the click listener classes in this package for routing and analytics.
     */
    Context context;
    private ChannelViewBinder listController;
    private SearchStayController stayController;
    private String keyword;
    /**
     * Stay mode changes picture sizing, footer text and what a goods click opens.
     */
    private boolean stayMode;
    public static final int ITEM_TYPE_LOAD_END = 10002;
    public static final int ITEM_TYPE_RECOMMEND_WORD = 10004;
    /**
     * Bound to the looper of the thread that constructs the adapter; handleItemClick posts its
     * delayed route open here.
     */
    private Handler handler = new Handler();
    private SearchResultParams searchParams;
    private ISearchResultView searchResultView;
    /**
     * putSearchTab reads sortType, chooseId and priceSort each time a goods row is bound. A change
     * reaches only rows bound after it.
     */
    private int sortType;
    private String chooseId;
    private int priceSort;

    private final int maxItemCount = 28;

    /**
     * Starts with no data and registers each view type with its layout. bindItem binds 102 and
     * 10113/10114 as single goods rows and 1002 as double rows. It binds 10111 and 10112 as the
     * stay-mode footers.
     */
    public NewSearchResultAdapter(Context context) {
        super(null);
        this.context = context;
        this.stayController = new SearchStayController(context);
        this.listController = new ChannelViewBinder(context);
        addItemType(102, R.layout.common_list_single);
        addItemType(1002, R.layout.common_list_double);
        addItemType(10113, R.layout.item_search_stay_list_single);
        addItemType(10114, R.layout.item_search_stay_dialog);
        addItemType(ITEM_TYPE_RECOMMEND_WORD, R.layout.item_recommend_word); //推荐词
        addItemType(ITEM_TYPE_LOAD_END, R.layout.item_search_load_end);//加载完成
        addItemType(10111, R.layout.item_search_stay_load_end);//加载完成
        addItemType(10112, R.layout.item_search_stay_more_end);//更多

    }

    @Override
    protected LayoutInflater getLayoutInflate(Context context) {
        return ViewUtils.getLayoutInflater(context);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Passes the load-end and recommend-word view types to PinnedDecorationHelper together
        // with this adapter.
        PinnedDecorationHelper.attach(recyclerView, this, ITEM_TYPE_LOAD_END, ITEM_TYPE_RECOMMEND_WORD);
    }

    @Override
    public void onExposure(int i) {
        super.onExposure(i);
        // Rows whose model is null or has an empty item_id are not reported. Nothing is reported
        // when no exposure listener is set.
        SearchResultItemModel itemModel = (SearchResultItemModel) getItem(i);
        if (itemModel == null) {
            return;
        }
        if (TextUtils.isEmpty(itemModel.item_id)) return;
        ExposureRecordDo exposureRecordDo = ExposureRecordDo.get("", itemModel.item_id);
        if (getExposureListener() != null) {
            getExposureListener().exposureRecord(i, exposureRecordDo);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // Every item is cast to SearchResultItemModel, so the data list may hold only that type.
        SearchResultItemModel model = (SearchResultItemModel) item;
        bindItem(helper, model);
    }

    public void bindItem(BaseViewHolder helper, SearchResultItemModel itemModel) {
        // style_type is set after binding and before trackGoods because buildParams copies it into
        // the trace data: 1 for single layouts, 2 for double. Unknown types fall back to the
        // double layout with no trace data and no style_type change.
        int type = helper.getItemViewType();
        switch (type) {
            case 102:
                bindSingle(helper, itemModel);
                itemModel.style_type = 1;
                trackGoods(helper, itemModel);
                break;
            case 1002:
                bindDouble(helper, itemModel);
                itemModel.style_type = 2;
                trackGoods(helper, itemModel);
                break;
            case ITEM_TYPE_LOAD_END:
                bindBackHome(helper);
                break;
            case ITEM_TYPE_RECOMMEND_WORD:
                bindRecommend(helper, itemModel);
                break;
            case 10114:
                bindSingleShop(helper, itemModel);
                itemModel.style_type = 1;
                trackGoods(helper, itemModel);
                break;
            case 10113:
                bindSingleShop(helper, itemModel);
                itemModel.style_type = 1;
                trackGoods(helper, itemModel);
                break;
            case 10111:
                bindNoMore(helper, itemModel);
                break;
            case 10112:
                bindSearchMore(helper, itemModel);
                break;
            default:
                bindDouble(helper, itemModel);
                break;
        }
    }

    private void trackGoods(BaseViewHolder helper, SearchResultItemModel itemModel) {
        try {
            // Falls back to id when open_id is zero or negative; for example, open_id 0 and id 57
            // give the tag goods_57.
            long open_id = itemModel.open_id > 0 ? itemModel.open_id : itemModel.id;
            String tag = "goods_" + open_id;
            HashMap<String, Object> params = buildParams(itemModel);
            // Put after buildParams, so open_id and position override any same-named redirect URL
            // parameters.
            params.put("open_id", open_id);
            params.put("position", helper.getLayoutPosition());
            TraceTagUtils.setTraceData(helper.itemView, tag, params);
            helper.itemView.setTag(R.id.trace_data_pos, helper.getLayoutPosition());
        } catch (Exception e) {
            // A failure while building trace data is only logged, so binding of the row still
            // completes.
            LogUtils.logError(TAG, e);
        }
    }

    public HashMap<String, Object> buildParams(SearchResultItemModel itemModel) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("keyword", UrlUtils.encode(this.keyword));
        params.put("style_type", itemModel.style_type);
        putSearchTab(params);
        // Redirect URL query parameters are added last. A URL parameter named keyword, style_type,
        // search_tab_type or choose_id replaces the value set above.
        Map<String, String> redirectParams = UrlUtils.getParamsMap(itemModel.redirect_url);
        params.putAll(redirectParams);
        return params;
    }

    private void putSearchTab(Map<String, Object> params) {
        if (params == null) return;
        // Maps the sort state to a tab name: 0 default, 1 price, 2 sale, 3 choose. With price,
        // priceSort 1 gives price-rise and any other value price-drop. These four cases also put
        // choose_id, which may be null; any other sortType gives default without choose_id.
        switch (sortType) {
            case 0://综合
                params.put("search_tab_type", "default");
                params.put("choose_id", chooseId);
                break;
            case 1://价格
                params.put("search_tab_type", priceSort == 1 ? "price-rise" : "price-drop");
                params.put("choose_id", chooseId);
                break;
            case 2://销量
                params.put("search_tab_type", "sale");
                params.put("choose_id", chooseId);
                break;
            case 3://筛选
                params.put("search_tab_type", "choose");
                params.put("choose_id", chooseId);
                break;
            default:
                params.put("search_tab_type", "default");
                break;
        }
    }

    /**
     * Fills the double-column goods layout from the model through listController and binds the
     * click on its root view.
     */
    private void bindDouble(BaseViewHolder helper, SearchResultItemModel itemModel) {
        listController.setTitle((TextView) helper.getView(R.id.common_double_title), itemModel.name);//标题
        listController.setDoublePicture((LoaderImageView) helper.getView(R.id.common_double_main_pic), itemModel.picture);//主图
        listController.setTags((TagViewGroup) helper.getView(R.id.common_double_tags), itemModel.two_style_promotion_tag_arr);//标签
        listController.setDoublePrice((TextView) helper.getView(R.id.common_double_price), itemModel.vip_price, itemModel.vip_price_writing);//唯品价
        listController.setDoubleOriginalPrice((TextView) helper.getView(R.id.common_double_original_price), itemModel.original_price);//原价
        listController.setSaleCount((TextView) helper.getView(R.id.common_double_sale_count), itemModel.purchase_btn);//销量
        bindItemClick(helper, itemModel, helper.getView(R.id.common_double_root), helper.getAdapterPosition());
    }

    private void bindSingle(BaseViewHolder helper, SearchResultItemModel itemModel) {
        listController.setPicture((LoaderImageView) helper.getView(R.id.common_single_main_pic), itemModel.picture);//更新主图
        listController.setTags((TagViewGroup) helper.getView(R.id.common_single_tags), itemModel.one_style_promotion_tag_arr);//标签
        listController.setOriginalPrice((TextView) helper.getView(R.id.common_single_original_price), itemModel.original_price, itemModel.original_price_writing);//更新原价
        listController.setVipPrice((TextView) helper.getView(R.id.common_single_vip_price_str), (TextView) helper.getView(R.id.common_single_vip_price), itemModel.vip_price, itemModel.vip_price_writing);//唯品价
        listController.setSaleCount((TextView) helper.getView(R.id.common_single_sale_count), itemModel.purchase_btn);//销量
        listController.setCoupon((TextView) helper.getView(R.id.common_single_tv_coupon), itemModel.promotion_lab);//优惠券
        bindItemClick(helper, itemModel, helper.getView(R.id.common_single_root), helper.getAdapterPosition());
    }

    private void bindSingleShop(BaseViewHolder helper, SearchResultItemModel itemModel) {
        // When a shop icon is present, it is drawn with the title at the 25 by 15 dp dimensions,
        // truncated to whole pixels. Otherwise the plain title is set.
        if (!StringUtils.isEmpty(itemModel.shop_icon)) {
            int width = (int) context.getResources().getDimension(R.dimen.dp_value_25);
            int height = (int) context.getResources().getDimension(R.dimen.dp_value_15);
            ShopIconUtils.setTextWithIcon(context, (TextView) helper.getView(R.id.common_single_title), itemModel.name, itemModel.shop_icon, width, height);
        } else {
            listController.setTitle((TextView) helper.getView(R.id.common_single_title), itemModel.name);
        }
        // In stay mode the picture is loaded with listController.picSize for both width and
        // height.
        if (getStayMode()) {
            listController.setSizedPicture((LoaderImageView) helper.getView(R.id.common_single_main_pic), itemModel.picture,
                    listController.picSize, listController.picSize);
        } else {
            listController.setPicture((LoaderImageView) helper.getView(R.id.common_single_main_pic), itemModel.picture);
        }
        listController.bindPromotionInfo(helper, itemModel);
        listController.bindShopInfo(helper, itemModel);
        listController.setOriginalPrice((TextView) helper.getView(R.id.common_single_original_price), itemModel.original_price, itemModel.original_price_writing);//更新原价
        listController.setVipPrice((TextView) helper.getView(R.id.common_single_vip_price_str), (TextView) helper.getView(R.id.common_single_vip_price), itemModel.vip_price, itemModel.vip_price_writing);//唯品价
        listController.setSaleCount((TextView) helper.getView(R.id.common_single_sale_count), itemModel.purchase_btn);//销量
        listController.setCoupon((TextView) helper.getView(R.id.common_single_tv_coupon), itemModel.promotion_lab);//优惠券
        bindItemClick(helper, itemModel, helper.getView(R.id.common_single_root), helper.getAdapterPosition());
    }

    private void bindBackHome(BaseViewHolder helper) {
        // A new listener is set on each bind, replacing the one left on a recycled view.
        helper.getView(R.id.btn_back_home).setOnClickListener(new NewSearchResultAdapter$2(this));
    }

    private void bindRecommend(BaseViewHolder helper, SearchResultItemModel itemModel) {
        final List<HomeHotWordModel.HotWordList> hotWords = itemModel.hotWordList;
        //标题
        if (!StringUtils.isEmpty(itemModel.prompt_top)) {
            TextView titleView = (TextView) helper.getView(R.id.item_recommend_title);
            titleView.setText(itemModel.prompt_top);
        } else {
            TextView titleView = (TextView) helper.getView(R.id.item_recommend_title);
            titleView.setText(context.getString(R.string.all_search));
        }

        //热词
        final AverageViewGroup hotWordView = (AverageViewGroup) helper.getView(R.id.item_recommend_viewgroup);
        if (hotWordView != null) {
            // The model and hot word list are captured per bind, so a click uses the data the row
            // was last bound with.
            final SearchResultItemModel model = itemModel;
            hotWordView.setOnItemClickListener(new AverageViewGroup.OnItemClickListener() {
                @Override
                public void onItemClick(int inner_position) {
                    Map<String, Object> data = new HashMap<>();
                    HomeHotWordModel.HotWordList hot = hotWords.get(inner_position);
                    if (hot != null) {
                        data.put("keyword", hot.word);
                    }
                    if (searchParams != null) {
                        data.put("type", searchParams.mallValue);
                    }
                    // Joins the row's one-based list position and the word's one-based index, each
                    // formatted by NodeEventStatistics.getPosition. For example, listPosition 2
                    // and word 0 join getPosition(3) with getPosition(1).
                    String position = NodeEventStatistics.getPosition(model.listPosition + 1) +
                            NodeEventStatistics.getPosition(inner_position + 1);
                    data.put("position", position);
                    NodeEventStatistics.track("hotword", data);
                    HashMap<String, Object> params = new HashMap<>();
                    // Mall defaults to 3 when no search params are set.
                    params.put("mall", searchParams == null ? 3 : searchParams.mallValue);
                    UrlRouter.jumpWithParams(context, hotWords.get(inner_position).redirect_url, params);
                }
            });
            hotWordView.setTextLength(5);
            hotWordView.setData(hotWords);
        }
    }

    private void bindNoMore(BaseViewHolder helper, SearchResultItemModel itemModel) {
        // Text is set only in stay mode, and falls back to a fixed message when has_not_more_str
        // is empty.
        if (getStayMode()) {
            TextView tvLoadMore = (TextView) helper.itemView.findViewById(R.id.tv_more);
            if (tvLoadMore != null) {
                tvLoadMore.setText(TextUtils.isEmpty(itemModel.has_not_more_str) ? "没有更多咯~" : itemModel.has_not_more_str);
            }
        }
    }

    private void bindSearchMore(final BaseViewHolder helper, SearchResultItemModel itemModel) {
        if (getStayMode()) {
            TextView tvSearchMore = (TextView) helper.itemView.findViewById(R.id.tv_search_more);
            if (tvSearchMore != null && !TextUtils.isEmpty(itemModel.search_more_str)) {
                tvSearchMore.setText(itemModel.search_more_str);
                // Clears the row's own listener so only the text reacts to clicks. Binding happens
                // only when the text view exists and search_more_str is non-empty.
                helper.itemView.setOnClickListener(null);
                tvSearchMore.setOnClickListener(new NewSearchResultAdapter$3(this, helper));
            }
        }
    }

    private void bindStaySingle(BaseViewHolder helper, SearchResultItemModel itemModel) {
        stayController.bindSingleInfo(helper, itemModel);
        stayController.bindSinglePrice(helper, itemModel);
        bindItemClick(helper, itemModel, helper.getView(R.id.rl_single_root), helper.getAdapterPosition());
    }

    private void bindStayDouble(BaseViewHolder helper, SearchResultItemModel itemModel) {
        stayController.bindDoubleInfo(helper, itemModel);
        stayController.bindDoublePrice(helper, itemModel);
        bindItemClick(helper, itemModel, helper.getView(R.id.rl_double_root), helper.getAdapterPosition());
    }

    public interface SearchRecommendInf {
        void onRecommend(String text);
    }

    public void bindItemClick(BaseViewHolder helper, final SearchResultItemModel itemModel, View target, int position) {
        if (target != null) {
            target.setOnClickListener(new NewSearchResultAdapter$4(this, itemModel, helper));
        }
    }

    /**
     * Outside stay mode, tracks a goods event with item id, adapter position, encoded keyword and,
     * if set, the mall type; failures are printed and ignored. In stay mode, it instead starts
     * NewSearchResultActivity with the cached clipboard text and the item's open_id.
     */
    void handleItemClick(final SearchResultItemModel itemModel, BaseViewHolder helper) {
        if (!getStayMode()) {
            try {
                Map<String, Object> data = new HashMap<>();
                data.put("tbid", itemModel.item_id);
                data.put("position", helper.getAdapterPosition());
                data.put("keyword", UrlUtils.encode(keyword));
                if (searchParams != null) {
                    data.put("type", searchParams.mallValue);
                }
                NodeEventStatistics.track("goods", data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NewSearchResultActivity.enterActivity(AppContextHolder.getContext(), getClipboardData(), true, false, itemModel.open_id);
        }

        // The redirect opens after 200 ms in stay mode and 1 ms otherwise. Because it is posted,
        // the item click listener below is notified before the route opens.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UrlRouter.open(context, itemModel.redirect_url);
            }
        }, getStayMode() ? 200 : 1);

        if (getOnItemClickListener() != null) {
            getOnItemClickListener().onItemClick(NewSearchResultAdapter.this, helper.itemView, helper.getAdapterPosition());
        }
    }

    public String getClipboardData() {
        // Reads the clipboard_data entry from CacheUtils.
        return CacheUtils.getInstance().getString("clipboard_data");
    }

    public int findPositionByOpenId(long searchStayNumiid) {
        // Returns a one-based position: a match at index 4 gives 5. Returns 0 when nothing
        // matches, and also as soon as a null item is reached, which ends the search there.
        for (int index = 0; index < getItemCount(); index++) { //从头找到目标item
            SearchResultItemModel dataItem = (SearchResultItemModel) getItem(index);
            if (dataItem == null) {
                return 0;
            } else {
                if (dataItem.open_id == searchStayNumiid) {
                    LogUtils.log(TAG, "getNumiidPosition: smoothMoveToPosition (i+1) = " + (index + 1) + ", open_id = " + dataItem.open_id + ", searchStayNumiid = " + searchStayNumiid);
                    return index + 1;
                }
            }
        }
        return 0;
    }

    /**
     * 设置排序类型
     */
    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    /**
     * 设置choose_id
     */
    public void setChooseId(String chooseId) {
        this.chooseId = chooseId;
    }

    /**
     * 设置价格排序类型
     */
    public void setPriceSort(int priceSort) {
        this.priceSort = priceSort;
    }

    /**
     * Stored raw and encoded with UrlUtils.encode each time it is put into trace or click data.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public boolean getStayMode() {
        return stayMode;
    }

    /**
     * 是否停留单品页模式
     */
    public void setStayMode(boolean stayMode) {
        // Read at bind and click time, so rows already bound keep their stay-mode binding until
        // they are rebound.
        this.stayMode = stayMode;
    }

    /** The results page the rows belong to. */
    public void setSearchResultView(ISearchResultView searchResultView) {
        this.searchResultView = searchResultView;
    }

    /**
     * Supplies mallValue for hot-word and goods events. When it is null, those events omit type
     * and the hot-word route uses mall 3.
     */
    public void setSearchParams(SearchResultParams searchParams) {
        this.searchParams = searchParams;
    }
}
