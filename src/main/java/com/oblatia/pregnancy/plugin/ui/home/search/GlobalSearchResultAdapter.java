/*
 * Feeds the global search result page with one outer row per section, and each section is a list
 * of ISearchData items. Each section is paired by position with the model's sort key list, which
 * picks its header. Sections whose first item has type 6 use a two-column RecyclerView driven by
 * RelatedSearchAdapter, and the others use a nested ListView driven by ResultListViewAdapter. When
 * the first item has type 0, that ListView adapter is wrapped in the ad SDK's
 * SearchResultCRAdapter and a one-time ad request starts. Separate click-listener classes reach
 * back through the package-private context, searchKeyword and controller fields.
 */
package com.oblatia.pregnancy.plugin.ui.home.search;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.adapter.SearchResultCRAdapter;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.app.common.util.MiscUtils;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.ForumDO;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.ISearchData;
import com.oblatia.pregnancy.data.SEARCH_TYPE;
import com.oblatia.pregnancy.data.SearchGoodsDetailDO;
import com.oblatia.pregnancy.data.SearchRelatesDO;
import com.oblatia.pregnancy.data.SearchResultModel;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.data.ToolForRecommendDO;
import com.oblatia.pregnancy.data.TopicDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.GlobalSearchController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub;
import com.oblatia.pregnancy.plugin.ui.widget.FullyGridLayoutManager;
import com.oblatia.pregnancy.plugin.ui.widget.SpaceItemDecoration;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;

import java.util.HashMap;
import java.util.List;

public class GlobalSearchResultAdapter extends BaseAdapter {

    protected static final String TAG = "GlobalSearchResultAdapter";

    /**
     * Cast to Activity by FollowClickListener, so forum joins need this adapter to be built with
     * an Activity context.
     */
    Context context;
    /**
     * Set only by setData and null until then; the ad request and every click statistic read it.
     */
    String searchKeyword;
    /**
     * Guards loadAd so only one ad request is started per adapter; onFail resets it so a later
     * bind can retry.
     */
    private boolean adLoaded;
    /**
     * Holds the wrapper created most recently; loadAd's completion callback feeds ads into
     * whichever wrapper this field holds when the response arrives.
     */
    private SearchResultCRAdapter adAdapter;
    /**
     * Passed to each ResultListViewAdapter and sent as the from field of tips statistics.
     */
    private String from;
    // 数据
    private List<List<? extends ISearchData>> dataList;
    private SearchResultModel resultModel;// 用来获取标题

    /**
     * Package-private so the click listeners can open pages and post statistics through it.
     */
    GlobalSearchController controller;

    /**
     * A null model is replaced by an empty SearchResultModel so later calls on resultModel have an
     * object, while dataList stays null and getCount returns 0.
     */
    public GlobalSearchResultAdapter(Context context, SearchResultModel model, GlobalSearchController controller, String from) {
        this.context = context;
        this.from = from;
        this.controller = controller;
        if (model != null) {
            resultModel = model;
            dataList = model.getDataList();
        } else {
            resultModel = new SearchResultModel();
            dataList = null;
        }
    }

    /**
     * Replaces model and keyword and re-reads dataList but does not notify; the caller must call
     * notifyDataSetChanged for the list to redraw.
     */
    public void setData(String keyword, SearchResultModel model) {
        this.resultModel = model;
        this.searchKeyword = keyword;
        refreshDataList();
    }

    /**
     * Shared by setData and the notifyDataSetChanged override; a null model empties the adapter.
     */
    private void refreshDataList() {
        if (resultModel != null) {
            dataList = resultModel.getDataList();
        } else {
            dataList = null;
        }
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, matching the two layouts createItemView can inflate.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only type 6 sections get view type 1; all other types share view type 0, so ListView
        // recycles them among each other.
        return getItemType(dataList.get(position)) == 6 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        List<? extends ISearchData> data = dataList.get(position);
        int type = getItemType(data);
        ItemHolder holder;
        // A recycled convertView already has the right layout because getItemViewType splits the
        // two layouts, so only binding runs again.
        if (convertView != null) {
            holder = (ItemHolder) convertView.getTag();
        } else {
            holder = new ItemHolder();
            // A new row inflates the layout for its type and stores the holder as the view's tag
            // for later reuse.
            convertView = createItemView(type);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        }
        // Binding runs on every getView call, so each call builds a fresh inner adapter for the
        // section.
        bindItem(holder, data, type);
        bindSortTitle(position, holder);
        return convertView;
    }

