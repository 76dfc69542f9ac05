/*
 * Drives a sale-channel RecyclerView whose rows are ChannelBrandItemDo objects. getItemViewType
 * turns each item into a row type, createChannelViewHolder builds the matching holder and
 * bindChannelViewHolder fills it, while clicks pass a debounced listener on their way to analytics
 * and UrlRouter. Items with preset viewType values (sections, footer, sign entry, you-find) keep
 * them; the rest get a type from the channel type or the layout manager. setItems edits each
 * incoming list in place, inserting one shared section row after a run of sttag_type 5 items and
 * recording its position so click and exposure reports can subtract it. That offset and the
 * running special and promotion counts persist across setItems calls until clearData resets them,
 * and in grid mode getBrandItem swaps patched you-find rows with their neighbours for binding,
 * clicks and getItem alike.
 */
package com.oblatia.ecomain.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.wukong.TraceTagUtils;
import com.quavolix.wukong.ui.RecyclerViewProvider;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.manager.ExposureManager;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.model.YouSpecialSubjectModel;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.ActionGate;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.controller.ChannelViewBinder;
import com.oblatia.ecomain.holder.CommonListDoubleHolder;
import com.oblatia.ecomain.holder.CommonListSingleHolder;
import com.oblatia.ecomain.view.FooterView;
import com.oblatia.sdk.core.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Serves both RecyclerView.Adapter callbacks and BaseRecyclerAdapter's onBindBaseViewHolder,
 * funnelling each into createChannelViewHolder and bindChannelViewHolder so one path builds and
 * binds every row.
 */
public class SaleChannelAdapter extends BaseRecyclerAdapter implements RecyclerViewProvider {
    private final String logTag = SaleChannelAdapter.class.getSimpleName();
    private ChannelViewBinder viewBinder;
    private LayoutInflater inflater;
    private Context context;

    private EcoBaseFragment fragment;
    private RecyclerView recyclerView;
    private SaleChannelTypeDo channelType;
    /**
     * Offset entries for rows inserted into the data; getAdjustedPosition reads only key 3, the
     * adapter position of the inserted section row, and getDataCount subtracts one row per entry
     * from the item count.
     */
    private SparseArray<Integer> positionMap = new SparseArray<>();
    /**
     * Passed to ChannelYouFindHolder.setStyle on each bind; getItemViewType checks it only for the
     * value 102.
     */
    private int itemStyle;
    private String sourceCode = "002000000";

    /**
     * Shared listener registered by both constructors; every click must pass a per-view debounce
     * and ActionGate before reaching the overridable handlers.
     */
    private OnRecyclerViewListener itemClickListener = new OnRecyclerViewListener() {
        @Override
        public boolean onItemLongClick(BaseRecyclerAdapter adapter, View view, int position) {

            return false;
        }

        @Override
        public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
            LogUtils.info(OnRecyclerViewListener.class.getSimpleName(), "onItemClick: ");
            // A repeated tap on the same view inside isFastClick's default window is logged and
            // dropped.
            if (ViewUtils.isFastClick(view, R.id.item_click_tag)) {
                LogUtils.info(OnRecyclerViewListener.class.getSimpleName(), "onItemClick: return");
                return;
            }
            if(ActionGate.isAllowed())
                handleItemClick(adapter, view, position);
        }

