/*
 * Shows one sale channel page: a header of banner, category grid, shop window and H5 block above a
 * paged item list that can switch between one and two columns. Channel id, type and name reach the
 * model from fragment arguments or the host intent. initData then asks the presenter for channel
 * data, and the presenter answers through the IFlowChannelView callbacks: updateMarketComplete
 * asks for page 1, the update* methods fill the header, and updateItemList appends pages. The
 * scroll listener keeps firstItem and postionItem current; load-more, the position label and
 * exposure logging all read them.
 */
package com.oblatia.ecomain.ui.sale;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblatia.app.common.util.ImageSizeParser;
import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.manager.CountDownManager;
import com.oblatia.ecobase.model.ChannelBrandListDo;
import com.oblatia.ecobase.model.SaleBannerDo;
import com.oblatia.ecobase.model.SaleCategoryDO;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.model.SaleCustomPageDo;
import com.oblatia.ecobase.model.ShopWindowModel;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.utils.ActionGate;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecobase.utils.EcoListviewFooterHelper;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.view.CategoryView;
import com.oblatia.ecobase.view.SignView;
import com.oblatia.ecobase.widget.imageloader.BannerImageLoader;
import com.oblatia.ecobase.widget.recycle.WrapAdapter;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.presenter.FlowChannelPresenter;
import com.oblatia.ecomain.presenter.view.IFlowChannelView;
import com.oblatia.ecomain.ui.adapter.ShopWindowAdapter;
import com.oblatia.ecomain.view.CommonItemDecorationColumns;
import com.oblatia.ecomain.view.ItemDecorationColumns;
import com.oblatia.framework.common.AppVersionUtils;
import com.oblatia.framework.ui.photo.GifUtils;
import com.oblatia.framework.ui.helper.UriCallParams;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Header binds arrive through onBindHeaderView, which re-records header exposure each time the
 * header is bound.
 */
public class FlowChannelFragment extends SaleFlowFragment implements WrapAdapter.OnHeaderBindListener, IFlowChannelView {
    /**
     * Bundle key for saving the channel model in onSaveInstanceState and reading it back in
     * loadInstanceState.
     */
    public static final String CHANNEL_MODEL = "channel_model";
    private LinearLayout mHeader;
    private FlowChannelPresenter mPresenter;
    private CategoryView mCategoryView;

    private RecyclerView mShopWindow;
    private ShopWindowAdapter mShopWindowAdapter;
    private CountDownManager mCountDownManager;
    private LinearLayout mLinearH5;
    private LinearLayout mLinearTopText;

    protected Banner mBanner;
    protected RelativeLayout bannerLayout;  //banner 区域
    protected LinearLayout goodPregnancy; //优选孕品牌
    protected LoaderImageView mBannerMask;  //banner mask区域
    protected SaleChannelTypeDo model; //频道参数
    /**
     * Shop window positions reported for exposure in updateCompleteHeader; that loop is skipped
     * while this is null.
     */
    private List<Integer> shopWindowPositions;
    /**
     * True only between a drag start and the next idle state; onScrolled shows the position label
     * only while it is true.
     */
    private boolean isScroll = false;
    /**
     * Set from the animate argument of changeViewStyle; it gates the switch button's click handler
     * and its visibility.
     */
    boolean listStyleSwitchs; //样式切换
    /**
     * Copied from has_more of the latest item page; loadMore does nothing while it is false.
     */
    private boolean hasMore;
    private boolean mInitDoubleDecoration;
    ItemDecorationColumns mDoubleItemSeparatorDecoration;
    /**
     * Current list style, always either mAStyle or mBStyle; isDouble treats 1002 as two columns
     * and 102 as one.
     */
    int mCurrentStyle = 1002;
    int mAStyle = 102;
    int mBStyle = 1002;

    private boolean shouidRefresh;
    /**
     * First visible adapter position, refreshed on scroll and in updateCompleteHeader; 0 is read
     * as the header row being on screen.
     */
    private int firstItem;
    /**
     * Last visible position seen while scrolling; a last position of 0 leaves it unchanged, and 12
     * is the threshold for showing the position label or back-to-top control.
     */
    private int postionItem;
    private int totalitems;
    /**
     * Next page to request: reset to 1 on a refresh and set to the returned page plus one after
     * each page.
     */
    private int pageIndex = 1;

    private SignView mSignView;