    /**
     * Inflates through SkinManager2 so the row follows the current skin; with a null parent the
     * root's layout parameters from the XML are not applied.
     */
    private View createItemView(int type) {
        View convertView;
        if (type == 6) {
            convertView = SkinManager2.from(context).getLayoutInflater().inflate(R.layout.item_globalsearch_result_search, null);
        } else {
            convertView = SkinManager2.from(context).getLayoutInflater().inflate(R.layout.item_globalsearch_result, null);
        }
        return convertView;
    }

    private void bindItem(ItemHolder holder, List<? extends ISearchData> data, int type) {
        // recyclerView exists only in the related-search layout and listView only in the normal
        // one, so this branch must use the same type test as createItemView.
        if (type == 6) {
            // 搜索相关
            SpaceItemDecoration hDivider = new SpaceItemDecoration(context, 1);
            hDivider.setInsetDp(5.0F);
            SpaceItemDecoration vDivider = new SpaceItemDecoration(context, 0);
            vDivider.setFirstColumnOffsetDp(10.0F);
            RelatedSearchAdapter adapter = new RelatedSearchAdapter(context, data);
            holder.recyclerView.setLayoutManager(new FullyGridLayoutManager(context, 2));
            holder.recyclerView.addItemDecoration(hDivider);
            holder.recyclerView.addItemDecoration(vDivider);
            holder.recyclerView.setAdapter(adapter);
        } else {
            BaseAdapter adapter = new ResultListViewAdapter(data, from);
            // Only sections led by a type 0 item get the ad wrapper, which replaces the plain
            // adapter on the ListView and is kept in adAdapter for loadAd's callback; a topic
            // section, for example, keeps the plain adapter.
            if (data != null && !data.isEmpty() && data.get(0).getSearchType() == 0) {
                adAdapter = new SearchResultCRAdapter(context, holder.listView,adapter);
                adapter = adAdapter;
                // After the first request has started, loadAd returns at once, so later binds only
                // wrap without requesting again.
                loadAd();
            }
            holder.listView.setAdapter(adapter);
        }
    }

    /**
     * A null or empty section, or a null first item, throws here and falls back to 0, the ordinary
     * list layout; for example, a section of size 0 makes get(0) throw IndexOutOfBoundsException
     * and the method returns 0.
     */
    private int getItemType(List<? extends ISearchData> data) {
        try {
            return data.get(0).getSearchType();
        } catch (Exception e) {
            // 既然不认识，那就当普通类型来处理
            LogUtil.d(TAG, "Get ItemView type error!");
        }
        return 0;
    }