        @Override
        public void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position, int childPosition) {
            LogUtils.info(OnRecyclerViewListener.class.getSimpleName(), "onItemClick: ");
            // Child clicks use an explicit 1000 ms debounce window instead of the default.
            if (ViewUtils.isFastClick(view, R.id.item_click_tag, 1000L)) {
                LogUtils.info(OnRecyclerViewListener.class.getSimpleName(), "onItemClick: return");
                return;
            }
            if(ActionGate.isAllowed())
                handleItemChildClick(adapter, view, position, childPosition);
        }

    };
    /**
     * Empty hook; subclasses override it to react to taps on a child view inside a row.
     */
    protected void handleItemChildClick(BaseRecyclerAdapter adapter, View view, int position, int childPosition) {
    }

    public SaleChannelAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        this.context = context;
        this.inflater = ViewUtils.getLayoutInflater(context);
        this.recyclerView = recyclerView;
        viewBinder = new ChannelViewBinder(context);
        setOnRecyclerViewListener(itemClickListener);
    }

    /**
     * Seeds the base adapter with an initial list; otherwise it matches the first constructor,
     * including registering the shared click listener.
     */
    public SaleChannelAdapter(Context context, RecyclerView recyclerView, LinkedList objects) {
        super(context, objects);
        this.context = context;
        this.inflater = ViewUtils.getLayoutInflater(context);
        this.recyclerView = recyclerView;
        viewBinder = new ChannelViewBinder(context);
        setOnRecyclerViewListener(itemClickListener);
    }

    /**
     * channel_type 3 switches getItemViewType to style-based types and handleItemClick to "mall"
     * tracking.
     */
    public boolean isMallChannel() {
        return channelType != null && channelType.channel_type == 3;
    }

    public boolean hasSectionStyle() {
        return sectionStyle != 0;
    }

    public void setSectionStyle(int sectionStyle) {
        this.sectionStyle = sectionStyle;
    }

    private int sectionStyle;

    @Override
    public void onBindBaseViewHolder(BaseViewHolder viewHolder, int position) {
        // Both bind entry points route here, and bindChannelViewHolder calls
        // super.onBindBaseViewHolder rather than this override, which keeps the call from looping.
        bindChannelViewHolder((ChannelViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChannelViewHolder(parent, viewType);
    }

    /**
     * Maps a view type to a layout and holder: 10000 to 10002 are section rows and 10003 a
     * FooterView, all ChannelSectionHolder with setType 1 to 4; 15555 and 15556 get the sign-entry
     * and you-find holders; the rest depend on the layout manager and the type.
     */
    public ChannelViewHolder createChannelViewHolder(ViewGroup parent, int viewType) {
        ChannelViewHolder holder;
        View convertView;
        if (viewType == 10000) {
            convertView = inflater.inflate(R.layout.item_channel_type_new, null, false);
            holder = new ChannelSectionHolder(convertView);
            ((ChannelSectionHolder) holder).setType(1);
        } else if (viewType == 10001) {
            convertView = inflater.inflate(R.layout.item_channel_type_goods_end, null, false);
            holder = new ChannelSectionHolder(convertView);
            ((ChannelSectionHolder) holder).setType(2);
        } else if (viewType == 10002) {
            convertView = inflater.inflate(R.layout.item_channel_type_new_end, null, false);
            holder = new ChannelSectionHolder(convertView);
            ((ChannelSectionHolder) holder).setType(3);
        } else if (viewType == 10003) {
            // The footer is built in code rather than inflated, so it is given explicit
            // full-width, wrap-content layout params here.
            convertView = new FooterView(getContext());
            convertView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ChannelSectionHolder(convertView);
            ((ChannelSectionHolder) holder).setType(4);
        } else if (viewType == 15555) {
            convertView = inflater.inflate(R.layout.item_market_sign_entry, null, false);
            holder = new ChannelSignEntryHolder(context, convertView);
        } else if (viewType == 15556) {
            convertView = inflater.inflate(R.layout.item_market_you_find, null, false);
            holder = new ChannelYouFindHolder(context, convertView);
        } else {
            // 不同格式差别布局
            if (getLayoutManager() instanceof GridLayoutManager) {
                // In grid mode both branches inflate the same double-column layout, so every
                // ordinary item becomes a CommonListDoubleHolder whatever its type.
                if (viewType == 1002) {
                    convertView = inflater.inflate(R.layout.common_list_double, null, false);
                    holder = new CommonListDoubleHolder(convertView);
                } else {
                    convertView = inflater.inflate(R.layout.common_list_double, null, false);
                    holder = new CommonListDoubleHolder(convertView);
                }
            } else if (viewType == 4) {
                convertView = inflater.inflate(R.layout.item_sale_channel_banner_three, null, false);
                holder = new ChannelBrandThreeHolder(convertView);
            } else if (viewType == 8) {
                convertView = inflater.inflate(R.layout.item_sale_channel_brand_special, null, false);
                holder = new ChannelBrandSpecialHolder(convertView);
            } else if (viewType == 102) {
                convertView = inflater.inflate(R.layout.common_list_single, null, false);
                holder = new CommonListSingleHolder(convertView);
            } else {
                convertView = inflater.inflate(R.layout.common_list_single, null, false);
                holder = new CommonListSingleHolder(convertView);
            }
        }
        // Stores the holder on its root view so code holding only the View can get back to it.
        convertView.setTag(R.id.recycle_view_tag, holder);
        holder.setContext(getContext());
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindChannelViewHolder((ChannelViewHolder) holder, position);
    }

    public void bindChannelViewHolder(final ChannelViewHolder holder, final int position) {
        super.onBindBaseViewHolder(holder, position);
        // The type is recomputed per bind, so it reflects getItemViewType's current answer,
        // including items swapped by getBrandItem.
        int viewType = getItemViewType(position);
        if (viewType == 2 || viewType == 4) {
            bindChannelItem(holder, position);
        } else if (viewType == 8) {
            bindChannelItem(holder, position);
        } else if (viewType == 102) {
            bindSingleHolder(holder, position);
        } else if (viewType == 1002) {
            bindDoubleHolder(holder, position);
        } else if (viewType == 15555) {
            bindSignEntryHolder(holder, position);
        } else if (viewType == 15556) {
            bindYouFindHolder(holder, position, itemStyle);
        } else {
            // Everything unmatched is cast to ChannelSectionHolder, matching the types 10000 to
            // 10003 that createChannelViewHolder builds that way.
            bindSectionHolder((ChannelSectionHolder) holder, position);
        }
    }

    /**
     * Fills a grid cell from the item getBrandItem returns, which in grid mode may be a swapped-in
     * neighbour; uses the two-style promotion tags.
     */
    private void bindDoubleHolder(ChannelViewHolder holder, int position) {
        ChannelBrandItemDo item = getBrandItem(position);
        CommonListDoubleHolder doubleHolder = (CommonListDoubleHolder) holder;
        viewBinder.setTitle(doubleHolder.title, item.name, item.new_brand_picture);
        viewBinder.setDoublePicture(doubleHolder.mainPic, item.picture);
        viewBinder.setTags(doubleHolder.tags, item.two_style_promotion_tag_arr);
        viewBinder.setDoublePrice(doubleHolder.price, item.vip_price, item.vip_price_writing);
        viewBinder.setDoubleOriginalPrice(doubleHolder.originalPrice, item.original_price);
        viewBinder.setSaleCount(doubleHolder.saleCount, item.purchase_btn);
    }

    /**
     * List-row counterpart of bindDoubleHolder, adding subtitle, written original price and coupon
     * label, with the one-style promotion tags.
     */
    private void bindSingleHolder(ChannelViewHolder holder, int position) {
        ChannelBrandItemDo item = getBrandItem(position);
        CommonListSingleHolder singleHolder = (CommonListSingleHolder) holder;
        viewBinder.setTitle(singleHolder.title, item.name, item.new_brand_picture);
        viewBinder.setSubTitle(singleHolder.subTitle, item.sub_name);
        viewBinder.setPicture(singleHolder.mainPic, item.picture);
        viewBinder.setTags(singleHolder.tags, item.one_style_promotion_tag_arr);
        viewBinder.setVipPrice(singleHolder.vipPriceStr, singleHolder.vipPrice, item.vip_price, item.vip_price_writing);
        viewBinder.setOriginalPrice(singleHolder.originalPrice, item.original_price, item.original_price_writing);
        viewBinder.setSaleCount(singleHolder.saleCount, item.purchase_btn);
        viewBinder.setCoupon(singleHolder.couponText, item.promotion_lab);
    }

    private void bindChannelItem(ChannelViewHolder holder, int position) {
        LogUtils.info(getClass().getSimpleName(), "bindChannelViewHolder:  position = " + position + "  name = " + getBrandItem(position).name);
        String itemTag = "";
        // Exposure is recorded on every bind of a mall-channel row, before the trace tag is set.
        recordExposure(position);
        try {
            ChannelBrandItemDo item = getBrandItem(position);
            // Example: a redirect_url containing "/sale/session" tags the row "channel_special",
            // while an empty or other URL tags it "channel_item"; any failure here is only logged,
            // so binding continues.
            itemTag = !TextUtils.isEmpty(item.redirect_url) && item.redirect_url.contains("/sale/session") ?
                    "channel_special" : "channel_item";
            TraceTagUtils.setTraceData(holder.itemView, itemTag, item.redirect_url, position);
        } catch (Exception e) {
            LogUtils.info(getClass().getSimpleName(), "bindChannelViewHolder: ");
        }

        // init runs once per holder; later binds of a recycled holder go straight to bindData.
        if (!holder.isInited()) {
            holder.init(this, position);
        }
        holder.bindData(this, position);
    }

    private void bindSignEntryHolder(ChannelViewHolder holder, int position) {
        if (!holder.isInited()) {
            holder.init(this, position);
        }
        holder.bindData(this, position);
    }

    private void bindYouFindHolder(ChannelViewHolder holder, int position, int style) {
        if (!holder.isInited()) {
            holder.init(this, position);
        }
        if (holder instanceof ChannelYouFindHolder) {
            ((ChannelYouFindHolder) holder).setStyle(style);
        }
        // Grid mode is passed on every bind, not only at init, so a reused holder follows the
        // current layout manager.
        holder.setGridMode(getLayoutManager() instanceof GridLayoutManager);
        holder.bindData(this, position);

        //trackViewExposure
        trackDiscoverExposure(holder.itemView, holder, getBrandItem(position), false);
    }

    private void bindSectionHolder(ChannelSectionHolder holder, int position) {
        if (!holder.isInited()) {
            holder.init(this, position);
        }
        holder.bindData(this, position);
    }

    public void setItemStyle(int itemStyle) {
        this.itemStyle = itemStyle;
    }

    /**
     * Example: a mall-channel item with style_type 0 gives 2, with 4 gives 8, with anything else
     * gives 4; a non-mall item gives 1002 under a GridLayoutManager and otherwise 102 in both list
     * branches.
     */
    @Override
    public int getItemViewType(int position) {
        ChannelBrandItemDo item = getBrandItem(position);
        Log.i(logTag, "getItemViewType: position = " + position + ",viewType = " + item.viewType);
        if (item.viewType == 15556) {
            return item.viewType;
        } else if (item.viewType == 15555) {
            return item.viewType;
        } else if (item.viewType >= 10000) {
            // Any preset viewType of 10000 or more is returned as is, which covers the section and
            // footer rows inserted into the data.
            return item.viewType;
        } else if (isMallChannel()) {
            if (item.style_type == 0) {
                return 2;
            } else if (item.style_type == 4) {
                return 8;
            }
            return 4;
        } else {
            if (getLayoutManager() instanceof GridLayoutManager) {
                return 1002;
            } else if (itemStyle == 102) {
                return itemStyle;
            } else {
                return 102;
            }
        }
    }

    /**
     * Matches "sale/session" without the leading slash, looser than the "/sale/session" test used
     * in click handling and trace tagging.
     */
    public boolean isSessionRedirect(int position) {
        ChannelBrandItemDo item = getBrandItem(position);
        return !TextUtils.isEmpty(item.redirect_url) && item.redirect_url.contains("sale/session");
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * Routing through getBrandItem makes the base adapter see the same grid-swapped item that
     * binding uses.
     */
    @Override
    public Object getItem(int position) {
        return getBrandItem(position);
    }

    /**
     * Besides the base data, drops the section offset, resets the shared section item and zeroes
     * the running counters so the next load starts fresh.
     */
    @Override
    public void clearData() {
        super.clearData();
        getPositionMap().clear();
        getSectionItem().emptySection();
        specialCount = 0;
        promotionCount = 0;
    }

    /**
     * Builds an exposure record keyed by brand_area_id; session URLs get a null item id, others
     * use item_id, taken from the URL's "item_id" query parameter when empty and written back to
     * the item so later calls skip the parsing.
     */
    @Override
    public void recordExposure(int position) {
        super.recordExposure(position);
        ChannelBrandItemDo item = getBrandItem(position);
        if (item == null || TextUtils.isEmpty(item.redirect_url)) {
            return;
        }
        ExposureRecordDo record;
        if (item.redirect_url.contains("session")) {
            record = ExposureRecordDo.get("" + item.brand_area_id, null);
        } else {
            if (TextUtils.isEmpty(item.item_id)) {
                item.item_id = UrlUtils.getParamsMap(item.redirect_url).get("item_id");
            }
            record = ExposureRecordDo.get
                    ("" + item.brand_area_id, item.item_id);
        }
        // Without an exposure recorder the record built above is dropped.
        if (getExposureRecorder() != null) {
            getExposureRecorder().exposureRecord(position, record);
        }
    }

    public void setChannelType(SaleChannelTypeDo channelType) {
        this.channelType = channelType;
    }

    /**
     * Created on demand, so callers reading channel_type get a default object instead of null.
     */
    public SaleChannelTypeDo getChannelType() {
        if (channelType == null) {
            channelType = new SaleChannelTypeDo();
        }
        return channelType;
    }

    /**
     * The analytics event fires first, so it is sent even for section and footer rows, which then
     * return before any routing.
     */
    protected void handleItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        //数据统计点击
        MobclickAgent.onEvent(context, "zxtm-spxq");
        ChannelBrandItemDo item = getBrandItem(position);
        if (item.viewType >= 10000) {
            return;
        }
        // Position with the inserted section removed. Example: offset 13 and tapped position 15
        // give index 14; with promotionCount 2 and specialCount 5, an sttag_type 5 item reports 14
        // - 2 = 12, any other item 14 - 5 - 2 = 7.
        int index = getAdjustedPosition(position);
        Map<String, Object> data = NodeEventStatistics.getInstance().getBaseParams();
        // bi_data entries are merged over the base parameters, so the item's values win on equal
        // keys.
        if (item != null && item.bi_data != null) {
            data.putAll(item.bi_data);
        }

        // Session URLs always route; other items route only when sttag_type is not 6, so an
        // sttag_type 6 item without a session URL does nothing after the initial event.
        if (!TextUtils.isEmpty(item.redirect_url) && item.redirect_url.contains("/sale/session")) {
            // 去专场
            if (getChannelType().channel_type == 3) {
                // Mall channels report the 1-based list position without section adjustment,
                // unlike the brand event below.
                data.put("mallid", item.brand_area_id);
                data.put("position", position + 1);
                NodeEventStatistics.track("mall", data);
            } else {
                if (item.sttag_type == 5) {
                    reportBrandEvent(context, channelType.position + 1, true, index - promotionCount);
                } else {
                    reportBrandEvent(context, channelType.position + 1, false, index - specialCount - promotionCount);
                }
                data.put("mallid", item.brand_area_id);
                data.put("tbid", item.item_id);
                if (channelType != null) {
                    data.put("channel", channelType.channel_name);
                    data.put("type", channelType.style_type);
                }
                data.put("position", position + 1);
                NodeEventStatistics.track("goods", data);
            }
            // Marks the tapped view "special" before the URL opens; the non-session branch uses
            // "item".
            view.setTag(R.id.trace_data, "special");
            UrlRouter.open(getContext(), item.redirect_url);
        } else if (item.sttag_type != 6) {
            if (getChannelType().channel_type == 3) {
                data.put("mallid", item.brand_area_id);
                data.put("tbid", item.item_id);
                data.put("position", position + 1);
                NodeEventStatistics.track("mall", data);
            } else {
                if (item.sttag_type == 5) {
                    reportBrandEvent(context, channelType.position + 1, true, index - promotionCount);
                } else {
                    reportBrandEvent(context, channelType.position + 1, false, index - specialCount - promotionCount);
                }
                data.put("mallid", item.brand_area_id);
                data.put("tbid", item.item_id);
                if (channelType != null) {
                    data.put("channel", channelType.channel_name);
                    data.put("type", channelType.style_type);
                }
                data.put("position", position + 1);
                NodeEventStatistics.track("goods", data);
            }
            view.setTag(R.id.trace_data, "item");
            UrlRouter.open(getContext(), item.redirect_url);
        }
    }

    /**
     * Running totals over every list passed to setItems since the last clearData: items with
     * sttag_type 5 and items with promotion_type 4; handleItemClick subtracts them to get brand
     * indices.
     */
    private int specialCount = 0;
    private int promotionCount = 0;

    /**
     * The event name embeds the channel position, e.g. 1 gives "zxtm-pd1zc"; the single map
     * entry's key is picked by online and its value is index as text. Any exception is printed and
     * dropped.
     */
    private void reportBrandEvent(Context context, int position, boolean online, int index) {
        try {
            Map<String, String> map = new HashMap<>();
            if (online) {
                map.put(UrlUtils.getString(R.string.event_tag_online_brand), "" + index);
            } else {
                map.put(UrlUtils.getString(R.string.event_tag_history_brand), "" + index);
            }
            String event = "zxtm-pd" + position + "zc";
            MobclickAgent.onEvent(getContext(), event, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SparseArray.append on an existing key replaces its value, so repeated calls with key 3 move
     * the single section offset.
     */
    public void putPositionOffset(int pos, int offset) {
        getPositionMap().append(pos, offset);
    }

    /**
     * Example: with key 3 set to 13, positions 13 and up shift down by one (20 gives 19) and lower
     * positions stay; with no key 3, the position is returned unchanged.
     */
    public int getAdjustedPosition(int position) {
        if (getPositionMap().size() == 0) {
            return position;
        }
        int index = getPositionMap().get(3, -1);
        if (index == -1) {
            return position;
        }
        if (position >= index) {
            return position - 1;
        } else {
            return position;
        }
    }

    public SparseArray<Integer> getPositionMap() {
        if (positionMap == null) {
            positionMap = new SparseArray<>();
        }
        return positionMap;
    }

    /**
     * Each offset entry stands for one inserted row, so this is the item count minus those rows.
     */
    public int getDataCount() {
        return getItemCount() - getPositionMap().size();
    }

    /**
     * True only when the first row is the sign-entry type 15555; an empty adapter gives false.
     */
    public boolean hasSignEntry() {
        boolean isSignEntry = false;
        if (getItemCount() > 0) {
            isSignEntry = getBrandItem(0).viewType == 15555;
        }
        return isSignEntry;
    }

    public int getSpecialCount() {
        return specialCount;
    }

    @Override
    public void setItems(List beans) {
        // Sections are inserted only while the shared section item's viewType is 0;
        // insertSectionItem sets it to 10002, so after one placement later lists pass through
        // unchanged.
        if (getSectionItem().viewType == 0) {
            insertSections(beans);
        }
        // Insertion edits the passed list in place before the base class receives it.
        super.setItems(beans);

    }

    /**
     * 在 sttag_type 为 5 的数据之后插入一个 section
     *
     * @param sList
     */
    private void insertSections(List<ChannelBrandItemDo> sList) {
        if (sList != null) {
            LogUtils.d("AAA", "sList size:" + sList.size());
            try {
                // Page-join case: once more than 10 data rows are held, if the last held row is an
                // ordinary sttag_type 5 item and the new list opens with an ordinary non-5 item,
                // the section goes at index 0.
                if ((getDataCount() > 10) && (sList.size() > 0)) {
                    ChannelBrandItemDo currentItem = getBrandItem(getItemCount() - 1);
                    if (currentItem.sttag_type == 5 && currentItem.viewType == 0 &&
                            sList.get(0).sttag_type != 5 && sList.get(0).viewType == 0) {//上一页与最后一个连接处
                        insertSectionItem(sList, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Counters update for every item, but sections are considered only once more than
                // 10 data rows are held or past index 10 of this list.
                for (int i = 0; i < sList.size(); i++) {
                    ChannelBrandItemDo item = sList.get(i);
                    if (item.sttag_type == 5) {
                        specialCount++;
                    }
                    if (item.promotion_type == 4) {
                        promotionCount++;
                    }
                    if ((getDataCount() > 10) || (i > 10)) {
                        if (i > 0) {
                            // A section goes before an ordinary non-5 item that follows an
                            // ordinary sttag_type 5 item; when a you-find row (15556) sits between
                            // them, the item two back is checked instead.
                            if (item.viewType == 0 && item.sttag_type != 5) {
                                if (sList.get(i - 1).sttag_type == 5 && sList.get(i - 1).viewType == 0) {
                                    insertSectionItem(sList, i);
                                } else if (sList.get(i - 1).viewType == 15556) {//am you find item
                                    // At index 1 a preceding you-find row has nothing before it to
                                    // check, so the item is skipped.
                                    if (i < 2) continue;
                                    if (sList.get(i - 2).sttag_type == 5 && sList.get(i - 2).viewType == 0) {
                                        insertSectionItem(sList, i);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Puts the shared section item into the list as type 10002 and records its expected adapter
     * position. Example: 12 data rows held and no offsets, insertion at index 0 stores 12 + 1 + 0
     * = 13 under key 3.
     */
    private void insertSectionItem(List<ChannelBrandItemDo> sList, int position) {
        ChannelBrandItemDo dateItem = getSectionItem();
        dateItem.viewType = 10002;
        sList.add(position, dateItem);
        putPositionOffset(3, getDataCount() + 1 + position);
    }

    /**
     * Single section row object, reused for every insertion and carrying the history text and icon
     * set by setHistoryInfo.
     */
    private ChannelBrandItemDo sectionItem;

    private ChannelBrandItemDo tempItem;

    public ChannelBrandItemDo getSectionItem() {
        if (sectionItem == null) {
            sectionItem = new ChannelBrandItemDo();
        }
        return sectionItem;
    }

    public void setSectionItem(ChannelBrandItemDo sectionItem) {
        this.sectionItem = sectionItem;
    }

    /**
     * Writes into the shared section item, so the text appears wherever that object sits in the
     * list.
     */
    public void setHistoryInfo(String history_descript, String history_icon) {
        ChannelBrandItemDo item = getSectionItem();
        item.history_descript = history_descript;
        item.history_icon = history_icon;
        setSectionItem(item);
    }

    private ChannelBrandItemDo footerItem;

    /** The list's footer row (view type 10003): its text and picture, added after the last page. */
    public ChannelBrandItemDo getFooterModel() {
        if (footerItem == null) {
            footerItem = new ChannelBrandItemDo();
            footerItem.viewType = 10003;
        }
        return footerItem;
    }

    public ChannelBrandItemDo getTempItem() {
        if (tempItem == null) {
            tempItem = new ChannelBrandItemDo();
        }
        return tempItem;
    }

    public void setTempItem(ChannelBrandItemDo tempItem) {
        this.tempItem = tempItem;
    }

    /**
     * In grid mode a you-find row marked needPatched and the isPatchedGood row after it show each
     * other's data, so the two display swapped.
     */
    public ChannelBrandItemDo getBrandItem(int position) {
        ChannelBrandItemDo item = (ChannelBrandItemDo) super.getItem(position);
        if (getLayoutManager() instanceof GridLayoutManager) {
            // 网格布局下, 需要补位的 you find 项与其相邻项互相替换显示
            if (15556 == item.viewType && item.needPatched) {
                // Neighbours come straight from the base list, bypassing this swap so it does not
                // recurse.
                ChannelBrandItemDo itemBeforeYouFind = (ChannelBrandItemDo) super.getItem(position - 1);
                ChannelBrandItemDo itemNextYouFind = (ChannelBrandItemDo) super.getItem(position + 1);
                if (itemBeforeYouFind != null && itemNextYouFind != null) {
                    // When the you-find row already sits between an sttag_type 5 item and a non-5
                    // item, it keeps its own data and needPatched is cleared so later lookups skip
                    // the swap.
                    if (itemBeforeYouFind.sttag_type == 5 && itemNextYouFind.sttag_type != 5) {
                        item.needPatched = false;//避免重复走该分支
                        return item;
                    }
                }
                // Otherwise the row shows the next item, or itself when there is none.
                return (itemNextYouFind == null) ? item : itemNextYouFind;
            } else if (item.isPatchedGood) {
                ChannelBrandItemDo itemBeforeYouFind = (ChannelBrandItemDo) super.getItem(position - 1);
                // Shows the preceding you-find item only while that item is still marked
                // needPatched.
                return (itemBeforeYouFind == null || !itemBeforeYouFind.needPatched) ? item
                        : itemBeforeYouFind;
            }
        }
        return item;
    }

    private ExposureManager exposureManager;

    /**
     * Created once; the fragment is attached on each call until one is set, so setFragment may
     * come after the first use.
     */
    public ExposureManager getExposureManager() {
        if (exposureManager == null) {
            exposureManager = new ExposureManager();
        }
        if (exposureManager.getFragment() == null) {
            exposureManager.setFragment(getFragment());
        }
        return exposureManager;
    }

    /**
     * 使用扣除插入 section 之后的位置上报曝光
     *
     * @param discoverItem
     */
    private void trackDiscoverExposure(View itemView, BaseViewHolder holder, ChannelBrandItemDo discoverItem, boolean needTraceExist) {
        try {
            // The adapter position minus the inserted section, so discover exposures count only
            // data rows.
            int discoverPosition = getAdjustedPosition(holder.getAdapterPosition());
            HashMap<String, Object> params = new HashMap<>();
            // Subject parameters come from the special subject's redirect URL plus its id; without
            // a subject only position, page and type are sent.
            if (discoverItem.youFindMarketModel != null
                    && discoverItem.youFindMarketModel.you_special_subject != null) {
                YouSpecialSubjectModel discoverSpecial = discoverItem.youFindMarketModel.you_special_subject;
                params.putAll(TraceTagUtils.parseParams(discoverSpecial.redirect_url));
                params.put("dis_id", discoverSpecial.id);
            }

            params.put("position", NodeEventStatistics.getPosition(discoverPosition));
            params.put("page", "index");
            params.put("type", "item");
            TraceTagUtils.setTraceData(itemView, "discover", params);
            // The adjusted position is also stored on the view, beside the trace data set just
            // above.
            itemView.setTag(R.id.trace_data_pos, discoverPosition);
            getExposureManager().addExposure(itemView, discoverPosition, "discover", params);
        } catch (Exception e) {
            LogUtils.error(getClass().getSimpleName(), e);
        }
    }

    /**
     * Supplies the fragment that getExposureManager hands to its ExposureManager.
     */
    public void setFragment(EcoBaseFragment fragment) {
        this.fragment = fragment;
    }

    private EcoBaseFragment getFragment(){
        return fragment;
    }
}