    /**
     * updateCompleteHeader reuses this index to record exposure for the banner that was on screen
     * last.
     */
    private int lastBannerIndex;  // 记录最后一次滚动到第几个banner
    public static FlowChannelFragment newInstance(Bundle args) {
        FlowChannelFragment fragment = new FlowChannelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates an empty model on first use so callers reading id, channel_type or flags do not need
     * a null check.
     */
    public SaleChannelTypeDo getModel() {
        if (model == null) {
            model = new SaleChannelTypeDo();
        }
        return model;
    }

    public void setModel(SaleChannelTypeDo model) {
        this.model = model;
    }

    /**
     * Stores firstItem under "firstItem" and the channel model under CHANNEL_MODEL.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("firstItem", firstItem);
        outState.putSerializable(CHANNEL_MODEL, getModel());
    }

    /**
     * The presenter is created here; initData, pullRefresh and loadMore send every request through
     * it, and the channel adapter is given the model so it knows the channel type.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        mPresenter = new FlowChannelPresenter(this);
        mChannelAdapter.setChannelType(getModel());
    }

    @Override
    protected void initLogic(Bundle savedInstanceState) {
        super.initLogic(savedInstanceState);
    }

    /**
     * If the saved value cannot be cast, the error is printed and the model that was already set
     * is kept.
     */
    @Override
    protected void loadInstanceState(Bundle savedInstanceState) {
        super.loadInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            try {
                setModel((SaleChannelTypeDo) savedInstanceState.getSerializable(CHANNEL_MODEL));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the loading view before the first request, with true as the first argument, the same
     * value refreshFragment passes through pullRefresh.
     */
    @Override
    protected void initData() {
        super.initData();
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.setStatus(getActivity(), 111101);
        mPresenter.requestChannelData(true, getModel().id, getModel().channel_type);//初始化获取频道Item信息
    }

    /**
     * Full-size layout params aligned to the parent's bottom edge with a 20dp bottom margin.
     */
    @Override
    public RelativeLayout.LayoutParams setAkeyParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = DisplayUtils.dip2px(getActivity().getApplicationContext(), 20);
        return layoutParams;
    }

    /**
     * Sign channels show and fill the left tab only outside the lite version; in the lite version
     * a sign channel neither shows it nor falls back to the parent behaviour.
     */
    @Override
    protected void updateLeftTab() {
        if (getModel().isSign) {
            if (!AppVersionUtils.isLiteVersion()) {
                ViewUtils.setVisible(ecoLeftTabLayout, true);
                addViewForLeftTab(ecoLeftTabLayout);
                isformSign(true, ecoLeftTabLayout, mLinearPercent);
            }
        } else {
            super.updateLeftTab();
        }
    }

    /**
     * Fragment arguments win whenever redirect_url is set or arguments exist; with redirect_url
     * set and no arguments, updateChannelType receives null and changes nothing.
     */
    @Override
    public void getIntentData() {
        super.getIntentData();
        if (!TextUtils.isEmpty(getModel().redirect_url) || getArgs() != null) {
            updateChannelType(getArgs());
        } else {
            //Args 为空时从 Intent 中取参数
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                updateChannelType(intent.getExtras());
            }
        }
    }

    /**
     * Reads the channel from either a URI-call JSON payload or plain extras, then the title-bar
     * flags, then applies call-path overrides. A JSON parse error is printed, and fields set
     * before the failure keep their new values.
     */
    private void updateChannelType(Bundle bundle) {
        if (bundle != null) {
            String callPath = bundle.getString("uri-call-path", "");
            boolean isBrand = "/brand".equals(callPath);
            // URI-call bundles carry the channel fields as one JSON string instead of typed
            // extras.
            if (UriCallParams.hasUriCallParamInBundle(bundle)) {//添加bundle变成json 的适配
                String paraStr = UriCallParams.getParamsJson(bundle);
                if (!TextUtils.isEmpty(paraStr)) {
                    try {
                        JSONObject jsonObject = new JSONObject(paraStr);
                        getModel().channel_name = UrlUtils.getString(jsonObject, "channel_name");
                        getModel().channel_type = UrlUtils.getLong(jsonObject, "channel_type");
                        // For the "/brand" path the channel id is not read from JSON, so the model
                        // keeps the id it already had.
                        if (!isBrand) {
                            getModel().id = UrlUtils.getLong(jsonObject, "channel_id");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Plain extras: a missing channel_type or channel_id becomes 0 and a missing name
                // becomes null.
                getModel().channel_type = bundle.getLong("channel_type", 0);
                getModel().id = bundle.getLong("channel_id", 0);
                getModel().channel_name = bundle.getString("channel_name");
            }
            // Defaults: no title bar, back button shown, scroll to top after refresh.
            isShowTitlebar = bundle.getBoolean("is_show_title_bar", false);
            isShowBackButton = bundle.getBoolean("is_show_back_button", true);
            isPageRefreshScroll = bundle.getBoolean("is_page_refresh_scroll", true);//是否要刷新完成滚动到顶部
            // Runs after the reads above, so a "/brand" path always ends with channel_type 3 and
            // "/sale/sign" marks the model as a sign channel.
            if ("/brand".equals(callPath)) {
                model.channel_type = 3;
            } else if ("/sale/sign".equals(callPath)) {
                model.isSign = true;
            }
        }

    }

    @Override
    public void initTitle() {
        super.initTitle();
        if (isShowTitlebar) {
            // Falls back to a fixed default title when the channel name is null or empty.
            String titlename = TextUtils.isEmpty(getModel().channel_name) ? "好物集市" : getModel().channel_name;
            titleBarCommon.setTitle(titlename);
            ViewUtils.setVisible(titleBarCommon.getIvLeft(), isShowBackButton);
        } else {
            // Without a visible title bar, setCustomTitleBar is called with -1.
            titleBarCommon.setCustomTitleBar(-1);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        //切换单双两列事件
        mChangeMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换前，先移除所有型号Decoration
                mRecyclerView.removeItemDecoration(mDoubleItemSeparatorDecoration);
                // Toggles between the two styles and caches 1 for mAStyle and 2 for mBStyle; for
                // example, a current 1002 becomes 102 and 1 is stored, which changeViewStyle later
                // reads back.
                if (listStyleSwitchs) {
                    mCurrentStyle = mCurrentStyle == mAStyle ? mBStyle : mAStyle;
                    initChangeModel(mCurrentStyle);
                    int localStyle = mCurrentStyle == mAStyle ? 1 : 2;
                    CacheUtils.getInstance().putInt("sale_home_style_switch", localStyle);
                    //设置切换，其他页面跟着转换
                    if (getOnChangeModelListener() != null)
                        getOnChangeModelListener().changeModel(localStyle, true);
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {//recycleview 添加滑动监听
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtils.debug(TAG, "onScrollStateChanged:mRecycleView newState = " + newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        mEcoKeyTopView.setScrollIdle(true);
                        isScroll = false;

                        // When scrolling stops past the twelfth position, the back-to-top control
                        // replaces the position label.
                        if (postionItem >= 12) {
                            mEcoKeyTopView.show();
                            mLinearPercent.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        isScroll = true;
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtils.debug(TAG, "onScrolled: mRecycleView  dx = " + dx + "  dy = " + dy);
                // Stays 0 if the layout manager is neither type, which the check below treats as
                // no new position.
                int lastItem = 0;
                //如果recyclerview的LayoutManager是GridLayoutManager时
                if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    firstItem = ((GridLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    lastItem = ((GridLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
                }//如果recyclerview的LayoutManager是LinearLayoutManager时
                else if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    firstItem = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    lastItem = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
                }

                if (lastItem > 0)//记录下最后显示的Item 位置
                    postionItem = lastItem;
                if (hasMore) {//还有分页表示
                    // Prefetch: when fewer than PRE_MAX items remain past the last visible
                    // position a page is requested; for example, a data count of 50 with last
                    // visible 31 leaves 19, which triggers loadMore.
                    if (mChannelAdapter.getDataCount() - lastItem < PRE_MAX) {
                        loadMore();//加载更多
                    }
                }
                showHideViewChangeMode(firstItem);//切换按钮控制
                try {
                    // Near the top both the label and back-to-top are hidden; further down, while
                    // dragging, percent_up shows the current item number and percent_down holds
                    // the total.
                    if (postionItem < 12) {
                        mLinearPercent.setVisibility(View.INVISIBLE);
                        mEcoKeyTopView.hideKeyTop();
                    } else {
                        if (isScroll) {

                            percent_up.setText(String.valueOf(getpostionItem(postionItem)));
                            mLinearPercent.setVisibility(View.VISIBLE);
                            mEcoKeyTopView.hideKeyTop();

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Inflates the channel header and keeps its child views for the update* callbacks, starting
     * the banner at a quarter of the screen height until updateBannerLayout resizes it.
     */
    @Override
    public void addLayoutHeader(View view) {
        super.addLayoutHeader(view);
        mHeader = (LinearLayout) mLayoutInflater.inflate(R.layout.header_sale_channel_bstyle, null);
        ViewGroup.LayoutParams layOutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHeader.setLayoutParams(layOutParam);
        goodPregnancy = (LinearLayout) mHeader.findViewById(R.id.sale_good_pregnancy_layout);
        bannerLayout = (RelativeLayout) mHeader.findViewById(R.id.sale_channel_banner_layout);
        mBannerMask = (LoaderImageView) mHeader.findViewById(R.id.sale_channel_banner_mask);
        mBanner = (Banner) mHeader.findViewById(R.id.sale_channel_banner);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.getDisplayMetrics().heightPixels / 4);
        mBanner.setLayoutParams(params);
        mCategoryView = (CategoryView) mHeader.findViewById(R.id.sale_channel_category_view);
        mShopWindow = (RecyclerView) mHeader.findViewById(R.id.sale_channel_shop_window);
        mLinearH5 = (LinearLayout) mHeader.findViewById(R.id.sale_channel_custom_h5);
        mLinearTopText = (LinearLayout) mHeader.findViewById(R.id.sale_channel_brand_top_text);
        // The header goes into the wrap adapter, and the position-0 checks elsewhere take it to be
        // that row.
        mWrapAdapter.addHeaderView(mHeader);
    }

    /**
     * The footer reads as loading more and starts hidden; loadMore shows it and updateItemList
     * hides it after an empty refresh.
     */
    @Override
    public void addLayoutFooter(View view) {
        super.addLayoutFooter(view);
        View footer = EcoListviewFooterHelper.createFooterView(LayoutInflater.from(getActivity()), R.layout.footer_sale_channel);
        EcoListviewFooterHelper.updateFooterState(footer, EcoListviewFooterHelper.ListViewFooterState.LOADING, "正在加载更多...");
        mWrapAdapter.addFooterView(footer);
        mWrapAdapter.setFooterVisible(false);
    }


    /**
     * Sends a request only when the presenter is idle and at least 2000 ms have passed since the
     * last refresh on the tag kept on mRecyclerView; otherwise, if the loading view is showing, it
     * is shown again via updateLoadding.
     */
    protected void pullRefresh(final boolean isLoadMore) {
        if (mPresenter == null)
            return;
        //防止频率过快的下拉刷新
        if (mPresenter.isRequestIdle() && !ViewUtils.isFastClick(mRecyclerView, R.id.swipe_refresh_tag, 2000)) {
            mPresenter.requestChannelData(isLoadMore, getModel().id, getModel().channel_type);//初始化获取频道Item信息
        } else {
            if (mLoadingView.getVisibility() == View.VISIBLE) {
                updateLoadding(true);
            }
        }

    }

    /**
     * 加载更多
     */
    protected void loadMore() {
        if (mPresenter.isRequestIdle() && hasMore) {
            mWrapAdapter.setFooterVisible(true);
            mPresenter.requestItemList(false, pageIndex, getModel().id, getModel().channel_type);
        }
    }


    /**
     * On resume, exposure is recorded again for whatever is visible, if the fragment is shown and
     * exposure recording is enabled.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isVisible() && mRecyclerView != null && mChannelAdapter != null) {
            if (getExposureRecordManager().isEnabled()) {
                updateExposureReord();
            }
        }
    }

    /**
     * One-shot flag: the next time the fragment is unhidden it refreshes once and clears the flag.
     */
    public void setShouidRefresh(boolean backResresh) {
        this.shouidRefresh = backResresh;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && shouidRefresh) {
            shouidRefresh = false;
            refreshFragment();
        }
    }

    /**
     * Goes through pullRefresh, so the idle check and 2000 ms throttle apply here too.
     */
    @Override
    public void refreshFragment() {
        super.refreshFragment();
        pullRefresh(true);
    }


    /**
     * Resets both styles, picks mAStyle for styleType 1 and mBStyle otherwise, then lets a cached
     * user choice override when switching is enabled (0 means nothing cached). Example: styleType
     * 2, animate true, cached 1 gives 102, a single column.
     */
    @Override
    public void changeViewStyle(int styleType, int channel_style, int channelStyle, boolean animate) {
        listStyleSwitchs = animate;
        mAStyle = 102;
        mBStyle = 1002;
        mCurrentStyle = styleType == 1 ? mAStyle : mBStyle;//先初始化，接下来根据本地是否有缓存
        if (listStyleSwitchs) {
            int cacheStyle = CacheUtils.getInstance().getInt("sale_home_style_switch", 0);
            if (cacheStyle != 0) {//有缓存取缓存
                mCurrentStyle = cacheStyle == 1 ? mAStyle : mBStyle;
            }

        }
        // Stores per channel id whether switching is enabled, for changeModel to read.
        CacheUtils.getInstance().putBoolean("sale_sys_list_stylechannel" + getModel().id, listStyleSwitchs);
        initChangeModel(mCurrentStyle);
    }

    @Override
    public void changeModel(int styleType, boolean animate) {
        // A style pushed from another page is applied only when this channel recorded in
        // changeViewStyle that switching is enabled.
        boolean showSwitchKey = CacheUtils.getInstance().getBoolean("sale_sys_list_stylechannel" + getModel().id, false);
        if (showSwitchKey) {//切换
            mCurrentStyle = styleType == 1 ? mAStyle : mBStyle;
            initChangeModel(mCurrentStyle);
        }
    }

    @Override
    public void changeViewModel(int styleTypes, boolean isViewShow, boolean animate) {
    }

    /**
     * Logs a style-change event, rebuilds the column decoration, and swaps the layout manager; the
     * adapter gets mCurrentStyle and the layout follows style, which every caller here sets equal.
     */
    protected void initChangeModel(int style) {
        if (mChannelAdapter == null)
            return;
        //埋点统计切换单列和双列的状态
        try {
            String event_tag_style = "";
            Map<String, String> map = new HashMap<>();
            if (isDouble(style)) {
                event_tag_style = UrlUtils.getString(R.string.event_tag_line_two);
            } else {
                event_tag_style = UrlUtils.getString(R.string.event_tag_line_one);
            }
            map.put(UrlUtils.getString(R.string.event_tag_style), event_tag_style);
            MobclickAgent.onEvent(getApplicationContext(), "zxtm-ysqh", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The old decoration is removed before a new one is built, so repeated switches do not
        // stack spacing.
        mRecyclerView.removeItemDecoration(mDoubleItemSeparatorDecoration);
        if (isDouble(style)) {
            // Style 1002 uses CommonItemDecorationColumns with 8dp and 5dp spacing values; other
            // double styles use ItemDecorationColumns with eco_space_s.
            if (style == 1002) {
                int marginSpace = (int) getResources().getDimension(R.dimen.dp_value_8);
                int bottom = (int) getResources().getDimension(R.dimen.dp_value_5);
                mDoubleItemSeparatorDecoration = new CommonItemDecorationColumns(marginSpace, bottom, bottom, 2);
            } else {
                mDoubleItemSeparatorDecoration = new ItemDecorationColumns(getResources().
                        getDimensionPixelSize(R.dimen.eco_space_s), 2);
            }

        }
        mChannelAdapter.setItemStyle(mCurrentStyle);
        LinearLayoutManager layoutManager;
        // Two columns set style_type 2 and a 2-span grid, and the button shows the single-column
        // icon so it offers the other mode.
        if (isDouble(style)) {
            getModel().style_type = 2;
            layoutManager = new GridLayoutManager(getActivity(), 2);
            mChangeMode.setImageResource(R.drawable.icon_channel_style_single);
            mRecyclerView.addItemDecoration(mDoubleItemSeparatorDecoration);
        } else {
            getModel().style_type = 1;
            layoutManager = new LinearLayoutManager(getActivity());
            mChangeMode.setImageResource(R.drawable.icon_channel_style_double);
        }
        mChannelAdapter.setLayoutManager(layoutManager);
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(layoutManager);
            // After the swap the wrap adapter is attached to the recycler view again and
            // scrollToTop is called with firstItem.
            mWrapAdapter.attachRecyclerView(mRecyclerView);
            scrollToTop(false, firstItem);
        }
    }

    @Override
    public boolean isActive() {
        return isAdded() && !isDetached();
    }

    /**
     * Maps visible adapter positions to data positions with getAdjustedPosition and records
     * exposure for each one; when position 0 is visible the header exposures are recorded too.
     */
    private void updateExposureReord() {
        if (mChannelAdapter == null)
            return;
        if (!isUserVisible())
            return;
        // The cast also covers the two-column mode, because GridLayoutManager extends
        // LinearLayoutManager.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int startPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int endPosition = linearLayoutManager.findLastVisibleItemPosition();
        if (startPosition == 0) {//曝光banner和分类
            updateCompleteHeader(false);
        }
        startPosition = mChannelAdapter.getAdjustedPosition(startPosition);//后的出不包括头的position
        endPosition = mChannelAdapter.getAdjustedPosition(endPosition);
        for (int i = startPosition; i <= endPosition; i++) {
            mChannelAdapter.recordExposure(i);
        }
    }

    /**
     * Channel data has loaded: the loading view is hidden and item paging restarts from page 1.
     */
    @Override
    public void updateMarketComplete(boolean isReload) {
        updateLoadding(false);
        pageIndex = 1;
        mPresenter.requestItemList(isReload, pageIndex, getModel().id, getModel().channel_type);//获取频道Item信息
    }

    /**
     * Hides the banner area for a null or empty list, or for a sign channel when the cached
     * "banner_switch" is false; otherwise it shows at most the first 6 banners, sized from the
     * first one.
     */
    @Override
    public void updateBanner(final List<SaleBannerDo> banners, String banner_url, boolean isDownRefresh) {//刷新Banner区域
        if (banners == null || (banners != null && banners.size() == 0) ||
                (getModel().isSign && !CacheUtils.getInstance().getBoolean("banner_switch", true))) {
            ViewUtils.setVisible(bannerLayout, false);
            return;
        }
        ViewUtils.setVisible(bannerLayout, true);
        int height = updateBannerLayout(banners.get(0));
        int count = banners.size() > 6 ? 6 : banners.size();
        String[] arr = new String[count];
        for (int i = 0; i < count; i++) {
            arr[i] = banners.get(i).picture_url;
        }
        // Several banners auto-advance every 5000 ms with an indicator; a single banner uses style
        // 0.
        if (count != 1) {
            mBanner.setDelayTime(5000)
                    .setBannerStyle(1)
                    .setIndicatorGravity(7)
                    .setImageLoader(new BannerImageLoader(height));
        } else
            mBanner.setBannerStyle(0)
                    .setImageLoader(new BannerImageLoader(height));

        mBanner.update(Arrays.asList(arr));

        // Captured for the page listener, which wraps page positions into this count.
        final int bannerCount = count;//计数
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                try {
                    Map<String, String> map = new HashMap<>();
                    map.put(UrlUtils.getString(R.string.event_tag_belongs_channel), "" + getModel().id);
                    MobclickAgent.onEvent(getContext(), "zxtm-banner", map);//点击banner上统一的事件
                    MobclickAgent.onEvent(getContext(), "zxtm-banner" + position, map);//每条banner的事件
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The click position indexes the banners list directly; an out-of-range index
                    // is caught and printed.
                    SaleBannerDo banner = banners.get(position);
                    if (banner != null)
                        UrlRouter.open(getActivity(), banner.redirect_url);//Banner跳转
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                lastBannerIndex = position;  // 记录最后一次滚动到第几个banner
                // lastBannerIndex is updated on every page, but exposure is recorded only while
                // the header row is first and the fragment is visible.
                if (firstItem != 0 || !isVisible()) {
                    return;
                }
                try {
                    ExposureRecordDo recordDo = ExposureRecordDo.get("banner", String.valueOf(position));
                    // Shifts the page position back by one and wraps it into range; with 3
                    // banners, position 1 maps to index 0, position 3 to 2, and position 0 to 2.
                    int fixedPosition = ((position - 1) + bannerCount) % bannerCount;
                    recordDo.banner_id = String.valueOf(banners.get(fixedPosition).id);
                    exposureRecord(10000 + position, recordDo);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // The mask image loads only when banner_url is non-empty and matches Patterns.WEB_URL.
        if (!TextUtils.isEmpty(banner_url) && Patterns.WEB_URL.matcher(banner_url).matches()) {
            updateBannerMask(mBannerMask, banner_url);
        }
    }

    /**
     * Loads the overlay with the cover icon as placeholder and error image, a transparent
     * background, FIT_XY scaling, and GIF mode when the URL is a GIF.
     */
    public void updateBannerMask(LoaderImageView target, String bannerMaskUrl) {
        if (target == null || TextUtils.isEmpty(bannerMaskUrl))
            return;
        ImageLoadOptions options = new ImageLoadOptions();
        options.placeholder = R.drawable.banner_cover_icon;
        options.errorHolder = R.drawable.banner_cover_icon;
        options.backgroundHolder = R.drawable.bg_transparent;
        options.scaleType = ImageView.ScaleType.FIT_XY;

        if (GifUtils.isGif(bannerMaskUrl)) {
            options.isGif = true;
        }
        ImageLoader.getInstance().displayImage(getContext(), target, bannerMaskUrl, options, null);
    }


    /**
     * 重置Banner
     *
     * @param model
     */
    private int updateBannerLayout(SaleBannerDo model) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBanner.getLayoutParams();
        int screenWidth = DisplayUtils.getScreenWidth(getActivity().getApplicationContext());
        int[] arrays = ImageSizeParser.parseSize(model.picture_url);
        if (arrays != null && arrays.length == 2) {
            params.height = screenWidth * arrays[1] / arrays[0];
            int maxHeight = DisplayUtils.getScreenHeight(getActivity().getApplicationContext()) / 3;
            if (params.height > 2000) {//超过2000时高度取屏幕高度的1/3
                params.height = maxHeight;
            }
        } else {
            params.height = DisplayUtils.getScreenHeight(getActivity().getApplicationContext()) / 4;
        }
        int height = params.height;
        mBanner.requestLayout();
        return height;
    }


    @Override
    public void updateCategory(List<SaleCategoryDO> categorys, boolean isDownRefresh) {
        // Fewer than 4 categories hides the category view completely.
        if (categorys == null || (categorys != null && categorys.size() < 4)) {//不满足条件的分类列表不显示
            ViewUtils.setVisible(mCategoryView, false);
            return;
        }
        ViewUtils.setVisible(mCategoryView, true);
        mCategoryView.updateCategory(categorys);
        // Kept for the click listener, which indexes it by the clicked position.
        final List list = categorys;
        mCategoryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {

                    // Event names use 1-based positions, so the first category sends suffix 1.
                    MobclickAgent.onEvent(getContext(), "wdyb-hd" + (position + 1));
                    SaleCategoryDO categoryModel = (SaleCategoryDO) list.get(position);
                    try {
                        Map<String, String> map = new HashMap<>();
                        map.put(UrlUtils.getString(R.string.event_tag_belongs_channel), "" + getModel().id);
                        MobclickAgent.onEvent(getContext(), "zxtm-fl", map);//点击品类上统一的事件
                        MobclickAgent.onEvent(getContext(), "zxtm-fl" + (position + 1), map);//每条品类的事件
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (categoryModel != null)
                        UrlRouter.open(getContext(), categoryModel.redirect_url);//分类跳转
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //曝光品类
        try {
            // Records exposure for each shown category under key 20000 plus its 1-based position,
            // for example 20001 for the first.
            int categoryCount = mCategoryView.getCategoryAdapter().getCount();
            for (int i = 0; i < categoryCount; i++) {
                try {
                    ExposureRecordDo recordDo = ExposureRecordDo.get("category", String.valueOf(i + 1));
                    recordDo.functional_category_id = "" + ((SaleCategoryDO) mCategoryView.getCategoryAdapter().getItem(i)).id;
                    exposureRecord(20000 + (i + 1), recordDo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateGoodPregnancy(LinearLayout mLinearGoodPregnancy) {

    }

    /**
     * Hides the shop window when the list is empty. The first call creates the count-down manager
     * and adapter; later calls only replace the adapter's data.
     */
    @Override
    public void updateShopWindow(LinkedList<ShopWindowModel> models, boolean isDownRefresh) {
        if (models == null || models.size() == 0) {
            ViewUtils.setVisible(mShopWindow, false);
            return;
        }
        ViewUtils.setVisible(mShopWindow, true);

        if (mCountDownManager == null)
            mCountDownManager = new CountDownManager();
        if (mShopWindowAdapter == null) {
            // Channel type 3, which "/brand" paths always get, turns static time off.
            boolean isUseStaticTime = getModel().channel_type != 3;
            mShopWindowAdapter = new ShopWindowAdapter(getActivity(), models, mCountDownManager, isUseStaticTime, 0);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
            mShopWindow.setLayoutManager(layoutManager);
            mShopWindowAdapter.setChannelInfo(getModel().id, getModel().channel_name);
            mShopWindow.setAdapter(mShopWindowAdapter);
        } else
            mShopWindowAdapter.updateData((List) models);
    }


    @Override
    public void updateCustomH5(SaleCustomPageDo h5Model, boolean isDownRefresh) {
        // A container and a valid model (positive height) make this return without changing the
        // container's visibility; any other case hides it.
        if (mLinearH5 != null && checkCustomH5ItemDOValid(h5Model)) {

            return;
        }
        ViewUtils.setVisible(mLinearH5, false);
    }


    /**
     * Refreshes firstItem, and while the header row is first records exposure for the last banner
     * page (10000 plus index), each category (20000 plus 1-based index), and each shop window
     * position (30000 plus position).
     */
    @Override
    public void updateCompleteHeader(boolean isDownRefresh) {
        if (mRecyclerView == null)
            return;
        firstItem = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if (firstItem == 0) {
            if (bannerLayout.getVisibility() == View.VISIBLE && mBanner.getVisibility() == View.VISIBLE) {
                try {
                    ExposureRecordDo recordDo = ExposureRecordDo.get("banner", String.valueOf(lastBannerIndex));
                    exposureRecord(10000 + lastBannerIndex, recordDo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mCategoryView.getVisibility() == View.VISIBLE) {
                int count = mCategoryView.getCategoryAdapter().getCount();
                for (int i = 0; i < count; i++) {
                    try {
                        ExposureRecordDo recordDo = ExposureRecordDo.get("category", String.valueOf(i + 1));
                        recordDo.functional_category_id = "" + ((SaleCategoryDO) mCategoryView.getCategoryAdapter().getItem(i)).id;
                        exposureRecord(20000 + (i + 1), recordDo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (mShopWindow.getVisibility() == View.VISIBLE && shopWindowPositions != null) {
                int count = shopWindowPositions.size();
                String position;
                for (int i = 0; i < count; i++) {
                    position = String.valueOf(shopWindowPositions.get(i));
                    // Only three-digit positions are padded to four characters, for example 205
                    // becomes "0205"; other lengths stay as they are.
                    if (position.length() == 3) {
                        position = "0" + position;
                    }
                    ExposureRecordDo recordDo = ExposureRecordDo.get("shopwindow", position);
                    exposureRecord(30000 + shopWindowPositions.get(i), recordDo);
                }
            }
        }
    }


    /**
     * Also tells the show-item listener, if one is set, so the parent can react to the scroll.
     */
    @Override
    protected void scrollToTop(boolean notifyScroll, int topState) {
        super.scrollToTop(notifyScroll, topState);
        if (getOnShowItemChangeListener() != null)
            getOnShowItemChangeListener().scrollToTop(notifyScroll);
    }

    private boolean checkCustomH5ItemDOValid(SaleCustomPageDo itemDO) {
        return itemDO != null && itemDO.height > 0;
    }

    /**
     * Each header bind re-records the header exposures.
     */
    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder viewHolder, int index) {
        updateCompleteHeader(false);
    }


    /**
     * How many items before the end of loaded data a new page is requested.
     */
    private static final int PRE_MAX = 20;

    /**
     * Tells the listener that the request finished, then applies one page. A null page on refresh
     * shows the loading view if the presenter has no data and hides the footer; a null page on
     * load-more is ignored.
     */
    @Override
    public void updateItemList(ChannelBrandListDo itemModel, boolean isDownRefresh) {
        if (getOnShowItemChangeListener() != null) //下拉刷新回调给上一层
            getOnShowItemChangeListener().refreshComplete(isDownRefresh);
        if (itemModel == null || itemModel.item_list == null) {
            if (isDownRefresh) {
                if (!mPresenter.hasData()) {
                    updateLoadding(true);
                }
                mWrapAdapter.setFooterVisible(false);
            }
            return;
        }
        if (mRecyclerView.getVisibility() != View.VISIBLE) {
            updateLoadding(false);
        }
        hasMore = itemModel.has_more;
        try {
            // During load-more, a last adapter item of view type 10003 makes the page be dropped.
            if (mChannelAdapter.getDataCount() > 0 && !isDownRefresh && mChannelAdapter.getBrandItem(mChannelAdapter.getItemCount() - 1).viewType == 10003) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            LogUtils.debug(TAG, "updateItemList:pageIndex start isRefresh = " + isDownRefresh + "  pageIndex = " + pageIndex);
            // A refresh clears the existing items before the new page is added.
            if (isDownRefresh) {
                mChannelAdapter.clearData();
                pageIndex = 1;
            }
            updateHistoryItem(itemModel.history_descript, itemModel.history_icon);
            // The next request follows the returned page; for example, page 3 sets pageIndex to 4.
            pageIndex = itemModel.page;
            pageIndex++;
            totalitems = itemModel.total;
            if (percent_down != null) {
                percent_down.setText(String.valueOf(itemModel.total));
            }
            if (mChannelAdapter != null) {
                mChannelAdapter.setItemStyle(mCurrentStyle);
            }
            updateFlowItemList(itemModel.item_list, mCurrentStyle, isDownRefresh, hasMore);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty footer text falls back to the default string resource; both values go into the
     * adapter's footer model.
     */
    @Override
    public void updateFooterView(String url, String footerStr) {//底部区域
        if (TextUtils.isEmpty(footerStr)) {
            footerStr = getResources().getString(R.string.sale_channel_footer_default_str);
        }
        mChannelAdapter.getFooterModel().footerUrl = url;
        mChannelAdapter.getFooterModel().footerStr = footerStr;
    }

    /**
     * The loading view and the list are shown one at a time; showing loading also calls
     * ActionGate.setActive with false on the loading view.
     */
    @Override
    public void updateLoadding(boolean isShow) {
        mLoadingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        if (isShow) {
            ActionGate.setActive(mLoadingView, false);
        }
    }


    /**
     * Drops all observers of the shared count-down manager, if one was created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCountDownManager != null) {
            mCountDownManager.deleteObservers();
        }
    }

    /**
     * 切换频道上的两列按钮
     *
     * @param firstVisibleItem
     */
    private void showHideViewChangeMode(int firstVisibleItem) {
        // Hidden while position 0 is the first visible item or while switching is disabled.
        ViewUtils.setVisible(mChangeMode, firstVisibleItem != 0 && listStyleSwitchs);
    }

    /**
     * 返回当前的item在typelist中的位置
     *
     * @param positon
     * @return
     */

    private int getpostionItem(int positon) {
        int footPosition = 0;
        int bannerCount = 0;
        int categoryCount = 0;
        if (mChannelAdapter.getPositionMap().size() > 0) {
            if (mChannelAdapter.getPositionMap().indexOfKey(3) >= 0 &&
                    (int) mChannelAdapter.getPositionMap().get(3, 0) != 0)
                categoryCount = ((int) mChannelAdapter.getPositionMap().get(3, 0) <= positon) ? 1 : 0;
            if (mChannelAdapter.getPositionMap().indexOfKey(4) >= 0) {
                int bannerModle = (int) mChannelAdapter.getPositionMap().get(4, 0);
                bannerCount = (bannerModle != 0 && bannerModle <= positon) ? 1 : 0;
            }
        }
        footPosition = (positon - categoryCount - bannerCount) >= totalitems ? totalitems : (positon - categoryCount - bannerCount);
        return footPosition;
    }


    /**
     * Styles 7 and 1002 use two columns; anything else, including 102, uses one.
     */
    private boolean isDouble(int style) {
        return style == 7
                || style == 7
                || style == 1002;
    }


}