    /**
     * Fills the header text and the more bar from the sort key at the same position as the
     * section.
     */
    private void bindSortTitle(final int position, ItemHolder holder) {
        List<String> sortList = resultModel.getSortList();
        // Without a sort list the header and more bar are left untouched.
        if (sortList == null) {
            return;
        }
        boolean showMore = false;
        List<? extends ISearchData> data = dataList.get(position);
        int size = data != null ? data.size() : 0;
        // An empty section hides the whole row, though the header text below is still set.
        if (size <= 0) {
            holder.hide();
        }
        if (size > 2)// 知识列表最多只展示2条，大于2条要展示更多
        {
            showMore = true;
        }
        // sType defaults to TYPE_TOOL, so a sort key matching no branch leaves title null and uses
        // the tool statistics key.
        SEARCH_TYPE sType = SEARCH_TYPE.TYPE_TOOL;
        String title = null;
        // Tool and related-search sections never show more, whatever their size; a topic section
        // of 5 items does, and one of 2 does not.
        if (SEARCH_TYPE.TYPE_TOOL.getType().equals(sortList.get(position))) {// 我的工具
            title = context.getString(R.string.my_tool);
            showMore = false;
            sType = SEARCH_TYPE.TYPE_TOOL;
        } else if (SEARCH_TYPE.TYPE_TOPIC.getType().equals(sortList.get(position))) {// 话题
            title = context.getString(R.string.topics);
            sType = SEARCH_TYPE.TYPE_TOPIC;
        } else if (SEARCH_TYPE.TYPE_TIPS.getType().equals(sortList.get(position))) {// 知识
            title = context.getString(R.string.tipss);
            sType = SEARCH_TYPE.TYPE_TIPS;
        } else if (SEARCH_TYPE.TYPE_CANDO.getType().equals(sortList.get(position))) {// 可以做嘛
            title = context.getString(R.string.can_do);
            sType = SEARCH_TYPE.TYPE_CANDO;
        } else if (SEARCH_TYPE.TYPE_CANEAT.getType().equals(sortList.get(position))) {// 能吃么
            title = context.getString(R.string.can_eat);
            sType = SEARCH_TYPE.TYPE_CANEAT;
        } else if (SEARCH_TYPE.TYPE_FORUM.getType().equals(sortList.get(position))) {// 圈子
            title = context.getString(R.string.forums);
            sType = SEARCH_TYPE.TYPE_FORUM;
        } else if (SEARCH_TYPE.TYPE_RELATES.getType().equals(sortList.get(position))) {// 搜索相关
            title = context.getString(R.string.search_title);
            showMore = false;
            sType = SEARCH_TYPE.TYPE_RELATES;
        } else if (SEARCH_TYPE.TYPE_GOODS.getType().equals(sortList.get(position))) {// 商品详情
            // A goods section shows the more bar whenever it has any item and takes its header
            // from the first item's title, which MoreClickListener depends on when it reads
            // list.get(0).
            if (data != null && data.size() > 0) {
                title = data.get(0).getSearchTitle();
                showMore = true;
            }
            sType = SEARCH_TYPE.TYPE_GOODS;
        }

        holder.typeView.setText(title);
        // The label is formatted from the section title and handed to MoreClickListener for
        // statistics; when no type matched, the title argument is null.
        final String moreLabel = context.getString(R.string.show_more_knowledge, title);
        if (showMore) {
            holder.moreContainer.setVisibility(View.VISIBLE);
            // A new listener is attached on each bind so it carries this position's items and
            // type.
            holder.moreContainer.setOnClickListener(new MoreClickListener(this, sortList, position, data, moreLabel, sType));
        } else {
            holder.moreContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Holder for one outer row; views missing from the inflated layout leave their fields null.
     */
    class ItemHolder {
        private View root;
        private TextView typeView;
        private LinearLayout moreContainer;
        private TextView moreView;
        private ListView listView;
        private RecyclerView recyclerView;

        /**
         * findViewById returns null for ids absent from the inflated layout, so listView or
         * recyclerView is null depending on the row type, hence the null check below.
         */
        private void bindViews(View convertView) {
            root = convertView.findViewById(R.id.root);
            typeView = (TextView) convertView.findViewById(R.id.type);
            moreView = (TextView) convertView.findViewById(R.id.tv_more);
            moreContainer = (LinearLayout) convertView.findViewById(R.id.more);
            listView = (ListView) convertView.findViewById(R.id.result_listview);
            if (listView != null) {
                listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
            recyclerView = (RecyclerView) convertView.findViewById(R.id.result_recyclerView);
        }

        /**
         * Hides the entire section row, header included.
         */
        public void hide() {
            root.setVisibility(View.GONE);
        }
    }

    /**
     * Inner list adapter for one section. It inflates the goods layout for type 7 items and the
     * category layout for the rest, and fills the text with highlight markup. It then sets
     * per-type images and extras and attaches a ResultItemClickListener carrying the item's id and
     * statistics key.
     */
    class ResultListViewAdapter extends BaseAdapter {

        // 外部适配器，供点击监听使用
        final GlobalSearchResultAdapter outer = GlobalSearchResultAdapter.this;

        private int colorNormal;// 可以字的颜色
        private int colorCareful;// 注意字的颜色
        private int colorForbid;// 禁字的颜色
        private Drawable candDrawable;// 可以
        private Drawable noticeDrawable;// 注意
        private Drawable forbitDrawable;// 禁

        private List<? extends ISearchData> items;
        /**
         * Copied from the outer adapter's from and sent with tips statistics.
         */
        private String from;

        {
            loadColors();
            loadDrawables();
        }

        public ResultListViewAdapter(List<? extends ISearchData> data, String from) {
            this.items = data;
            this.from = from;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            View view;
            ISearchData item = items.get(position);
            //判断convertView是否已经存在缓存，如果没有缓存，则创建
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                holder = new ViewHolder();
                if (item != null && item.getSearchType() == 7) {
                    view = SkinManager2.from(context).getLayoutInflater().inflate(R.layout.item_gloablesearch_recommend_goods_result, null);
                } else {
                    view = SkinManager2.from(context).getLayoutInflater().inflate(R.layout.item_gloablesearch_cate_result, null);
                }
                holder.bindViews(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // Shows the divider under each row except the last; with 3 items, position 2 hides it.
            if (getCount() - 1 == position) {
                holder.shortLine.setVisibility(View.GONE);
            } else {
                holder.shortLine.setVisibility(View.VISIBLE);
            }
            String title = item.getSearchTitle();
            String content = item.getSearchContent();
            // Tool items (type 5) have their title rewritten according to
            // controller.getRoleMode(), with one replacement when it returns 3 and another
            // otherwise.
            if (item.getSearchType() == 5) {
                // 工具类标题按身份模式处理
                if (title.contains("")) {
                    if (controller.getRoleMode() == 3)
                    {
                        title = title.replaceAll("", "");
                    } else {
                        title = title.replaceAll("", "");
                    }
                } else if (title.contains("")) {
                    if (controller.getRoleMode() == 3) {
                        title = title.replaceAll("", "");
                    } else {
                        title = title.replaceAll("", "");
                    }
                }
            }
            if (title != null) {
                // applyHighlight returns HTML, so Html.fromHtml is needed to render the highlight
                // colour.
                holder.title.setText(Html.fromHtml(applyHighlight(title)));
            }
            // content is null in a layout without tvcontent, and blank content hides the view.
            if (holder.content != null) {
                if (!StringUtils.isBlank(content)) {
                    holder.content.setText(Html.fromHtml(applyHighlight(content)));
                } else {
                    holder.content.setVisibility(View.GONE);
                }
            }

            // These defaults apply to types the switch does not handle, so id 0 and statistics key
            // -1 reach ResultItemClickListener unchanged.
            long id = 0;
            int point = -1;
            if (item != null) {
                //请求参数图片配置
                ImageOptions imageOptions = new ImageOptions();
                // Each case casts the item to the data class for its type, takes the id and its
                // section's statistics key, and fills only the views that type uses.
                switch (item.getSearchType()) {
                    // Tips rows ask for an exposure report with action 1 on every bind, but
                    // reportTipsExposure posts it only once per item because it sets the item's
                    // exposure flag.
                    case 0:// 知识
                        TipsDetailDO tips = (TipsDetailDO) item;
                        id = tips.getId();
                        point = SEARCH_TYPE.TYPE_TIPS.getStatisticsKey();
                        if (!StringUtils.isBlank(tips.getThumbnails())) {
                            holder.image.setVisibility(View.VISIBLE);
                            imageOptions.width = R.color.black_i;
                            imageOptions.height = R.color.black_i;
                            imageOptions.radius = R.color.black_i;
                            imageOptions.errorResId = imageOptions.placeholderResId = DensityUtil.dip2px(context, 60.0F);
                            ImageLoader.getInstance().displayImage(context, holder.image, tips.getThumbnails(), imageOptions, null);
                        } else {
                            holder.image.setVisibility(View.GONE);
                        }
                        //上报展示
                        reportTipsExposure(item, position, 1);
                        break;
                    case 1:// 可以吃
                        CanEatListDO caneatData = (CanEatListDO) item;
                        id = caneatData.getId();
                        point = SEARCH_TYPE.TYPE_CANEAT.getStatisticsKey();
                        if (!StringUtils.isBlank(caneatData.getIcon())) {
                            holder.image.setVisibility(View.VISIBLE);
                            imageOptions.errorResId = imageOptions.placeholderResId = DensityUtil.dip2px(context, 60.0F);
                            imageOptions.progressive = true;
                            imageOptions.width = R.drawable.default_loading;
                            imageOptions.height = R.drawable.default_loading;
                            imageOptions.radius = R.drawable.default_loading;
                            ImageLoader.getInstance().displayImage(context, holder.image, caneatData.getIcon(), imageOptions, null);
                        } else {
                            holder.image.setVisibility(View.GONE);
                        }
                        // Fills the four audience labels for this food.
                        bindCanEat(holder, caneatData);
                        break;
                    case 2:// 可以做
                        CanDoListDO candoData = (CanDoListDO) item;
                        id = candoData.getId();
                        point = SEARCH_TYPE.TYPE_CANDO.getStatisticsKey();
                        if (!StringUtils.isBlank(candoData.getIcon())) {
                            holder.image.setVisibility(View.VISIBLE);
                            imageOptions.errorResId = imageOptions.placeholderResId = DensityUtil.dip2px(context, 60.0F);
                            imageOptions.progressive = true;
                            imageOptions.width = R.drawable.default_loading;
                            imageOptions.height = R.drawable.default_loading;
                            imageOptions.radius = R.drawable.default_loading;
                            ImageLoader.getInstance().displayImage(context, holder.image, candoData.getIcon(), imageOptions, null);
                        } else {
                            holder.image.setVisibility(View.GONE);
                        }
                        // Sets the verdict icon and label beside the title.
                        bindCanDo(holder, candoData);
                        break;
                    case 5:// 我的工具
                        ToolForRecommendDO toolData = (ToolForRecommendDO) item;
                        id = toolData.getId();
                        point = SEARCH_TYPE.TYPE_TOOL.getStatisticsKey();
                        if (!StringUtils.isBlank(toolData.getIcon2())) {
                            holder.image.setVisibility(View.VISIBLE);
                            imageOptions.errorResId = imageOptions.placeholderResId = DensityUtil.dip2px(context, 50.0F);
                            // The 50dp pixel value computed above is also written as the image's
                            // layout width and height.
                            ViewGroup.LayoutParams p = holder.image.getLayoutParams();
                            p.width = imageOptions.errorResId;
                            p.height = imageOptions.placeholderResId;
                            holder.image.setLayoutParams(p);
                            view.invalidate();
                            ImageLoader.getInstance().displayImage(context, holder.image, toolData.getIcon2(), imageOptions, null);
                        } else {
                            holder.image.setVisibility(View.GONE);
                        }
                        break;
                    case 4:// 圈子only
                        ForumDO forumData = (ForumDO) item;
                        id = forumData.getId();
                        if (forumData.is_unable_quit) {
                            holder.hospitalIcon.setVisibility(View.VISIBLE);
                        } else {
                            holder.hospitalIcon.setVisibility(View.GONE);
                        }
                        point = SEARCH_TYPE.TYPE_FORUM.getStatisticsKey();
                        // The join button is set up only inside this icon branch, so a forum
                        // without icon3 leaves addForum untouched.
                        if (!StringUtils.isBlank(forumData.getIcon3())) {
                            holder.image.setVisibility(View.VISIBLE);
                            imageOptions.progressive = true;
                            imageOptions.width = R.drawable.default_loading;
                            imageOptions.height = R.drawable.default_loading;
                            imageOptions.radius = R.drawable.default_loading;
                            ImageLoader.getInstance().displayImage(context, holder.image, forumData.getIcon3(), imageOptions, null);
                            holder.addForum.setVisibility(View.VISIBLE);
                            // Joined forums show an arrow and the others the add selector;
                            // FollowClickListener ignores taps on joined forums.
                            if (forumData.is_joined) {
                                holder.addForum.setBackgroundResource(R.drawable.apk_all_rightarrow);
                            } else {
                                holder.addForum.setBackgroundResource(R.drawable.btn_detail_add_selector);
                            }

                            holder.addForum.setOnClickListener(new FollowClickListener(this, forumData, position));
                        } else {
                            holder.image.setVisibility(View.GONE);
                        }
                        break;
                    case 3:// 话题
                        TopicDO data = (TopicDO) item;
                        point = SEARCH_TYPE.TYPE_TOPIC.getStatisticsKey();
                        id = data.getId();
                        // Topic rows show the source forum name, the formatted publish time and
                        // the reply count.
                        holder.topicInform.setVisibility(View.VISIBLE);
                        holder.forum.setText(context.getString(R.string.comes_from, data.forum_name));
                        String time = DateUtils2.formatTime(data.published_date, false, 1, 0);
                        holder.time.setText(time);
                        holder.commentCount.setText(context.getString(R.string.replies, String.valueOf(data.getTotal_review())));
                        break;
                    case 7:// 商品
                        SearchGoodsDetailDO goodsData = (SearchGoodsDetailDO) item;
                        id = goodsData.getItem_id();
                        // Goods rows report with the tool statistics key.
                        point = SEARCH_TYPE.TYPE_TOOL.getStatisticsKey();
                        imageOptions.width = R.color.black_i;
                        imageOptions.height = R.color.black_i;
                        imageOptions.radius = R.color.black_i;
                        imageOptions.errorResId = imageOptions.placeholderResId = DensityUtil.dip2px(context, 100.0F);
                        ImageLoader.getInstance().displayImage(context, holder.image, goodsData.getPicture(), imageOptions, null);
                        // Both prices are prefixed with the currency symbol string, and the
                        // original price is drawn struck through.
                        holder.price.setText(StringUtils.concat(new Object[]{context.getString(R.string.money_symbol), goodsData.getVip_price()}));
                        holder.postage.setText(goodsData.getPromotion_text());
                        holder.buyCount.setText(goodsData.getPurchase_btn());
                        holder.originalPrice.setText(StringUtils.concat(new Object[]{context.getString(R.string.money_symbol), goodsData.getOriginal_price()}));
                        holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        break;
                }
                // Every non-null item gets a fresh listener on the whole row with this bind's id
                // and key.
                holder.llPrepare.setOnClickListener(new ResultItemClickListener(this, item, position, id, point));
            }
            return view;
        }

        /**
         * 上报tips的行为(曝光等)
         * <p>
         * action = 2 的时候即使已经上报过也会再次上报.
         *
         * @param item item
         */
        final void reportTipsExposure(ISearchData item, final int position, int action) {
            TipsDetailDO tipsData;
            long id = 0;
            // Only tips items (type 0) yield an id; for other types id stays 0 and nothing is
            // posted. For example, the first display of tips 42 posts action 1 and marks it, a
            // later rebind returns early, and a tap posts action 2 anyway.
            if (item.getSearchType() == 0) {
                tipsData = (TipsDetailDO) item;
                //如果没有发送过上报请求，然后标示上个已经进行过上报.
                if (tipsData.isExposure() && action != 2) {
                    return;
                }
                tipsData.setExposure(true);
                id = tipsData.getId();
            }

            // The exposure flag is set before this check, so a tips item with id 0 is marked but
            // never posted.
            if (id > 0) {
                HomeTipsStaticDO statisticsData = new HomeTipsStaticDO();
                statisticsData.action = action;
                statisticsData.from = from;
                // floor is the row's position inside this section's list.
                statisticsData.floor = position;
                statisticsData.tips_id = String.valueOf(id);
                PregnancyToolDock.getInstance().postTipsStatistics(context, statisticsData);
            }

        }

        /**
         * Holds every view either inner layout may contain; ids missing from the inflated layout
         * leave null fields, and getView checks content for null.
         */
        class ViewHolder {
            private View shortLine;
            private LoaderImageView image;
            private TextView title;
            private TextView title2;// 标题描述
            private TextView content;
            private TextView commentCount;
            private TextView time;
            private TextView forum;
            private LinearLayout topicInform;
            private LinearLayout caneatNotice;
            private TextView yunfu;
            private TextView zuoyuezi;
            private TextView baobao;
            private TextView fulu;
            private ImageView addForum;// 已加入显示箭头，未加入显示加入按钮
            private TextView hospitalIcon;
            private LinearLayout llPrepare;

            // 商品部分
            private TextView price;
            private TextView postage;
            private TextView buyCount;
            private TextView originalPrice;


            public void bindViews(View convertView) {
                llPrepare = (LinearLayout) convertView.findViewById(R.id.ll_prepare);
                shortLine = convertView.findViewById(R.id.vShortLine);
                image = (LoaderImageView) convertView.findViewById(R.id.ivicon);
                title = (TextView) convertView.findViewById(R.id.tvtitle);
                title2 = (TextView) convertView.findViewById(R.id.titleDes);
                hospitalIcon = (TextView) convertView.findViewById(R.id.tv_my_hospital_icon);
                content = (TextView) convertView.findViewById(R.id.tvcontent);
                forum = (TextView) convertView.findViewById(R.id.forum);
                time = (TextView) convertView.findViewById(R.id.time);
                commentCount = (TextView) convertView.findViewById(R.id.tvTopicCommentCount);
                topicInform = (LinearLayout) convertView.findViewById(R.id.topic_inform);

                caneatNotice = (LinearLayout) convertView.findViewById(R.id.caneat_notice);
                yunfu = (TextView) convertView.findViewById(R.id.yunfu);
                zuoyuezi = (TextView) convertView.findViewById(R.id.zuoyuezi);
                baobao = (TextView) convertView.findViewById(R.id.baobao);
                fulu = (TextView) convertView.findViewById(R.id.fulu);
                addForum = (ImageView) convertView.findViewById(R.id.btn_add_forum);

                price = (TextView) convertView.findViewById(R.id.tvPrice);
                postage = (TextView) convertView.findViewById(R.id.tvPostage);
                buyCount = (TextView) convertView.findViewById(R.id.tvBuyCount);
                originalPrice = (TextView) convertView.findViewById(R.id.tvOriginalPrice);
            }
        }

        /**
         * The colours come from SkinManager so they follow the active skin, and they are read once
         * per adapter.
         */
        private void loadColors() {
            colorNormal = SkinManager.getInstance().getColor(R.color.colour_g);
            colorCareful = SkinManager.getInstance().getColor(R.color.colour_d);
            colorForbid = SkinManager.getInstance().getColor(R.color.colour_r);
        }

        /**
         * setCompoundDrawables draws a drawable at its current bounds, so the bounds are set once
         * here to each icon's minimum size; without them the icons would not show.
         */
        private void loadDrawables() {
            candDrawable = context.getResources().getDrawable(R.drawable.apk_tool_candu);
            noticeDrawable = context.getResources().getDrawable(R.drawable.apk_tool_notice);
            forbitDrawable = context.getResources().getDrawable(R.drawable.apk_tool_forbit);
            candDrawable.setBounds(0, 0, candDrawable.getMinimumWidth(), candDrawable.getMinimumHeight());
            noticeDrawable.setBounds(0, 0, noticeDrawable.getMinimumWidth(), noticeDrawable.getMinimumHeight());
            forbitDrawable.setBounds(0, 0, forbitDrawable.getMinimumWidth(), forbitDrawable.getMinimumHeight());
        }

        /**
         * 绑定"可以做"类型的UI
         */
        private void bindCanDo(ViewHolder holder, CanDoListDO data) {
            holder.title2.setVisibility(View.VISIBLE);
            // act_notice 1, 2 and 3 select the can, careful and forbid icon, label and colour;
            // other values change nothing beyond making title2 visible.
            int notice = data.getAct_notice();
            switch (notice) {
                case 1://可做
                    holder.title.setCompoundDrawables(null, null, candDrawable, null);
                    holder.title2.setText(context.getString(R.string.candu));
                    holder.title2.setTextColor(colorNormal);
                    break;
                case 2:// "注意"
                    holder.title.setCompoundDrawables(null, null, noticeDrawable, null);
                    holder.title2.setText(context.getString(R.string.careful));
                    holder.title2.setTextColor(colorCareful);
                    break;
                case 3:// "禁做"
                    holder.title.setCompoundDrawables(null, null, forbitDrawable, null);
                    holder.title2.setText(context.getString(R.string.forbit));
                    holder.title2.setTextColor(colorForbid);
                    break;
            }
        }

        /**
         * 绑定"可以吃"类型的UI
         */
        private void bindCanEat(ViewHolder holder, CanEatListDO data) {
            holder.caneatNotice.setVisibility(View.VISIBLE);// 出来UI的使用，下面就为显示控制和icon指定
            int pregnant = data.getPregnant_notice();// 准妈妈食用指南
            // Each of the four notices uses the same mapping: 0 hides its label, and 1, 2 or 3
            // show it with the can, notice or forbid icon on the left. For example, pregnant 2
            // with puerpera 0 shows yunfu with the notice icon and hides zuoyuezi.
            switch (pregnant) {
                case 0:// 不显示准妈妈标签
                    holder.yunfu.setVisibility(View.GONE);
                    break;
                case 1:// 可以
                    holder.yunfu.setVisibility(View.VISIBLE);
                    holder.yunfu.setCompoundDrawables(candDrawable, null, null, null);
                    break;
                case 2:// "注意"
                    holder.yunfu.setVisibility(View.VISIBLE);
                    holder.yunfu.setCompoundDrawables(noticeDrawable, null, null, null);
                    break;
                case 3:// "禁止"
                    holder.yunfu.setVisibility(View.VISIBLE);
                    holder.yunfu.setCompoundDrawables(forbitDrawable, null, null, null);
                    break;
            }
            int puerpera = data.getPuerpera_notice();// 坐月子
            switch (puerpera) {
                case 0:
                    holder.zuoyuezi.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.zuoyuezi.setVisibility(View.VISIBLE);
                    holder.zuoyuezi.setCompoundDrawables(candDrawable, null, null, null);
                    break;
                case 2:// "注意"
                    holder.zuoyuezi.setVisibility(View.VISIBLE);
                    holder.zuoyuezi.setCompoundDrawables(noticeDrawable, null, null, null);
                    break;
                case 3:// "禁止"
                    holder.zuoyuezi.setVisibility(View.VISIBLE);
                    holder.zuoyuezi.setCompoundDrawables(forbitDrawable, null, null, null);
                    break;
            }
            int baby = data.getBaby_notice();// 宝宝
            switch (baby) {
                case 0:
                    holder.baobao.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.baobao.setVisibility(View.VISIBLE);
                    holder.baobao.setCompoundDrawables(candDrawable, null, null, null);
                    break;
                case 2:// "注意"
                    holder.baobao.setVisibility(View.VISIBLE);
                    holder.baobao.setCompoundDrawables(noticeDrawable, null, null, null);
                    break;
                case 3:// "禁止"
                    holder.baobao.setVisibility(View.VISIBLE);
                    holder.baobao.setCompoundDrawables(forbitDrawable, null, null, null);
                    break;
            }
            int breast = data.getLactation_notice();// 哺乳期
            switch (breast) {
                case 0:
                    holder.fulu.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.fulu.setVisibility(View.VISIBLE);
                    holder.fulu.setCompoundDrawables(candDrawable, null, null, null);
                    break;
                case 2:// "注意"
                    holder.fulu.setVisibility(View.VISIBLE);
                    holder.fulu.setCompoundDrawables(noticeDrawable, null, null, null);
                    break;
                case 3:// "禁止"
                    holder.fulu.setVisibility(View.VISIBLE);
                    holder.fulu.setCompoundDrawables(forbitDrawable, null, null, null);
                    break;
            }
        }
    }

    /**
     * Null passes through unchanged; otherwise two replaceAll passes insert an opening font tag
     * with the highlight colour and a closing tag, for callers to feed to Html.fromHtml.
     */
    private String applyHighlight(String str) {
        String temp = str;
        if (str != null) {
            temp = str.replaceAll("", "<font color='" + MiscUtils.getHighlightColor(PregnancyHomeApp.getContext()) + "'>");
            temp = temp.replaceAll("", "</font>");
        }
        return temp;
    }

    /**
     * Looks up a forum by id in the model's forum list and, when found, sets its join state and
     * redraws through notifyDataSetChanged. If ids repeat, the last match is updated, and an
     * unknown id changes nothing.
     */
    public void setForumJoined(int id, boolean joined) {
        ForumDO found = null;
        for (ForumDO f : resultModel.forum) {
            if (f.id == id) {
                found = f;
            }
        }
        if (found != null) {
            found.is_joined = joined;
            notifyDataSetChanged();
        }
    }

    /**
     * Two-column grid adapter for related-search suggestions; each cell shows a suggestion title
     * and carries a RelatedItemClickListener.
     */
    public class RelatedSearchAdapter extends RecyclerView.Adapter {

        // 外部适配器，供点击监听使用
        final GlobalSearchResultAdapter outer = GlobalSearchResultAdapter.this;

        private Context context;
        private List<? extends ISearchData> items;

        public RelatedSearchAdapter(Context context, List<? extends ISearchData> items) {
            super();
            this.context = context;
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against the parent without attaching keeps the cell's layout parameters,
            // and RecyclerView attaches the view itself.
            View v = SkinManager2.from(context).getLayoutInflater().inflate(R.layout.item_globalsearch_faq, parent, false);
            RelatedViewHolder holder = new RelatedViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ISearchData data = items.get(position);
            if (data != null) {
                // Each entry is cast to SearchRelatesDO, so a related section must hold only that
                // type; null entries keep the cell's previous title and listener.
                SearchRelatesDO item = (SearchRelatesDO) data;
                RelatedViewHolder h = (RelatedViewHolder) holder;
                h.titleView.setText(data.getSearchTitle());
                h.itemView.setOnClickListener(new RelatedItemClickListener(this, item, position));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class RelatedViewHolder extends RecyclerView.ViewHolder {

            private TextView titleView;

            public RelatedViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        refreshDataList();
        super.notifyDataSetChanged();
    }

    /**
     * Requests search-result ads and hands them to adAdapter, but skips the call when ads are
     * disabled or a request has already started.
     */
    private void loadAd() {
        if (adLoaded || CRController.getInstance().isDisableAD())
            return;
        adLoaded = true;
        // The adapter's hashCode is the cache key for both the page refresh and the request, tying
        // the ad stock to this adapter instance.
        int cache_ad_key = hashCode();
        CRController.getInstance().addPageRefresh(CR_ID.SEARCH_RESULT.value(), cache_ad_key);
        try {
            final CRRequestConfig requestConfig = new CRRequestConfig(CRBaseReqInfo.newBuilder()
                    .withCr_id(CR_ID.SEARCH_RESULT)
                    .withAd_pos(CR_ID.SEARCH_RESULT_TIP_ITEM)
                    .withMode(UserManager.getInstance().getUserIdentify(context.getApplicationContext()))
                    .withLocalKucunKey(cache_ad_key)
                    .withOnCRClickListener(new OnCRClickListener() {
                        @Override
                        public void onClick(CRModel model) {
                            // A clicked ad is marked and posted as a CLICK statistic, then opened
                            // through the tool stub unless ViewUtil.interceptJump handles the
                            // jump.
                            model.isClicked = true;
                            CRController.getInstance().postStatics(model, ACTION.CLICK);
                            if (!ViewUtil.interceptJump(context, model)) {
                                ProtocolInterpreter.getDefault().create(PregnancyTool2SeeyouStub.class).handleADJump(context.getApplicationContext(), model, "pregnancy-home-ad");
                            }
                        }
                    }).build());
            // Attaches the keyword from setData, which is null if setData has not run yet.
            requestConfig.setSearchKeyword(searchKeyword);
            CRController.getInstance().requestQuavolixAD(requestConfig,
                    new OnCrListener() {
                        @Override
                        public void onFail(String msg) {
                            // Clearing the flag lets the next bind of a tips section try the
                            // request again.
                            adLoaded = false;
                        }

                        @Override
                        public void onComplete(HashMap<Integer, List<CRModel>> map) {
                            // Only ads for the tip-item slot are used, and the wrapper gets the
                            // request config before the ads to insert.
                            List<CRModel> crModels = map.get(CR_ID.SEARCH_RESULT_TIP_ITEM.value());
                            adAdapter.setAdConfig(requestConfig);
                            adAdapter.setInsertData(crModels);
                        }
                    });
        } catch (Exception e) {
        }
    }
}
