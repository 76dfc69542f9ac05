/*
 * Shows one sale channel as a RecyclerView of brand items inside a pull-to-refresh layout, with a
 * header (banner, category icons, shop window, top text or slogan) and a footer added through a
 * WrapAdapter. SaleChannelPresenter fetches header data and pages of items and calls back into the
 * view methods here, which fill the header views and the SaleChannelAdapter. Paging is driven by
 * the scroll listener: when fewer than PRE_MAX rows remain below the last visible one, loadMore
 * requests pageIndex, and updateItemList advances it after each page is applied. Sign-entry and
 * market rows are queued in mTotalMarketList and spliced into the item list at their target
 * positions by addMarketToItemList. Switching between one and two columns replaces the layout
 * manager and caches the choice, and exposure statistics are recorded for header slots and visible
 * items.
 */
package com.oblatia.ecomain.ui.sale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.event.LoginStateEvent;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.util.ImageSizeParser;
import com.oblatia.app.common.util.StringCheckUtils;
import com.oblatia.ecobase.data.ISignView;
import com.oblatia.ecobase.data.SignEntryModel;
import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.event.SignDataEvent;
import com.oblatia.ecobase.event.SignEntryConsumedEvent;
import com.oblatia.ecobase.event.SignRefreshEvent;
import com.oblatia.ecobase.event.YoubiSignedEvent;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.manager.CountDownManager;
import com.oblatia.ecobase.manager.UserPhotoManager;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.model.ChannelBrandListDo;
import com.oblatia.ecobase.model.SaleBannerDo;
import com.oblatia.ecobase.model.SaleCategoryDO;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.model.SaleCustomPageDo;
import com.oblatia.ecobase.model.ShopWindowActivityModel;
import com.oblatia.ecobase.model.ShopWindowModel;
import com.oblatia.ecobase.model.YouFindMarketModel;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.statistics.OnExposureRecordListener;
import com.oblatia.ecobase.statistics.exposure.ExposureStatisticsManager;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.ActionGate;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecobase.utils.EcoListviewFooterHelper;
import com.oblatia.ecobase.utils.ImageLoadUtils;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.view.CategoryView;
import com.oblatia.ecobase.view.EcoAKeyTopView;
import com.oblatia.ecobase.view.SignView;
import com.oblatia.ecobase.widget.imageloader.BannerImageLoader;
import com.oblatia.ecobase.widget.recycle.WrapAdapter;
import com.oblatia.ecobase.widget.scrollablelayout.ScrollableHelper;
import com.oblatia.ecobase.widget.swipetoloadlayout.OnLoadMoreListener;
import com.oblatia.ecobase.widget.swipetoloadlayout.OnRefreshListener;
import com.oblatia.ecobase.widget.swipetoloadlayout.RefreshHeader;
import com.oblatia.ecobase.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.event.ChannelTopEvent;
import com.oblatia.ecomain.event.KeyTopEvent;
import com.oblatia.ecomain.event.PregnancyEvent;
import com.oblatia.ecomain.presenter.SaleChannelPresenter;
import com.oblatia.ecomain.presenter.view.IChangeModeView;
import com.oblatia.ecomain.presenter.view.IFooter;
import com.oblatia.ecomain.presenter.view.IHeader;
import com.oblatia.ecomain.presenter.view.ISaleChannelView;
import com.oblatia.ecomain.presenter.view.ITopTextView;
import com.oblatia.ecomain.presenter.view.IViewInit;
import com.oblatia.ecomain.presenter.view.OnChangeModelListener;
import com.oblatia.ecomain.ui.adapter.SaleChannelAdapter;
import com.oblatia.ecomain.ui.adapter.ShopWindowAdapter;
import com.oblatia.ecomain.view.CommonItemDecorationColumns;
import com.oblatia.ecomain.view.EcoGridLayoutManager;
import com.oblatia.ecomain.view.EcoLinearLayoutManager;
import com.oblatia.ecomain.view.ItemDecorationColumns;
import com.oblatia.framework.common.AppVersionUtils;
import com.oblatia.framework.context.AppContextHolder;
import com.oblatia.framework.ui.photo.GifUtils;
import com.oblatia.framework.ui.helper.UriCallParams;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.quavolix.wukong.analytics.QuavolixBiAgent;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as the presenter's view through ISaleChannelView, ITopTextView and IChangeModeView, and
 * as the scrollable container of an outer layout through getScrollableView.
 */
public class SaleChannelFragment extends EcoBaseFragment implements View.OnClickListener, ISignView, WrapAdapter.OnHeaderBindListener, ScrollableHelper.ScrollableContainer, IChangeModeView, IFooter, IHeader, ISaleChannelView, ITopTextView, IViewInit {

    public String TAG = getClass().getSimpleName();
    /**
     * Bundle key under which onSaveInstanceState stores the channel model and initLogic reads it
     * back.
     */
    public static final String CHANNEL_MODEL = "channel_model";
    private Context mApplicationContext;

    /**
     * Read through getModel(), which creates an empty instance on first access, so members that
     * call it never see null.
     */
    protected SaleChannelTypeDo model;//栏目
    private RecyclerView mShopWindow;
    private SaleChannelAdapter mChannelAdapter;
    private WrapAdapter<SaleChannelAdapter> mWrapAdapter;
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private RecyclerView mRecycleView;
    private CategoryView mCategoryView;
    private ImageButton mChangeMode;
    private View mFooterView;
    private RefreshHeader mHeaderView;
    private LinearLayout ecoLeftTabLayout;
    private RecyclerView.LayoutManager mLayoutManger;
    protected LoaderImageView mBannerMask;
    protected RelativeLayout bannerLayout;
    protected Banner mBanner;
    protected LinearLayout goodPregnancy;
    protected LinearLayout mHeader;
    protected SignView mSignView;
    LoadingView mLoadingView;
    private LayoutInflater mLayoutInflater;
    private ShopWindowAdapter mShopWindowAdapter;
    private CountDownManager mCountDownManager;
    private SaleChannelPresenter mPresenter;
    private LinearLayout mLinearTopText, mLinearH5, mLinearPercent;
    private RelativeLayout mRelativeTopText;
    private RelativeLayout mRelativeTopBar;
    private ImageView mIvGoods;
    private LoaderImageView mSlogan;
    private TextView mNewtitle, mNewttag;
    private TextView percent_up, percent_down;
    /**
     * First visible adapter position, kept up to date by onScrolled; it is restored after a
     * layout-manager swap and gates banner exposure to when the header row is on screen.
     */
    private int firstItem;
    /**
     * Last visible adapter position, updated only while positive; at 12 or more the key-top button
     * and the progress counter take over.
     */
    private int postionItem;
    /**
     * Total item count reported by the server; it caps the number shown in the progress counter.
     */
    private int totalitems;
    private boolean isScroll = false;
    /**
     * Next page to request. It is reset to 1 on refresh and incremented by updateItemList after
     * each page is applied.
     */
    private int pageIndex = 1;
    /**
     * Preload threshold: a new page is requested once fewer than this many data rows remain below
     * the last visible row.
     */
    private static final int PRE_MAX = 10;
    private ItemDecorationColumns mDoubleItemSeparatorDecoration;
    /**
     * Whether the list may scroll; it is applied to each new layout manager created in
     * initChangeModel.
     */
    private boolean isRecyclerScroll = true;
    /**
     * Copied from the server's has_more flag; loadMore and the scroll trigger do nothing while it
     * is false.
     */
    private boolean hasMore;
    private int mCurrentStyle;// 102:单列样式 1002：两列样式
    /**
     * Set to 102 and 1002 in changeViewStyle; they stay 0 until the presenter has called it.
     */
    private int mAStyle, mBStyle;
    /**
     * Banner page last selected; updateCompleteHeader uses it to record the banner exposure again.
     */
    private int lastBannerIndex;
    /**
     * Extra rows (sign entry and market) waiting to be spliced into the list; created or cleared
     * by updateSignEntryView.
     */
    private List<ChannelBrandItemDo> mTotalMarketList;
    /**
     * Sign-entry row held back during a refresh so that updateYouMarket can order it together with
     * the market row.
     */
    private ChannelBrandItemDo mSignEntryMarketDo;
    /**
     * Encoded shop-window slots built by setShopWindowPositions and used for exposure records.
     */
    private List<Integer> shopWindowPositions;
    /**
     * Adapter position from which sendBiAgent resumes scanning, so each range of rows is checked
     * once until a refresh resets it.
     */
    private int startItem = 0;
    private boolean isFromPregnancy;
    /**
     * Latches the first drag away from the top so the pregnancy title hook fires once per drag.
     */
    private boolean isDragger;
    /**
     * Whether the server allows switching between one and two columns; it controls the mode button
     * and onClick.
     */
    private boolean listStyleSwitchs;
    public OnChangeModelListener onChangeModelListener;

    /**
     * The flag is consumed by onHiddenChanged, which refreshes once the next time the fragment
     * becomes shown.
     */
    public void setShouidRefresh(boolean shouidRefresh) {
        this.shouidRefresh = shouidRefresh;
    }

    private boolean shouidRefresh;

    @Override
    public SaleChannelTypeDo getModel() {
        if (model == null) {
            model = new SaleChannelTypeDo();//预防空指针(部分地方未初始化)
        }
        return model;
    }

    @Override
    public View getScrollableView() {
        return mRecycleView;
    }

    public void setModel(SaleChannelTypeDo model) {
        this.model = model;
    }

    public RecyclerView.LayoutManager getLayoutManger() {
        return mLayoutManger;
    }

    /**
     * Channel data arrives through the arguments bundle and is parsed in getIntentData.
     */
    public static SaleChannelFragment newInstance(Bundle bundle) {
        SaleChannelFragment fragment = new SaleChannelFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The model is set directly and no arguments are attached. getIntentData then falls back to
     * the activity intent when redirect_url is empty, and otherwise passes null args to
     * updateChannelType, which ignores them.
     */
    public static SaleChannelFragment newModelInstance(SaleChannelTypeDo sctd) {
        SaleChannelFragment fragment = new SaleChannelFragment();
        fragment.setModel(sctd);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_sale_channel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the model from the bundle before the views are built so the title, page name and
        // first request use it.
        getIntentData();
    }

    @Override
    protected void initLogic(Bundle savedInstanceState) {
        super.initLogic(savedInstanceState);
        // A model saved before recreation replaces the one parsed from the intent in onCreate.
        if (savedInstanceState != null) {
            try {
                setModel((SaleChannelTypeDo) savedInstanceState.getSerializable(CHANNEL_MODEL));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        initTitle();
        initRedEnvelope();
        initPregnancy();
        isPregnancyPage();
        initListener();
        try {
            Map<String, String> map = new HashMap<>();
            // Reports a channel-view event keyed by the channel id, tagged as coming from another
            // source; failures only print a stack trace.
            map.put(UrlUtils.getString(R.string.event_tag_channel), "" + getModel().id);
            map.put(UrlUtils.getString(R.string.event_tag_from), UrlUtils.getString(R.string.event_tag_other));
            MobclickAgent.onEvent(getContext(), "zxtm-pd", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getIntentData() {
        // With no redirect_url and no arguments the hosting activity's intent extras are used,
        // otherwise the arguments bundle; a null bundle leaves the model unchanged.
        if (TextUtils.isEmpty(getModel().redirect_url) && getArgs() == null) {
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                updateChannelType(bundle);
            }
        } else {
            Bundle bundle = getArgs();
            updateChannelType(bundle);
        }
    }

    /**
     * Two bundle layouts are accepted: URI-call params, parsed as JSON, or plain extras for
     * channel_type, channel_id and channel_name. The uri-call-path then forces the brand type or
     * the sign flag.
     */
    private void updateChannelType(Bundle bundle) {
        if (bundle != null) {
            String uriCallPath = bundle.getString("uri-call-path", "");
            boolean isBranld = "/brand".equals(uriCallPath);
            if (UriCallParams.hasUriCallParamInBundle(bundle)) {
                String redirect_params = UriCallParams.getParamsJson(bundle);
                if (!TextUtils.isEmpty(redirect_params)) {
                    try {
                        JSONObject jo = new JSONObject(redirect_params);
                        getModel().channel_name = UrlUtils.getString(jo, "channel_name");
                        getModel().channel_type = UrlUtils.getLong(jo, "channel_type");
                        // Brand URIs do not replace the channel id, so the existing id is kept for
                        // them.
                        if (!isBranld) {
                            getModel().id = UrlUtils.getLong(jo, "channel_id");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Missing keys fall back to 0 for type and id, and to null for the name.
                getModel().channel_type = bundle.getLong("channel_type", 0);
                getModel().id = bundle.getLong("channel_id", 0);
                getModel().channel_name = bundle.getString("channel_name");
            }
            // Title bar hidden, back button shown and refresh scrolling enabled unless the bundle
            // says otherwise.
            isShowTitlebar = bundle.getBoolean("is_show_title_bar", false);
            isShowBackButton = bundle.getBoolean("is_show_back_button", true);
            isPageRefreshScroll = bundle.getBoolean("is_page_refresh_scroll", true);

            // model is non-null here because getModel() was called above; "/brand" forces
            // channel_type 3, which isBrand, isDouble and getPageName test.
            if ("/brand".equals(uriCallPath)) {
                model.channel_type = 3;
            } else if ("/sale/sign".equals(uriCallPath)) {
                model.isSign = true;
            }
        }

    }

    @Override
    protected void onInitEnter() {
        if (getActivity() instanceof SaleChannelActivity) {//限制（其他地方也走了这个fragment）
            Map<String, Object> extraMap = new HashMap<>(1);
            extraMap.put("type", "msg");
            NodeEventStatistics.recordPageEnter(getPageName(), extraMap);
        }
    }

    @Override
    public String getPageName() {
        // Only within SaleChannelActivity is the page named after the channel kind: "brand" for
        // type 3, otherwise "index".
        if (getActivity() instanceof SaleChannelActivity) {//限制（其他地方也走了这个fragment）
            if (getModel().channel_type == 3) {
                return "brand";
            } else {
                return "index";
            }
        }
        return super.getPageName();
    }

    @Override
    protected void initData() {
        super.initData();
        if (mPresenter != null && getModel() != null) {
            // The list stays hidden until data arrives. The header and the first page are
            // requested together, and the home tab (position 0) passes true as the first argument
            // to loadItemList.
            if (ActionGate.allow(mLoadingView, false)) {
                ViewUtils.setVisible(mSwipeToLoadLayout, false);
                EcoHttpManager.init();
                updateBrandTitle();
                mPresenter.loadHeaderData(false, getModel().id, getModel().channel_type);
                if (model != null && model.position == 0) {
                    mPresenter.loadItemList(true, false, pageIndex, getModel().id, getModel().channel_type);
                } else {
                    mPresenter.loadItemList(false, false, pageIndex, getModel().id, getModel().channel_type);
                }
            } else {
                ViewUtils.setVisible(mSwipeToLoadLayout, false);
            }
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("firstItem", firstItem);
        // Serializes the model so initLogic can restore the channel after recreation.
        outState.putSerializable(CHANNEL_MODEL, getModel());
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        LogUtils.i(TAG, "initView: setUserVisibleHint name = " + getModel().channel_name + "  position = " + getModel().position + " mRecycleView = " + mRecycleView);
        mApplicationContext = getContext().getApplicationContext();
        mLayoutInflater = ViewUtils.getLayoutInflater(getActivity());
        // The presenter is created before any view lookups, and the wrap adapter must exist before
        // addLayoutHeader and addLayoutFooter run further down.
        mPresenter = new SaleChannelPresenter(this);
        mPresenter.setTopTextView((ITopTextView) this);
        mPresenter.setChangeModeView((IChangeModeView) this);
        mSwipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.sale_channel_refresh);
        // The layout's own load-more gesture is off; paging starts from onScrolled instead.
        mSwipeToLoadLayout.setLoadMoreEnabled(false);
        mSwipeToLoadLayout.setRefreshCompleteDelayDuration(0);
        // The primary edition always allows pull-to-refresh; otherwise only the three channel
        // hosts allow it, following the is_page_refresh_scroll flag.
        if (AppVersionUtils.isPrimaryEdition()) {
            mSwipeToLoadLayout.setRefreshEnabled(true);
        } else {
            if (getActivity() instanceof SaleChannelActivity || getActivity() instanceof SaleSignActivity || getActivity() instanceof SaleTabHomeActivity) {
                mSwipeToLoadLayout.setRefreshEnabled(isPageRefreshScroll);
            } else {
                mSwipeToLoadLayout.setRefreshEnabled(false);
            }
        }
        createHeaderView(view);
        mRecycleView = (RecyclerView) view.findViewById(R.id.channel_swipe_target);
        mRecycleView.setHasFixedSize(true);
        EcoLinearLayoutManager tempLayoutManager = new EcoLinearLayoutManager(getActivity());
        mRecycleView.setLayoutManager(tempLayoutManager);

        mChannelAdapter = new SaleChannelAdapter(getActivity(), mRecycleView);
        mChannelAdapter.setFragment(this);
        mChannelAdapter.setChannelType(getModel());
        mChannelAdapter.setOnExposureRecordListener((OnExposureRecordListener) this);
        // The wrap adapter adds header and footer rows around the channel adapter's data rows.
        mWrapAdapter = new WrapAdapter<SaleChannelAdapter>(mChannelAdapter);
        mRecycleView.setAdapter(mWrapAdapter);
        mLoadingView = (LoadingView) view.findViewById(R.id.sale_channel_loadding_view);
        // Starts with the loading view shown and the list hidden until updateLoadding(false, ...)
        // runs.
        initLoading(true);
        initFloatView(view);
        addLayoutHeader(view);
        addLayoutFooter(view);
        mWrapAdapter.setOnHeaderBindListener(this);
        try {
            TextView textchTextView = (TextView) view.findViewById(R.id.sale_channel_text);
            if (model != null) {
                // Writes the channel name followed by its id into the text view; errors are
                // printed and ignored.
                textchTextView.setText(model.channel_name + model.id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows either the loading view or the refresh layout, never both; when showing it, the
     * loading view gets status 111101.
     */
    protected void initLoading(boolean isshow){
        ViewUtils.setVisible(mSwipeToLoadLayout,!isshow);
        ViewUtils.setVisible(mLoadingView,isshow);
        if(isshow){
            mLoadingView.setStatus(111101);
        }
    }

    private void initFloatView(View view) {
        this.ecoLeftTabLayout = (LinearLayout) view.findViewById(R.id.sale_channel_ecoTabLayout);
        this.mChangeMode = (ImageButton) view.findViewById(R.id.sale_channel_change_mode);
        this.mLinearPercent = (LinearLayout) view.findViewById(R.id.sale_channel_percent);
        this.percent_up = (TextView) view.findViewById(R.id.sale_channel_percent_up);
        this.percent_down = (TextView) view.findViewById(R.id.sale_channel_percent_down);
        // Sign pages show the left tab column unless the sign tab is disabled for this app
        // edition; other pages call isformSign with false.
        if (getModel().isSign) {
            if(!AppVersionUtils.isSignTabDisabled()){
                ViewUtils.setVisible(ecoLeftTabLayout, true);
                addViewForLeftTab(ecoLeftTabLayout);
                isformSign(true,this.ecoLeftTabLayout, this.mLinearPercent);
            }
        } else {
            isformSign(false,this.ecoLeftTabLayout, this.mLinearPercent);
        }
    }

    @Override
    public RelativeLayout.LayoutParams setAkeyParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (getModel().isSign) {
            // The one-key-top view sits 10dp below the bottom on sign pages and 20dp above it
            // elsewhere.
            layoutParams.bottomMargin = DisplayUtils.dip2px(getActivity().getApplicationContext(), -10.0F);
        } else {
            layoutParams.bottomMargin = DisplayUtils.dip2px(getActivity().getApplicationContext(), 20.0F);
        }
        return layoutParams;
    }

    @Override
    public void addLayoutHeader(View view) {
        mHeader = (LinearLayout) mLayoutInflater.inflate(R.layout.header_sale_channel, null);
        mHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        goodPregnancy = (LinearLayout) mHeader.findViewById(R.id.sale_good_pregnancy_layout);
        bannerLayout = (RelativeLayout) mHeader.findViewById(R.id.sale_channel_banner_layout);
        mBannerMask = (LoaderImageView) mHeader.findViewById(R.id.sale_channel_banner_mask);
        mBanner = (Banner) mHeader.findViewById(R.id.sale_channel_banner);
        // Initial banner height is a quarter of the screen height; updateBannerLayout recomputes
        // it from the first banner image.
        mBanner.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.getDisplayMetrics().heightPixels / 4));
        mCategoryView = (CategoryView) mHeader.findViewById(R.id.sale_channel_category_view);
        mShopWindow = (RecyclerView) mHeader.findViewById(R.id.sale_channel_shop_window);
        mLinearH5 = (LinearLayout) mHeader.findViewById(R.id.sale_channel_custom_h5);
        mLinearTopText = (LinearLayout) mHeader.findViewById(R.id.sale_channel_brand_top_text);
        mRelativeTopBar = (RelativeLayout) mHeader.findViewById(R.id.sale_channel_new_goods_bar);
        mRelativeTopText = (RelativeLayout) mHeader.findViewById(R.id.sale_channel_rl_top_text);
        mSlogan = (LoaderImageView) mHeader.findViewById(R.id.sale_channel_slogan);
        mNewtitle = (TextView) mHeader.findViewById(R.id.sale_channel_new_title);
        mNewttag = (TextView) mHeader.findViewById(R.id.sale_channel_brand_item_tag);
        mIvGoods = (ImageView) mHeader.findViewById(R.id.sale_channel_good_recommend);
        mIvGoods.setVisibility(View.GONE);
        mIvGoods.setOnClickListener(this);
        // The whole header layout becomes one header row of the wrap adapter, adapter position 0.
        mWrapAdapter.addHeaderView(mHeader);
    }


    /**
     * 用于初始化优美孕积页--更新标题
     */
    public void updatePregnancyWhiteTitle(boolean isupdate) {

    }

    public LinearLayout getGoodPregnancy() {
        return this.goodPregnancy;
    }

    /**
     * 更新孕积页升级标题栏
     */
    public void updateGoodPregnancy(LinearLayout pregnancyLinearLayout) {

    }

    /**
     * 用于初始化优美孕积页
     */
    private void initPregnancy() {
        // Only the primary and secondary editions act; the pregnancy block is shown when
        // redirect_url contains the good-pregnancy path and hidden otherwise.
        if (AppVersionUtils.isPrimaryEdition() || AppVersionUtils.isSecondaryEdition()) {
            if (!TextUtils.isEmpty(getModel().redirect_url) && getModel().redirect_url.contains("/sale/goodpregnancy")) {
                if (goodPregnancy != null) {
                    ViewUtils.setVisible(goodPregnancy, true);
                    updateGoodPregnancy(goodPregnancy);
                }
             } else {
                ViewUtils.setVisible(goodPregnancy, false);
            }
        }
    }

    private void isPregnancyPage() {
        if (getActivity() == null)
            return;
        if(AppVersionUtils.isPrimaryEdition() || AppVersionUtils.isSecondaryEdition()){
            String name = getActivity().getClass().getSimpleName();
            LogUtils.v(TAG, "===onOffsetChanged=== name = " + name);
            // Matched on the hosting activity's simple class name, ignoring case.
            if ("SaleGoodPregnancyActivity".equalsIgnoreCase(name)) {
                isFromPregnancy = true;
                mSwipeToLoadLayout.setLoadMoreEnabled(false);
            }
        }

    }

    /**
     * Leaving the top calls the title hook with true only on the first drag; returning to the top
     * calls it with false and clears the latch.
     */
    private void resetPregnancyWhiteTitle(boolean isTop) {
        if (AppVersionUtils.isPrimaryEdition() || AppVersionUtils.isSecondaryEdition()) {
            if (!isTop) {
                if (!isDragger) {
                    isDragger = true;
                    updatePregnancyWhiteTitle(true);
                }
            } else {
                updatePregnancyWhiteTitle(false);
                isDragger = false;
            }
        }
    }

    /**
     * Applies a column style: it logs the choice, rebuilds the divider decoration, sets the
     * adapter's item style and installs a new layout manager only when the column count actually
     * changes.
     */
    private void initChangeModel(int style) {
        if (mChannelAdapter == null) {
            return;
        }
        try {
            Map<String, String> map = new HashMap();
            String model = "";
            if (isDouble(style)) {
                model = UrlUtils.getString(R.string.event_tag_line_two);
            } else {
                model = UrlUtils.getString(R.string.event_tag_line_one);
            }
            map.put(UrlUtils.getString(R.string.event_tag_style), model);
            MobclickAgent.onEvent(mApplicationContext, "zxtm-ysqh", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The old decoration is removed first so repeated switches never stack dividers; a
        // decoration is added back only for two columns.
        mRecycleView.removeItemDecoration(mDoubleItemSeparatorDecoration);
        if (isDouble(style)) {
            if (style == 1002) {
                mDoubleItemSeparatorDecoration = new CommonItemDecorationColumns((int) getResources().getDimension(R.dimen.dp_value_8), (int) getResources().getDimension(R.dimen.dp_value_5), (int) getResources().getDimension(R.dimen.dp_value_5), 2);
            } else {
                mDoubleItemSeparatorDecoration = new ItemDecorationColumns(getResources().getDimensionPixelSize(R.dimen.eco_space_s), 2);
            }
        }
        mChannelAdapter.setItemStyle(mCurrentStyle);
        // The current column count is derived from the installed manager, 2 for a grid and 1
        // otherwise, and compared with the new style_type below.
        int mPreStyle;
        if (mRecycleView.getLayoutManager() instanceof GridLayoutManager) {
            mPreStyle = 2;
        } else {
            mPreStyle = 1;
        }
        RecyclerView.LayoutManager manger;
        if (isDouble(style)) {
            getModel().style_type = 2;
            manger = new EcoGridLayoutManager(getActivity(), 2);
            ((EcoGridLayoutManager) manger).setScrollEnabled(isRecyclerScroll);
            mChangeMode.setImageResource(R.drawable.icon_channel_style_single);// 显示单列图标
            mRecycleView.addItemDecoration(mDoubleItemSeparatorDecoration);
        } else {
            getModel().style_type = 1;
            manger = new EcoLinearLayoutManager(getActivity());
            ((EcoLinearLayoutManager) manger).setScrollEnabled(isRecyclerScroll);
            mChangeMode.setImageResource(R.drawable.icon_channel_style_double);// 显示双列图标
        }
        mLayoutManger = manger;
        // For example going from a linear manager (1) to style 1002 on a non-brand channel (2)
        // swaps managers and scrolls back to firstItem; switching to the style already shown
        // leaves the installed manager in place.
        if (mRecycleView != null && mPreStyle != getModel().style_type) {
            mChannelAdapter.setLayoutManager(mLayoutManger);
            mRecycleView.setLayoutManager(mLayoutManger);
            mWrapAdapter.attachRecyclerView(mRecycleView);
            Log.i(TAG, "initChangeModel: styleType = " + mPreStyle + ",getModel().style_type = " + getModel().style_type + ",firstItem = " + firstItem);
            mRecycleView.scrollToPosition(firstItem);
        }
    }

    public boolean isDouble(int style) {
        // Brand channels (type 3) always stay single column even when style 1002 is requested.
        return style == 1002 && getModel().channel_type != 3;
    }

    public boolean isRecyclerScroll() {
        return isRecyclerScroll;
    }

    public void setRecyclerScroll(boolean setScroll) {
        // Applies to the manager held in mLayoutManger, the one created by the latest
        // initChangeModel call.
        this.isRecyclerScroll = setScroll;
        if (mLayoutManger instanceof EcoGridLayoutManager) {
            ((EcoGridLayoutManager) mLayoutManger).setScrollEnabled(isRecyclerScroll);
        } else {
            ((EcoLinearLayoutManager) mLayoutManger).setScrollEnabled(isRecyclerScroll);
        }
    }

    @Override
    public void addLayoutFooter(View view) {
        mFooterView = EcoListviewFooterHelper.createFooterView(LayoutInflater.from(getActivity()), R.layout.footer_sale_channel);
        // The footer starts in its loading state with a loading-more message.
        EcoListviewFooterHelper.updateFooterState(mFooterView, EcoListviewFooterHelper.ListViewFooterState.LOADING, "正在加载更多...");
        mWrapAdapter.addFooterView(mFooterView);
    }

    private View createHeaderView(View view) {
        mHeaderView = (RefreshHeader) view.findViewById(R.id.new_recommend_refresh_header);
        return mHeaderView;
    }

    @Override
    public void initTitle() {
        if (isShowTitlebar) {
            // Falls back to a fixed default title when the channel has no name.
            String channelName = TextUtils.isEmpty(getModel().channel_name) ? "柚子街" : getModel().channel_name;
            titleBarCommon.setTitle(channelName);
            ViewUtils.setVisible(titleBarCommon.getIvLeft(), isShowBackButton);
        } else {
            titleBarCommon.setCustomTitleBar(-1);
        }
    }

    @Override
    public void initListener() {
        mEcoKeyTopView.setOnAKeyTopClickListener(new EcoAKeyTopView.OnAKeyTopClickListener() {
            @Override
            public void OnAKeyTopClick() {
                NodeEventStatistics.onEvent("top");
                keyTopView();
            }
        });
        mChangeMode.setOnClickListener(this);
        mLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingView.setStatus(111101);
                refreshFragment();
            }
        });
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh is forwarded only when ActionGate allows it, given whether
                // content is currently shown.
                if (ActionGate.allow(mLoadingView, hasData())) {
                    pullRefresh(true);
                }
            }
        });
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The callback only clears the flag; pages are requested from onScrolled.
                mSwipeToLoadLayout.setLoadingMore(false);
            }
        });
        mWrapAdapter.setOnAdjustSpanSizeListener(new WrapAdapter.OnAdjustSpanSizeListener() {
            @Override
            public boolean isFullSpan(int position) {
                // Any view type of 10000 or more, which includes the end marker, market and
                // sign-entry rows, spans the full width in the two-column grid.
                return mChannelAdapter.getBrandItem(position).viewType >= 10000 || mChannelAdapter.getBrandItem(position).viewType == 15556 || mChannelAdapter.getBrandItem(position).viewType == 15555;
            }
        });
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        mEcoKeyTopView.setScrollIdle(true);
                        isScroll = false;
                        // After scrolling past row 12 the key-top button replaces the progress
                        // counter once scrolling stops.
                        if (postionItem >= 12) {
                            mEcoKeyTopView.show();
                            mLinearPercent.setVisibility(View.INVISIBLE);
                        }
                        // Back at the top, the title is restored and other components are told
                        // through ChannelTopEvent.
                        if (!mRecycleView.canScrollVertically(-1)) {
                            resetPregnancyWhiteTitle(true);
                            EventBus.getDefault().post(new ChannelTopEvent(true));
                        }
                        // Each idle state records exposures for newly revealed market rows.
                        sendBiAgent();
                    }
                    break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:// 用户拖动
                    {
                        isScroll = true;
                        resetPregnancyWhiteTitle(false);
                    }
                    break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = 0;
                // GridLayoutManager is checked first because it is also a LinearLayoutManager.
                if (mRecycleView.getLayoutManager() instanceof GridLayoutManager) {
                    firstItem = ((GridLayoutManager) mRecycleView.getLayoutManager()).findFirstVisibleItemPosition();
                    lastVisibleItem = ((GridLayoutManager) mRecycleView.getLayoutManager()).findLastVisibleItemPosition();
                } else if (mRecycleView.getLayoutManager() instanceof LinearLayoutManager) {
                    firstItem = ((LinearLayoutManager) mRecycleView.getLayoutManager()).findFirstVisibleItemPosition();
                    lastVisibleItem = ((LinearLayoutManager) mRecycleView.getLayoutManager()).findLastVisibleItemPosition();
                }
                // Position 0 is ignored, so postionItem keeps its last positive value.
                if (lastVisibleItem > 0) {
                    postionItem = lastVisibleItem;
                }
                // Rows left below the viewport; for example 40 data rows with the last visible at
                // 32 leaves 8, under PRE_MAX, so loadMore runs unless a load or refresh is in
                // progress or hasMore is false.
                int inVisableCount = mChannelAdapter.getDataCount() - lastVisibleItem;
                Log.i(TAG, "onScrolled: inVisableCount = " + inVisableCount + ",  getRealCount = " + mChannelAdapter.getDataCount() + ",  lastVisibleItem = " + lastVisibleItem);
                Log.i(TAG, "onScrolled: isLoadingMore = " + mSwipeToLoadLayout.isLoadingMore() + ",  isRefreshing = " + mSwipeToLoadLayout.isRefreshing() + ",  hasMore = " + hasMore + ", pageIndex = " + pageIndex);
                if (!mSwipeToLoadLayout.isLoadingMore() && !mSwipeToLoadLayout.isRefreshing() & hasMore && inVisableCount < PRE_MAX) {
                    loadMore();
                }
                // The mode button is hidden while the header is the first visible row.
                showHideViewChangeMode(firstItem);
                try {
                    // Below row 12 both the counter and the key-top button are hidden; while the
                    // user drags further down the counter shows the adjusted position.
                    if (postionItem < 12) {
                        mLinearPercent.setVisibility(View.INVISIBLE);
                        mEcoKeyTopView.hideKeyTop();
                    } else if (isScroll) {
                        percent_up.setText(String.valueOf(getpostionItem(postionItem)));
                        mLinearPercent.setVisibility(View.VISIBLE);
                        mEcoKeyTopView.hideKeyTop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    final boolean hasData() {
        // Content counts as shown once the loading view is GONE.
        return mLoadingView != null && mLoadingView.getVisibility() == View.GONE;
    }

    private void resetBiStartItem() {
        startItem = 0;
    }

    /**
     * Records one exposure for each market row (view type 15556) between startItem and the last
     * visible position that has not been counted, then moves startItem forward.
     */
    private void sendBiAgent() {
        int lastVisibleItemPosition = startItem;
        // The cast holds for both managers because GridLayoutManager extends LinearLayoutManager.
        int visibleCount = ((LinearLayoutManager) mRecycleView.getLayoutManager()).findLastVisibleItemPosition();
        if(visibleCount<=lastVisibleItemPosition){
            return;
        }
        // The loop stops before the last visible position; the next pass starts there because
        // startItem becomes visibleCount.
        for(;lastVisibleItemPosition<visibleCount;lastVisibleItemPosition++){
            try {
                ChannelBrandItemDo brandItemDo = mChannelAdapter.getBrandItem(lastVisibleItemPosition);
                // exposureTimes marks the item object as counted, so scrolling back over it
                // records nothing.
                if (brandItemDo != null && brandItemDo.viewType == 15556 && brandItemDo.exposureTimes == 0) {
                    brandItemDo.exposureTimes++;
                    if (brandItemDo.youFindMarketModel != null && brandItemDo.youFindMarketModel.you_special_subject != null) {
                        long marketId = brandItemDo.youFindMarketModel.you_special_subject.id;
                        ExposureStatisticsManager.getInstance().record(1, marketId);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        startItem = visibleCount;
    }

    /**
     * Turns an adapter position into the item number shown in the counter by skipping the rows
     * stored under position-map keys 3 and 4. For example with key 3 at 5, key 4 at 30 and
     * position 40 the result is 38, capped at totalitems.
     */
    private int getpostionItem(int positon) {
        int offPosition = 0;
        if (mChannelAdapter.getPositionMap().size() > 0) {
            int footerPosition = 0;
            if (mChannelAdapter.getPositionMap().indexOfKey(3) >= 0) {
                footerPosition = mChannelAdapter.getPositionMap().get(3, 0);
                if (footerPosition != 0 && positon >= footerPosition) {
                    offPosition++;
                }
            }
            if (mChannelAdapter.getPositionMap().indexOfKey(4) >= 0) {
                footerPosition = mChannelAdapter.getPositionMap().get(4, 0);
                if (footerPosition != 0 && positon >= footerPosition) {
                    offPosition++;
                }
            }
        }
        if (positon - offPosition >= totalitems) {
            return totalitems;
        }
        return positon - offPosition;
    }

    private void loadMore() {
        Log.i(TAG, "loadMore: onScrolled getBrandState = " + mPresenter.getBrandState());
        // Only one page request at a time: the presenter must be idle and the server must have
        // reported more pages.
        if (mPresenter.isIdle() && hasMore) {
            mSwipeToLoadLayout.setLoadingMore(true);
            // If page 1 is already on screen but pageIndex was not advanced, the request goes for
            // page 2 so page 1 is not fetched twice.
            if (mChannelAdapter.getItemCount() > 0 && pageIndex == 1) {
                pageIndex = 2;
            }
            LogUtils.i(TAG, "onLoadMore: pageIndex = " + pageIndex);
            mPresenter.loadChannelItemList(false, pageIndex, getModel().id, getModel().channel_type);
        }
    }

    private void keyTopView() {
        // Does nothing on an empty list; otherwise resets the tracked positions, scrolls to the
        // top and broadcasts KeyTopEvent.
        if (mChannelAdapter != null && mChannelAdapter.getItemCount() > 0) {

            MobclickAgent.onEvent(mApplicationContext, "zxtm-db");
            firstItem = 0;
            postionItem = 0;
            ecoKeyTopAction(mRecycleView, false);
            resetPregnancyWhiteTitle(true);
            EventBus.getDefault().post(new KeyTopEvent(true));
        }
    }

    @Override
    public void refreshFragment(boolean fromUser) {
        // The presenter exists only after initView, so earlier calls are ignored.
        if (mPresenter == null) {
            return;
        }
        mPresenter.refreshChannel(fromUser, getModel().id, getModel().channel_type);
    }

    @Override
    public void refreshFragment() {
        // After the base refresh the list is scrolled back to the top.
        super.refreshFragment();
        hideTopView();
    }

    public void handleHomeRefresh() {
        // Same reload as pullRefresh without the swipe-layout guards: header data, page 1 of the
        // item list (home list on the home tab) and the pregnancy block.
        if (ActionGate.allow(mLoadingView, true)) {
            if (mPresenter != null) {
                mPresenter.refreshHeaderData(true, getModel().id, getModel().channel_type);
                pageIndex = 1;
                if (model != null && model.position == 0) {
                    mPresenter.loadHomeItemList(true, pageIndex, this.getModel().id, this.getModel().channel_type);
                } else {
                    mPresenter.loadChannelItemList(true, pageIndex, getModel().id, getModel().channel_type);
                }
                initPregnancy();
            }
            hideTopView();
        }
    }

    public boolean isCanScrollVertically() {
        if (mRecycleView != null) {
            // True while the list is not at its top.
            return mRecycleView.canScrollVertically(-1);
        }
        return false;
    }

    /**
     * 通知首页或者专题页顶部。
     */
    public void homeNotifyToScrollTop() {
        if (mRecycleView != null && mRecycleView.canScrollVertically(-1)) {
            mEcoKeyTopView.hideKeyTop();
            // fling(0, 0) stops a running fling before the jump, so the list does not keep moving
            // after scrollToPosition.
            mRecycleView.fling(0, 0);
            firstItem = 0;
            mRecycleView.scrollToPosition(firstItem);
        }
    }

    final void pullRefresh(boolean fromUser) {
        // Skips while views are missing, while a refresh is already running unless the user
        // started it, and during load-more.
        if (mSwipeToLoadLayout == null) {
            return;
        }
        if (!fromUser && mSwipeToLoadLayout.isRefreshing()) {
            return;
        }
        if (mSwipeToLoadLayout.isLoadingMore()) {
            return;
        }
        // Requests within 2000 ms of the last accepted one on this view are treated as repeats and
        // rejected.
        if (mPresenter.isIdle() && !ViewUtils.isFastClick(mSwipeToLoadLayout, R.id.swipe_refresh_tag, 2000L)) {
            if (fromUser) {
                mHeaderView.refreshHeadder();
            }
            mSwipeToLoadLayout.setRefreshing(true);
            mPresenter.refreshHeaderData(true, getModel().id, getModel().channel_type);
            pageIndex = 1;
            if (model != null && model.position == 0) {
                mPresenter.loadHomeItemList(true, pageIndex, this.getModel().id, this.getModel().channel_type);
            } else {
                mPresenter.loadChannelItemList(true, pageIndex, this.getModel().id, this.getModel().channel_type);
            }
            initPregnancy();
        } else {
            if (mLoadingView.getVisibility() == View.VISIBLE) {
                updateLoadding(true, false);
            }
            mSwipeToLoadLayout.setRefreshing(false);
        }
    }

    /**
     * Resets the tracked positions so the counter and key-top button restart from the top.
     */
    private void hideTopView() {
        firstItem = 0;
        postionItem = 0;
        mRecycleView.scrollToPosition(firstItem);
    }

    @Override
    public void changeViewStyle(int brandStyle, int likeHomeStype, int love, boolean listStyleSwitch) {
        this.listStyleSwitchs = listStyleSwitch;
        mAStyle = 102;
        mBStyle = 1002;
        mCurrentStyle = (brandStyle == 1) ? mAStyle : mBStyle;
        if (listStyleSwitch) {
            if (CacheUtils.getInstance().getInt("sale_home_style_switch", 0) != 0) { // 如果本地有缓存样式
                int cacheStyle = CacheUtils.getInstance().getInt("sale_home_style_switch", 0);
                mCurrentStyle = (cacheStyle == 1) ? mAStyle : mBStyle;
                if (model != null && model.position == 0) {
                    refreshSignEntryData(null, cacheStyle, true, false);
                }
            } else {
                if (model != null && model.position == 0) {
                    refreshSignEntryData(null, brandStyle, true, false);
                }
            }
        } else {
            if (model != null && model.position == 0) {
                refreshSignEntryData(null, brandStyle, true, false);
            }
        }
        // Stored per channel id; changeModel only acts on channels where switching was allowed
        // here.
        CacheUtils.getInstance().putBoolean("sale_sys_list_stylechannel" + getModel().id, listStyleSwitch);
        initChangeModel(mCurrentStyle);

    }

    @Override
    public void changeModel(int brand, boolean fromUser) {
        if (CacheUtils.getInstance().getBoolean("sale_sys_list_stylechannel" + getModel().id, false)) {
            mCurrentStyle = (brand == 1) ? mAStyle : mBStyle;
            initChangeModel(mCurrentStyle);
            if (model != null && model.position == 0) {
                refreshSignEntryData(null, brand, true, false);
            }
        }
    }

    private void showHideViewChangeMode(int firstVisibleItem) {
        // At the top the button stays hidden; further down it is shown only when switching is
        // allowed.
        if (firstVisibleItem == 0) {
            ViewUtils.setVisible(mChangeMode, false);
        } else {
            ViewUtils.setVisible(mChangeMode, listStyleSwitchs);
        }
    }

    @Override
    public boolean isBrand() {
        return getModel().channel_type == 3;
    }

    @Override
    public void updateFooterView(String footerUrl, String footerHint) {
        String afterHint = TextUtils.isEmpty(footerHint) ? getResources().getString(R.string.sale_channel_footer_default_str) : footerHint;
        mChannelAdapter.getTempItem().footerUrl = footerUrl;
        mChannelAdapter.getTempItem().footerStr = afterHint;
    }

    @Override
    public void updateLoadding(boolean isLoad, boolean fromUser) {
        // The loading view and the list are shown exclusively; the loading status depends on
        // whether a network connection exists.
        mLoadingView.setVisibility(isLoad ? View.VISIBLE : View.GONE);
        mSwipeToLoadLayout.setVisibility(isLoad ? View.GONE : View.VISIBLE);
        if (isLoad) {
            if (NetworkUtils.isConnected(getActivity())) {
                mLoadingView.setStatus(20200001);
            } else {
                mLoadingView.setStatus(30300001);
            }
        }
    }

    private void stopLoading() {
        // The header reset is posted so it runs after the layout has handled the end of the
        // refresh.
        if (mSwipeToLoadLayout.isRefreshing()) {
            mSwipeToLoadLayout.setRefreshing(false);
            mHeaderView.post(new Runnable() {
                @Override
                public void run() {
                    mHeaderView.reset();
                }
            });
        }
        if (mSwipeToLoadLayout.isLoadingMore()) {
            mSwipeToLoadLayout.setLoadingMore(false);
        }
    }

    /**
     * 加载失败
     */
    @Override
    public void loadFail(int code, String msg, boolean isRefresh) {
        // Online with no data shows the error view, online with data only shows a toast, offline
        // defers to the presenter.
        stopLoading();
        if (NetworkUtils.isConnected(getContext())) {
            if (mChannelAdapter.getDataCount() <= 0) {
                updateLoadding(true, false);
            } else {
                ToastUtils.showToast(getContext(), getContext().getResources().getString(R.string.load_fail));
            }
        } else {
            mPresenter.showNoNetwork();
        }
    }

    @Override
    public void updateChannelTag(boolean isChanged, String newEncrypt) {
        if(isChanged &&!TextUtils.isEmpty(getModel().encrypt)){
            if(TextUtils.isEmpty(newEncrypt)){
                return;
            }
            boolean ishaschager = !getModel().encrypt.equals(newEncrypt);
            if(ishaschager){
                getModel().encrypt = newEncrypt;
                refreshFragment();
            }
        }else{
            getModel().encrypt = newEncrypt;
        }
    }

    @Override
    public void updateBanner(List<SaleBannerDo> list, String mask, boolean fromUser) {
        boolean isSuccess = false;
        // Shown only for a non-empty list, and on sign pages only while the cached banner_switch
        // is on (default true).
        if (list != null && (list == null || list.size() != 0) && (!getModel().isSign || (getModel().isSign&& CacheUtils.getInstance().getBoolean("banner_switch",true)))) {
            isSuccess = true;
            ViewUtils.setVisible(bannerLayout, true);
            updateLoadding(false, fromUser);
            final List<SaleBannerDo> banners = list;
            // The banner height is taken from the first image and passed to the image loader.
            int bannerLayoutHeight = updateBannerLayout(banners.get(0));
            int limit = 6;//限制最大显示6
            // At most 6 images are used; for example 8 banners give 6 pages.
            int maxLength = list.size() > limit ? limit : list.size();
            String[] imageUrlArray = new String[maxLength];
            for (int i = 0; i < maxLength; i++) {
                imageUrlArray[i] = list.get(i).picture_url;
            }
            // Several images auto-play every 5000 ms with an indicator; a single image gets no
            // indicator style.
            if (maxLength > 1) {
                mBanner.setDelayTime(5000).setBannerStyle(1).setIndicatorGravity(7).setImageLoader(new BannerImageLoader(bannerLayoutHeight));
            } else {
                mBanner.setBannerStyle(0).setImageLoader(new BannerImageLoader(bannerLayoutHeight));
            }
            mBanner.update(Arrays.asList(imageUrlArray));
            mBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    try {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put(UrlUtils.getString(R.string.event_tag_belongs_channel), getModel().id + "");
                        MobclickAgent.onEvent(getContext(), "zxtm-banner", map);
                        MobclickAgent.onEvent(getContext(), "zxtm-banner" + position, map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Clicks index the captured list, so positions come from the displayed pages,
                    // which are its first maxLength entries.
                    SaleBannerDo bannerDo = banners.get(position);
                    if (bannerDo != null) {
                        try {
                            String channeName = getModel().channel_name;
                            NodeEventStatistics.getInstance().putParam("position", position + 1);
                            if (!TextUtils.isEmpty(channeName)) {
                                NodeEventStatistics.getInstance().putParam("channel", channeName);
                            }
                            NodeEventStatistics.getInstance().putParam("goal", bannerDo.redirect_url);
                            NodeEventStatistics.onEvent("picture");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        UrlRouter.open(getActivity(), bannerDo.redirect_url);
                    }
                }
            });
            final int bannerMaxLength = maxLength;
            mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    lastBannerIndex = position;
                    // Banner exposure counts only while the header row is first visible and the
                    // fragment is visible.
                    if (firstItem == 0 && isVisible()) {
                        try {
                            ExposureRecordDo recordBanner = ExposureRecordDo.get("banner", String.valueOf(position));
                            // Maps the page position back into the list range; with 3 banners,
                            // position 1 gives index 0 and position 0 gives index 2.
                            int current = (position - 1 + bannerMaxLength) % bannerMaxLength;
                            recordBanner.banner_id = String.valueOf(banners.get(current).id);
                            // Banner exposures use ids from 10000 upward, apart from categories at
                            // 20000 and shop windows at 30000.
                            exposureRecord(position + 10000, recordBanner);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // The mask overlay is loaded only when the value matches a web URL.
            if (!TextUtils.isEmpty(mask) && Patterns.WEB_URL.matcher(mask).matches()) {
                updateBannerMask(mBannerMask, mask);
            }
        }

        if (!isSuccess) {
            ViewUtils.setVisible(bannerLayout, false);
        }

    }

    public void updateBannerMask(LoaderImageView imageView, String mask) {
        if (imageView == null||TextUtils.isEmpty(mask)) {
            return;
        }
        ImageLoadOptions options = new ImageLoadOptions();
        options.defaultHolder = R.drawable.banner_cover_icon;
        options.failHolder = R.drawable.banner_cover_icon;
        options.backgroundHolder = R.drawable.bg_transparent;
        options.scaleType = ImageView.ScaleType.FIT_XY;//全区域
        // GIF masks are loaded with animation enabled.
        if(GifUtils.isGif(mask)){
            options.animate = true;
        }

        ImageLoader.getInstance().display(getContext(), imageView, mask, options, null);
    }

    /**
     * Scales the banner to the screen width using the size parsed from the image URL. For example
     * a 750x300 image on a 1080-pixel-wide screen gives 432; above 2000 the height becomes a third
     * of the screen height, and without a size a quarter.
     */
    private int updateBannerLayout(SaleBannerDo bannerDo) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBanner.getLayoutParams();
        int[] size = ImageSizeParser.parseSize(bannerDo.picture_url);
        if (size != null && size.length == 2) {
            params.height = DisplayUtils.getScreenWidth(getActivity().getApplicationContext()) * size[1] / size[0];
            if (params.height > 2000) {
                params.height = DisplayUtils.getScreenHeight(getActivity().getApplicationContext()) / 3;
            }
        } else {
            params.height = DisplayUtils.getScreenHeight(getActivity().getApplicationContext()) / 4;
        }
        int bannerHeight = params.height;
        mBanner.requestLayout();
        return bannerHeight;
    }

    @Override
    public void updateCategory(List<SaleCategoryDO> categorys, boolean fromUser) {
        boolean isSuccess = false;
        // The category strip needs at least 4 entries; otherwise it is hidden.
        if (categorys != null && (categorys == null || categorys.size() >= 4)) {
            isSuccess = true;
            ViewUtils.setVisible(mCategoryView, true);
            updateLoadding(false, fromUser);
            mCategoryView.updateCategory(categorys);
            final List<SaleCategoryDO> finalCategoryList = categorys;
            mCategoryView.setOnItemClickListener(new CategoryView.OnCategoryItemClickListener() {
                @Override
                public void categoryItemClick(int position) {
                    String mCategoryName = finalCategoryList.get(position).categroy_name;
                    NodeEventStatistics.getInstance().putParam("position", position + 1);
                    NodeEventStatistics.getInstance().putParam("category", mCategoryName);
                    NodeEventStatistics.onEvent("icon");
                    SaleCategoryDO mSaleCategoryDO = finalCategoryList.get(position);
                    try {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put(UrlUtils.getString(R.string.event_tag_belongs_channel), getModel().id + "");
                        MobclickAgent.onEvent(getContext(), "zxtm-category", map);
                        MobclickAgent.onEvent(getContext(), "zxtm-category" + (position + 1), map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    UrlRouter.open(getActivity(), mSaleCategoryDO.redirect_url);
                }
            });

            // Records exposures for every category as ids 20001, 20002 and so on.
            int mCategoryLength = mCategoryView.getCategoryAdapter().getCount();
            for (int i = 0; i < mCategoryLength; i++) {
                ExposureRecordDo recordCategory = ExposureRecordDo.get("category", String.valueOf(i + 1));
                recordCategory.functional_category_id = ((SaleCategoryDO) mCategoryView.getCategoryAdapter().getItem(i)).id + "";
                exposureRecord(i + 1 + 20000, recordCategory);
            }
        }
        if (!isSuccess) {
            ViewUtils.setVisible(mCategoryView, false);
        }
    }

    @Override
    public void updateShopWindow(LinkedList<ShopWindowModel> mShopWindowList, boolean fromUser) {
        // An empty or null list hides the shop window and leaves any existing adapter as it was.
        if (mShopWindowList == null || mShopWindowList.size() == 0) {
            ViewUtils.setVisible(mShopWindow, false);
            return;
        }
        ViewUtils.setVisible(mShopWindow, true);
        updateLoadding(false, fromUser);
        setShopWindowPositions(mShopWindowList);
        if (mCountDownManager == null) {
            mCountDownManager = new CountDownManager();
        }
        // The adapter is built once and refreshed in place afterwards; the flag passed is true
        // when the channel type is not 3.
        if (mShopWindowAdapter == null) {
            boolean isBrand = getModel().channel_type != 3;
            mShopWindowAdapter = new ShopWindowAdapter(getActivity(), mShopWindowList, mCountDownManager, isBrand, 0);
            mShopWindowAdapter.setSwipeToLoadLayout(mSwipeToLoadLayout);
            mShopWindow.setLayoutManager(new EcoLinearLayoutManager(getActivity()));
            mShopWindow.setNestedScrollingEnabled(false);
            mShopWindowAdapter.setChannelInfo(getModel().id, getModel().channel_name);
            mShopWindow.setAdapter(mShopWindowAdapter);
        } else {
            mShopWindowAdapter.updateData(mShopWindowList);
        }
    }


    /**
     * Encodes each shop-window activity as (window index + 1) * 100 + style * 10 + (activity index
     * + 1); for example the first activity of the first window with style 2 gives 121.
     */
    private void setShopWindowPositions(List<ShopWindowModel> mShopWindowList) {
        if (shopWindowPositions == null) {
            shopWindowPositions = new ArrayList<>();
        } else {
            shopWindowPositions.clear();
        }
        for (int i = 0; i < mShopWindowList.size(); i++) {
            List<ShopWindowActivityModel> activity_list = mShopWindowList.get(i).activity_list;
            if (activity_list != null && activity_list.size() != 0) {
                for (int j = 0; j < activity_list.size(); j++) {
                    // Activities missing a picture or a link are left out of the exposure list.
                    if (TextUtils.isEmpty(activity_list.get(j).picture_url) || TextUtils.isEmpty(activity_list.get(j).redirect_url)) {
                        continue;
                    } else {
                        shopWindowPositions.add((i + 1) * 100 + mShopWindowList.get(i).style * 10 + (j + 1));
                    }
                }
            }
        }
    }

    private boolean checkCustomH5ItemDOValid(SaleCustomPageDo customPageDo) {
        int height = 0;
        boolean result = true;
        // Valid only when the page object exists and has a positive height.
        if (customPageDo == null || (height = customPageDo.height) <= 0) {
            result = false;
        }
        return result;
    }

    /**
     * h5
     */
    @Override
    public void updateCustomH5(SaleCustomPageDo customPageDo, boolean fromUser) {
        // Only hides the H5 block for missing or invalid data; nothing here makes it visible.
        if (mLinearH5 == null || !checkCustomH5ItemDOValid(customPageDo)) {
            ViewUtils.setVisible(mLinearH5, false);
        }
    }

    @Override
    public void updateCompleteHeader(boolean isHeader) {
        if (mRecycleView == null) {
            return;
        }
        firstItem = ((LinearLayoutManager) mRecycleView.getLayoutManager()).findFirstVisibleItemPosition();
        if (firstItem == 0) {
            if (mBanner.getVisibility() == View.VISIBLE) {
                try {
                    ExposureRecordDo recordBanner = ExposureRecordDo.get("banner", String.valueOf(lastBannerIndex));
                    exposureRecord(lastBannerIndex + 10000, recordBanner);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mCategoryView.getVisibility() == View.VISIBLE) {
                int mCategoryLength = mCategoryView.getCategoryAdapter().getCount();
                for (int i = 0; i < mCategoryLength; i++) {
                    try {
                        ExposureRecordDo recordCategory = ExposureRecordDo.get("category", String.valueOf(i + 1));
                        recordCategory.functional_category_id = ((SaleCategoryDO) mCategoryView.getCategoryAdapter().getItem(i)).id + "";
                        exposureRecord(i + 1 + 20000, recordCategory);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (mShopWindow.getVisibility() == View.VISIBLE) {
                if (shopWindowPositions == null) {
                    // Without shop-window positions the method stops here, after banner and
                    // category records.
                    return;
                }
                int activityLength = shopWindowPositions.size();
                for (int m = 0; m < activityLength; m++) {
                    String exposureShopActivityLocal = String.valueOf(shopWindowPositions.get(m));
                    // Three-digit codes get a leading zero, so 121 is recorded as "0121" with id
                    // 30121.
                    if (exposureShopActivityLocal.length() == 3) {
                        exposureShopActivityLocal = "0" + exposureShopActivityLocal;
                    }
                    ExposureRecordDo recordShopWindow = ExposureRecordDo.get("shopwindow", exposureShopActivityLocal);
                    exposureRecord(shopWindowPositions.get(m) + 30000, recordShopWindow);
                }
            }
        }

    }

    @Override
    public void updateTopText(String strtop, boolean fromUser) {
        boolean isSuccess = false;
        // Outside SaleChannelActivity only the home tab (position 0) shows top text.
        if (getModel().position != 0 && !(getActivity() instanceof SaleChannelActivity)) {
            return;
        }
        // Text is shown only for user-started updates; any other call hides the whole top bar.
        if (fromUser) {
            isSuccess = true;
            ViewUtils.setVisible(mRelativeTopBar, true);
            ViewUtils.setVisible(mRelativeTopText, true);
            ViewUtils.setVisible(mSlogan, false);
            mNewtitle.setText(strtop);
        }
        if (isSuccess == false) {
            ViewUtils.setVisible(mRelativeTopBar, false);
        }
    }

    @Override
    public void updateSlogan(String mSlogan) {
        // Same restriction as updateTopText: home tab or SaleChannelActivity.
        if (getModel().position != 0 && !(getActivity() instanceof SaleChannelActivity)) {
            return;
        }
        ViewUtils.setVisible(mRelativeTopBar, true);
        ViewUtils.setVisible(mRelativeTopText, false);
        ViewUtils.setVisible(this.mSlogan, true);
        int width = DisplayUtils.getScreenWidth(AppContextHolder.getContext());
        // Height defaults to 30dp; a size parsed from the slogan URL sets it by aspect ratio, for
        // example 1080 wide with 750x100 gives 144.
        int height = getResources().getDimensionPixelOffset(R.dimen.dp_value_30);
        int[] size = ImageSizeParser.parseSloganSize(mSlogan);
        if (size != null && size.length == 2) {
            height = (int) ((float) width * size[1] / size[0]);
        }

        ImageLoadUtils.loadImage(getContext(), this.mSlogan, mSlogan, ImageLoadUtils.getScaleType(mSlogan), width, height);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mSlogan.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        this.mSlogan.setLayoutParams(layoutParams);
    }

    @Override
    public void updateCoinNumber(String hint) {

    }

    @Override
    public void updateYouMarket(YouFindMarketModel mYouFindMarketModel) {
        ChannelBrandItemDo youMarketDo = null;
        if (mYouFindMarketModel != null) {
            youMarketDo = new ChannelBrandItemDo();
            youMarketDo.viewType = 15556;
            youMarketDo.youFindMarketModel = mYouFindMarketModel;
            youMarketDo.listPosition = mYouFindMarketModel.you_special_subject.showPosition;
            boolean hasSignEntry = mChannelAdapter.hasSignEntry();
            Log.i(TAG, "addMarketToItemList updateYouMarket: hasSignEntry = " + hasSignEntry);
            // A market row at an odd position needs a patch; for example position 7 gives true and
            // 8 gives false.
            youMarketDo.needPatched = (youMarketDo.listPosition % 2 != 0);
        }
        if (youMarketDo != null && mSignEntryMarketDo != null) {
            // At equal positions the sign entry is queued first; otherwise both are sorted by
            // position and reversed, so the larger position comes first.
            if (youMarketDo.listPosition == mSignEntryMarketDo.listPosition) {
                mTotalMarketList.add(mSignEntryMarketDo);
                mTotalMarketList.add(youMarketDo);
            } else {
                mTotalMarketList.add(youMarketDo);
                mTotalMarketList.add(mSignEntryMarketDo);
                Collections.sort(mTotalMarketList, (o1, o2) -> {
                    return Integer.compare(o1.listPosition, o2.listPosition);
                });
                Collections.reverse(mTotalMarketList);
            }
        } else {
            if (youMarketDo != null) {
                mTotalMarketList.add(youMarketDo);
            }
            if (mSignEntryMarketDo != null) {
                mTotalMarketList.add(mSignEntryMarketDo);
            }
        }
        // Page 1 with no new items means listStart 0 and listEnd equal to the current data count;
        // entries targeting a position beyond the loaded data stay queued.
        boolean insertSuccess = this.addMarketToItemList(null, 1, true);
        LogUtils.d("testinsert", "updateYouMarket   insertSuccess: " + insertSuccess + " pageIndex: " + pageIndex + " mTotalMarketList: " + mTotalMarketList.size() + " getItemCount: " + mChannelAdapter.getItemCount());
        if (insertSuccess) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateSignEntryView(SignEntryModel signEntryModel, boolean isRefresh) {
        if (mTotalMarketList == null) {
            mTotalMarketList = new ArrayList<>();
        } else {
            mTotalMarketList.clear();
        }
        if (mSignEntryMarketDo != null) {
            mSignEntryMarketDo = null;
        }
        int cacheStyle = CacheUtils.getInstance().getInt("sale_home_style_switch", 0);
        if (signEntryModel != null) {
            ChannelBrandItemDo signEntryDo = new ChannelBrandItemDo();
            signEntryDo.viewType = 15555;
            signEntryModel.mCurrentStyle = cacheStyle;
            signEntryDo.signEntryModel = signEntryModel;
            signEntryDo.listPosition = 0;
            if (!isRefresh) {
                mTotalMarketList.add(signEntryDo);
            } else {
                mSignEntryMarketDo = signEntryDo;
            }
            // The cached style travels with the entry so the row can draw the same column mode as
            // the list.
            refreshSignEntryData(signEntryModel, cacheStyle, false, isRefresh);
        } else {
            refreshSignEntryData(null, cacheStyle, false, isRefresh);
        }
    }

    /**
     * @param signEntryModel
     * @param cacheStyle
     * @param signEntryStart 签到显示的位置（true为切换显示样式的时候）
     */
    private void refreshSignEntryData(SignEntryModel signEntryModel, int cacheStyle, boolean signEntryStart, boolean isRefresh) {
        if (mChannelAdapter == null) {
            return;
        }
        // Only the first sign-entry row in the list is handled: it receives new data, gets the new
        // style, or is removed when no data came back.
        LinkedList<ChannelBrandItemDo> currentItems = mChannelAdapter.getItems();
        if (currentItems != null && currentItems.size() > 0) {
            boolean hasUpdateSignEntryView = false;
            for (int i = 0; i < currentItems.size(); i++) {
                ChannelBrandItemDo current = currentItems.get(i);
                if (15555 == current.viewType) {
                    if (signEntryModel != null) { // >> refreshSignEntry 后将数据更新
                        current.signEntryModel = signEntryModel;
                        mWrapAdapter.notifyDataSetChanged();
                        hasUpdateSignEntryView = true;
                    } else {
                        if (signEntryStart) { // signEntryModel 为null && signEntryStart >> 风格发生变化
                            if (current.signEntryModel != null) {
                                current.signEntryModel.mCurrentStyle = cacheStyle;
                                mWrapAdapter.notifyDataSetChanged();
                            }
                            break;
                        } else { // 需要移除>> updateSignEntryData
                            currentItems.remove(i);
                            mWrapAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                }
            }
            // When no row existed to update, a newly loaded entry is spliced in from the queue for
            // the current page.
            if (!hasUpdateSignEntryView && signEntryModel != null && !signEntryStart && !isRefresh) { // 需要添加到将要显示的值的队列中
                boolean isMarketUpdated = addMarketToItemList(null, pageIndex, false);
                if (isMarketUpdated) {
                    mWrapAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * @param items
     * @param pagerIndex
     * @param folderLocation 是否是折叠的位置0流水会开始的位置，1绝对位置
     * @return
     */
    private boolean addMarketToItemList(List<ChannelBrandItemDo> items, int pagerIndex, boolean folderLocation) {
        // Market entries go into the list only when their target position is below listEnd.
        // Entries that do not fit stay in mTotalMarketList with hasInserted false and are tried
        // again on a later call. listStart is 0 for page 1; for later pages it is the number of
        // data items already shown. With items null, listEnd is the number of data items shown.
        int listStart = pagerIndex == 1 ? 0 : mChannelAdapter.getDataCount();
        int listEnd = items == null ? mChannelAdapter.getDataCount() : listStart + items.size();
        boolean insertSucess = false;
        if (mTotalMarketList != null && mTotalMarketList.size() > 0) {
            for (int i = 0; i < mTotalMarketList.size(); i++) {
                ChannelBrandItemDo brandItemDo = mTotalMarketList.get(i);
                if (brandItemDo.hasInserted) {
                    continue;
                }
                // Sign entries target position 0, or 1 when appended outside a folded page while a
                // market row already leads the list; market rows target their configured
                // showPosition.
                int positon = 0;
                if (brandItemDo.viewType == 15555) {
                    positon = 0;
                    if (!folderLocation) {
                        LinkedList<ChannelBrandItemDo> currentItems = mChannelAdapter.getItems();
                        if (currentItems != null && currentItems.size() > 0 && 15556 == currentItems.get(0).viewType) {
                            positon = 1;
                        }
                    }
                } else if (brandItemDo.viewType == 15556) {
                    positon = brandItemDo.youFindMarketModel.you_special_subject.showPosition;
                }
                // For example a market row at 25 is placed only once at least 26 data rows exist
                // or will exist after this page.
                if (positon < listEnd) {
                    if (items != null) {
                        // Index into the new page; for example listStart 20, target 25 and a sign
                        // entry already shown gives 6.
                        int index = positon - listStart + (listStart > 0 && mChannelAdapter.hasSignEntry() ? 1 : 0);
                        Log.i(TAG, "addMarketToItemList: index = " + index + ",position = " + positon + ",itemCount = " + listStart);
                        if (index >= 0 && index < items.size()) {
                            ChannelBrandItemDo headItemDo = items.get(0);
                            ChannelBrandItemDo insertItemDo = items.get(index);
                            // Rows at or before position 10 on the first page keep the needPatched
                            // value they arrived with.
                            boolean isImageOrInside = (listStart == 0 && positon <= 10);
                            if (insertItemDo.sttag_type != 5 && !isImageOrInside) {
                                if (headItemDo.sttag_type == 5) {
                                    int preExposureTimes = 0;
                                    for (int j = 0; j < items.size(); j++) {
                                        if (items.get(j).sttag_type == 5) {
                                            preExposureTimes++;
                                        } else {
                                            break;
                                        }
                                    }
                                    // Leading rows with sttag_type 5 are counted and the count
                                    // raised to at least 10; for example target 13, 3 such rows
                                    // and listStart 0 gives (13 - 10 - 0) % 2 = 1, so needPatched
                                    // is true.
                                    preExposureTimes = preExposureTimes < 10 ? 10 : preExposureTimes;
                                    brandItemDo.needPatched = ((positon - preExposureTimes - listStart) % 2 != 0);
                                } else {
                                    // Without a leading type-5 row the parity is taken from the
                                    // adapter's special count instead.
                                    int preExposureTimes = mChannelAdapter.getSpecialCount();
                                    brandItemDo.needPatched = ((positon - preExposureTimes) % 2 == 1);
                                }
                            }
                            // The row that the market item pushes down is flagged as patched.
                            if ((brandItemDo.viewType == 15556) && brandItemDo.needPatched) {
                                items.get(index).isPatchedGood = true;
                            }
                            Log.i(TAG, "addMarketToItemList:add  marketItem.position = " + positon + ",viewType = " + brandItemDo.viewType + ", needPatched = " + brandItemDo.needPatched);
                            items.add(index, brandItemDo);
                            brandItemDo.hasInserted = true;
                            insertSucess = true;
                        }else if(index<0){//有部分数据可能在头部
                            Log.i(TAG, "addMarketToItemList: position = " + positon + ",realItem = " + mChannelAdapter.getDataCount());
                            if (positon < mChannelAdapter.getDataCount()) {
                                int installPosition = positon;
                                if(mChannelAdapter.getBrandItem(positon).sttag_type!= 5&&brandItemDo.viewType<10000){
                                    installPosition++;
                                }
                                // A sign entry at the head shifts every later insertion by one;
                                // for example target 4 installs at 5.
                                if(positon!=0&&mChannelAdapter.getBrandItem(0).viewType==15555){
                                    installPosition++;
                                }
                                Log.i(TAG, "addMarketToItemList: installPosition = " + installPosition);
                                if (brandItemDo.viewType == 15556 && brandItemDo.needPatched) {
                                    mChannelAdapter.getBrandItem(installPosition).isPatchedGood = true;
                                }else if((brandItemDo.viewType == 15555)&&listStart>0){ //需要将签到移除
                                    int signEntryPosition=-1;
                                    if(mChannelAdapter.getBrandItem(0).viewType==15555){
                                        signEntryPosition = 0;
                                    }else if(listStart>1&&mChannelAdapter.getBrandItem(1).viewType==15555){
                                        signEntryPosition = 1;
                                    }
                                    Log.i(TAG, "addMarketToItemList: signEntryPosition = " + signEntryPosition);
                                    if(signEntryPosition>=0){
                                        mChannelAdapter.getItems().remove(signEntryPosition);
                                        installPosition = signEntryPosition;
                                    }
                                }
                                Log.i(TAG, "addMarketToItemList: add marketItem.installPosition = " + installPosition + ",viewType = " + brandItemDo.viewType + ", needPatched = " + brandItemDo.needPatched);
                                mChannelAdapter.getItems().add(installPosition, brandItemDo);
                                brandItemDo.hasInserted = true;
                                insertSucess = true;

                            }
                        }
                    } else {
                        // With no new page the target must fall inside the rows already shown, and
                        // the item goes into the adapter's list at exactly that position.
                        if (positon < mChannelAdapter.getDataCount()) {
                            if ((brandItemDo.viewType == 15556) && brandItemDo.needPatched) {
                                mChannelAdapter.getBrandItem(positon).isPatchedGood = true;
                            }
                            mChannelAdapter.getItems().add(positon, brandItemDo);
                            brandItemDo.hasInserted = true;
                            insertSucess = true;
                        }
                    }
                }
            }
        }
        return insertSucess;
    }

    @Override
    public void updateItemList(ChannelBrandListDo channelBrandListDo, boolean isRefresh, boolean fromUser) {
        Log.i(TAG, "updateData:onScrolled addMarketToItemList isRefresh = " + isRefresh);
        if (channelBrandListDo == null || channelBrandListDo.item_list == null) {
            // Presenter load state 3 is set here and tested by the last line to decide whether the
            // error view stays up.
            mPresenter.setLoadState(3);
            if (isRefresh) {
                if (mPresenter.getLoadState() == 3) {
                    loadFail(-1, getResources().getString(R.string.load_fail), isRefresh);
                }
                mWrapAdapter.setFooterVisible(false);
            }
            stopLoading();
            LogUtils.i(TAG, "updateCouponsItems onScrolled : 刷新失败");
            return;
        }
        Log.i(TAG, "updateItemList:   onScrolled: item_list.size = " + channelBrandListDo.item_list.size() + " hasmore = " + channelBrandListDo.has_more);
        hasMore = channelBrandListDo.has_more;
        if (channelBrandListDo.item_list.size() == 0 && isRefresh) {
            mPresenter.setLoadState(3);
            if (mPresenter.getLoadState() == 3) {
                loadFail(-1, getResources().getString(R.string.load_fail), isRefresh);
                stopLoading();
                return;
            }
        }
        try {
            // Once the last row is the end marker (view type 10003), further non-refresh pages are
            // dropped.
            if (mChannelAdapter.getDataCount() > 0 && !isRefresh
                    && mChannelAdapter.getBrandItem(mChannelAdapter.getItemCount() - 1).viewType == 10003) {
                stopLoading();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            LogUtils.i(TAG, "updateItemList:pageIndex start isRefresh = " + isRefresh + "  pageIndex = " + pageIndex);
            // A refresh restarts at page 1; pageIndex then becomes 2 after the page is applied.
            if (isRefresh) {
                mChannelAdapter.clearData();
                pageIndex = 1;
            }
            updateItemListView(channelBrandListDo, isRefresh);
            pageIndex++;
        } catch (Exception e) {
            e.printStackTrace();
        }

        stopLoading();

        // The loading view remains only when no rows exist and the load state is 3.
        updateLoadding(mChannelAdapter.getDataCount() != 0 ? false : (mPresenter.getLoadState() == 3 ? true : false), isRefresh);
    }

    private void updateItemListView(ChannelBrandListDo channelBrandListDo, boolean isRefresh) {
        if (mChannelAdapter != null) {
            mChannelAdapter.setItemStyle(mCurrentStyle);
        }
        // Style value 2 also switches the adapter's section style to 6.
        if (mCurrentStyle == 2) {
            mChannelAdapter.setSectionStyle(6);
        }
        // Brand channels show the top text only when the page has no slogan picture.
        if (getModel().channel_type == 3) {
            if (TextUtils.isEmpty(channelBrandListDo.slogan_picture)) {
                initHeadView(mLinearTopText, channelBrandListDo.top_text);
            } else {
                ViewUtils.setVisible(mLinearTopText, false);
            }

        }
        this.mChannelAdapter.setHistoryInfo(channelBrandListDo.history_descript, channelBrandListDo.history_icon);
        hasMore = channelBrandListDo.has_more;

        // Duplicates are removed from item_list in place, so finalItemDoList is the same list
        // object and the end marker added to item_list below ends up in it.
        List<ChannelBrandItemDo> finalItemDoList = removeRepeateData(channelBrandListDo.item_list);
        if (!hasMore) {
            mWrapAdapter.setFooterVisible(false);
            if (channelBrandListDo.item_list == null) {
                channelBrandListDo.item_list = new ArrayList<>();
            }
            int itemCount = mChannelAdapter.getItemCount();
            // The end marker (view type 10003) is appended only if the list does not already end
            // with one.
            if (itemCount == 0 || (itemCount > 0 && mChannelAdapter.getBrandItem(itemCount - 1).viewType != 10003)) {
                ChannelBrandItemDo temp = mChannelAdapter.getTempItem();
                temp.isItemEnd = true;
                temp.viewType = 10003;
                channelBrandListDo.item_list.add(temp);
                addMarketToItemList(finalItemDoList, pageIndex, true);
                mChannelAdapter.setItems(finalItemDoList);
                int foot = 4;
                // Stores the item count under key 4, which getpostionItem subtracts when numbering
                // rows.
                mChannelAdapter.putPositionOffset(foot, mChannelAdapter.getItemCount());
            } else {
                mChannelAdapter.getTempItem().isItemEnd = false;
                addMarketToItemList(finalItemDoList, pageIndex, true);
                mChannelAdapter.setItems(finalItemDoList);
            }
        } else {
            mWrapAdapter.setFooterVisible(true);
            mChannelAdapter.getTempItem().isItemEnd = false;
            addMarketToItemList(finalItemDoList, pageIndex, true);
            mChannelAdapter.setItems(finalItemDoList);
        }
        mWrapAdapter.notifyDataSetChanged();

        // After a refresh the list jumps to the top and, 500 ms later, the market exposure scan
        // restarts from position 0.
        if (isRefresh) {
            mRecycleView.scrollToPosition(0);
            mRecycleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetBiStartItem();
                    sendBiAgent();
                }
            },500);
        }
        totalitems = channelBrandListDo.total;//设置全部商品数量
        percent_down.setText(String.valueOf(channelBrandListDo.total));
    }

    /**
     * Drops incoming items whose non-empty item_id matches an item already in the adapter; items
     * without an id are kept and the caller's list is modified.
     */
    private List<ChannelBrandItemDo> removeRepeateData(List<ChannelBrandItemDo> item_list) {
        List<ChannelBrandItemDo> tempList = mChannelAdapter.getItems();
        if (tempList != null) {
            Iterator<ChannelBrandItemDo> it = item_list.iterator();
            while (it.hasNext()) {
                ChannelBrandItemDo currentDO = it.next();
                for (int i = 0; i < tempList.size(); i++) {
                    ChannelBrandItemDo tempDO = tempList.get(i);
                    if (!StringUtils.isEmpty(currentDO.item_id)) {
                        if (currentDO.item_id.equals(tempDO.item_id)) {
                            it.remove();
                            break;
                        }
                    }
                }
            }

        }
        return item_list;
    }

    protected void initRedEnvelope() {
    }

    protected void updateBrandTitle() {
    }

    public void initHeadView(LinearLayout layout, String text) {
        // A blank text hides the layout; otherwise it is rebuilt from scratch on every call.
        if (StringCheckUtils.isBlank(text)) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        layout.removeAllViews();

        // Each non-blank segment becomes a single-line red label, and segments after the first are
        // prefixed with an icon.
        String[] texts = UrlUtils.split(text, "<爱心>");
        for (int i = 0; i < texts.length; i++) {
            if (StringCheckUtils.isBlank(texts[i])) {
                continue;
            }
            TextView view = new TextView(getActivity());
            view.setTextSize(16);
            view.setTextColor(getActivity().getResources().getColor(R.color.eco_red_b));
            view.setSingleLine();
            if (i != 0) {
                view.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.apk_ic_mark), null, null, null);
            }
            view.setPadding(0, 0, 10, 0);
            view.setGravity(Gravity.CENTER);
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setText(texts[i]);
            layout.addView(view);
        }
    }

    @Override
    public boolean isActive() {
        // True only while attached to an activity and not detached.
        return isAdded() && !isDetached();
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        updateCompleteHeader(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.sale_channel_change_mode) {// 改变单双列模式
            // The divider is removed before the change so a new decoration is not added on top of
            // it.
            mRecycleView.removeItemDecoration(mDoubleItemSeparatorDecoration);
            if (listStyleSwitchs) {
                mCurrentStyle = (mCurrentStyle == mAStyle) ? mBStyle : mAStyle;
                int mCacheStyle = (mCurrentStyle == mAStyle) ? 1 : 2;
                CacheUtils.getInstance().putInt("sale_home_style_switch", mCacheStyle);
                if (onChangeModelListener != null) {
                    onChangeModelListener.changeModel(mCacheStyle, true);
                } else {
                    if (getActivity() instanceof SaleChannelActivity) {
                        changeModel(mCacheStyle, true);
                    }
                }
                if (model != null && model.position == 0) {
                    refreshSignEntryData(null, mCacheStyle, true, false);
                }
            }
            NodeEventStatistics.onEvent("showtype");
        } else if (id == R.id.sale_channel_loadding_view) {//重复加载
            mLoadingView.setStatus(111101);
            refreshFragment();
        }
    }

    /**
     * Records exposures for every visible data row, mapping wrap-adapter positions through
     * getAdjustedPosition, and for the header when it is the first visible row.
     */
    private void updateExposureReord() {
        if (mChannelAdapter == null) {
            return;
        }
        if (!isUserVisible()) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecycleView.getLayoutManager();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        if (firstVisibleItem == 0) {
            updateCompleteHeader(false);
        }
        int startPosition = mChannelAdapter.getAdjustedPosition(firstVisibleItem);
        int endPosition = mChannelAdapter.getAdjustedPosition(lastVisibleItem);
        for (; startPosition <= endPosition; startPosition++) {
            mChannelAdapter.recordExposure(startPosition);
        }
    }

    private String getItemName(int position) {
        ChannelBrandItemDo brandItemDo = mChannelAdapter.getBrandItem(position);
        if (brandItemDo != null) {
            return brandItemDo.name;
        }
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Banner auto-play runs only between onStart and onStop.
        mBanner.startAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Exposures are recorded on resume only while visible and when the exposure manager is
        // enabled.
        if (isVisible() && mRecycleView != null && mChannelAdapter != null && getExposureRecordManager().isEnabled()) {
            updateExposureReord();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i(TAG, "QuavolixBiAgent onHiddenChanged: visable = " + isVisible() + "，name = " + getModel().channel_name);
        boolean isShow = !hidden;
        try {
            // Reports the change to the analytics agent, passing true when the fragment becomes
            // hidden.
            QuavolixBiAgent.onFragmentPageChange(this, !isShow);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A pending refresh flag is consumed once when the fragment is shown again.
        if (!hidden && shouidRefresh) {
            shouidRefresh = false;
            refreshFragment(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mBanner.stopAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "QuavolixBiAgent onPause: visable = " + isVisible() + ", hidden = " + isHidden() + ", isUserVisible = " + isUserVisible() + "，name = " + getModel().channel_name);
        // Spinners are cleared when pausing so they are not still running on return.
        if (mSwipeToLoadLayout.isRefreshing()) {
            mSwipeToLoadLayout.setRefreshing(false);
        }
        if (mSwipeToLoadLayout.isLoadingMore()) {
            mSwipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCountDownManager != null) {
            // Releases the countdown manager shared with the shop-window adapter.
            mCountDownManager.release();
        }
    }

    public OnChangeModelListener getOnChangeModelListener() {
        return onChangeModelListener;
    }

    public void setOnChangeModelListener(OnChangeModelListener onChangeModelListener) {
        this.onChangeModelListener = onChangeModelListener;
    }

    public void onEventMainThread(LoginStateEvent event) {
        // A full refresh when the adapter asks for one; otherwise only the home tab reloads its
        // list from page 1.
        if (mChannelAdapter != null && mChannelAdapter.hasSignEntry()) {
            refreshFragment();
        } else {
            if (model != null && model.position == 0) {
                pageIndex = 1;
                mPresenter.loadHomeItemList(true, pageIndex, getModel().id, getModel().channel_type);
            }
        }
    }

    @Override
    public void showUserPhoto(RoundedImageView view) {
        UserPhotoManager.getInstance().showUserPhoto(getActivity(), view);
    }

    public void onEventMainThread(SignDataEvent<LoginEvent> event) {
        // After a sign-in event sign pages reload their sign data, the home tab reloads page 1,
        // and a successful event with data posts SignRefreshEvent.
        if (event != null && event.isSuccess() && mSignView != null && getModel().isSign) {
            mSignView.loadSignData();
        }
        if (model != null && model.position == 0) {
            pageIndex = 1;
            mPresenter.loadHomeItemList(true, pageIndex, getModel().id, getModel().channel_type);
        }
        if (event != null && event.isSuccess() && event.data != null) {
            EventBus.getDefault().post(new SignRefreshEvent());
        }
    }

    public void onEventMainThread(PregnancyEvent event) {
        if (event != null && mSwipeToLoadLayout != null) {
            boolean isFromPregnancy = this.isFromPregnancy;
        }
    }

    public void onEventMainThread(YoubiSignedEvent event) {
        // Only the home tab reloads its sign entry, for either of the two sign event types.
        if (event != null && ("ad_youbi_signed".equals(event.type) || "youbi_signed".equals(event.type))) {
            if (model != null && model.position == 0) {
                mPresenter.loadSignEntry(false);
            }
        }
    }

    public void onEventMainThread(SignEntryConsumedEvent event) {
        // Only the home tab reloads its sign entry when the entry has been consumed.
        if (event != null && "sign_entry_consumed_event".equals(event.type)) {
            if (model != null && model.position == 0) {
                mPresenter.loadSignEntry(false);
            }
        }
    }

    @Override
    public void changeViewModel(int style, boolean isSwitch, boolean fromUser) {
    }

    @Override
    public void updateSignView() {
    }
}
