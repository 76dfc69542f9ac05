/*
 * Shows a sale home page as one scrolling screen. A header made of the title bar, banner, category
 * grid, shop window, slogan and top text sits above a ViewPager of channel fragments, with one tab
 * strip inline and a second tab strip in a sticky header. initData observes channel and top-market
 * data from HomeViewModel and asks SaleHomePresenter2 to load the home data, and results come back
 * through view callbacks such as updateChannelTypeList, updateBanner, updateCategory and
 * updateTabColor. Scroll offsets from NestedScrollView fade the sticky header in, and
 * pull-to-refresh reloads the top market and the current channel fragment. The isSaleHomePage
 * flag, read from the arguments in onCreate, picks page type 1 or 3 for every request, while
 * button clicks are handed to AspectJFixAspect with a join point and onClickBody holds their
 * handling.
 */
package com.oblatia.ecomain.ui.sale;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.util.ImageSizeParser;
import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.event.SignDataEvent;
import com.oblatia.ecobase.manager.AutoNotifyManager;
import com.oblatia.ecobase.manager.CountDownManager;
import com.oblatia.ecobase.manager.DialogManger;
import com.oblatia.ecobase.manager.PresentUcoinPromptDataManager;
import com.oblatia.ecobase.manager.SaleSwitchManager;
import com.oblatia.ecobase.model.NotificationDo;
import com.oblatia.ecobase.model.NotificationModel;
import com.oblatia.ecobase.model.SaleBannerDo;
import com.oblatia.ecobase.model.SaleCategoryDO;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.model.SaleCustomPageDo;
import com.oblatia.ecobase.model.ShopWindowModel;
import com.oblatia.ecobase.model.TaeTopNotifyModel;
import com.oblatia.ecobase.model.TodaySaleNotifyModel;
import com.oblatia.ecobase.model.TopTitleButtonDo;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.AppUtils;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecobase.utils.ColorParseUtils;
import com.oblatia.ecobase.utils.GradientBitmapUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.view.CategoryView;
import com.oblatia.ecobase.view.ClipboardDialog;
import com.oblatia.ecobase.view.TabView;
import com.oblatia.ecobase.view.TimeTabView;
import com.oblatia.ecobase.view.nestedscroll.NestedScrollHelper;
import com.oblatia.ecobase.view.nestedscroll.NestedScrollView;
import com.oblatia.ecobase.widget.imageloader.BannerImageLoader;
import com.oblatia.ecobase.widget.scrollablelayout.ScrollableHelper;
import com.oblatia.ecobase.widget.swipetoloadlayout.RefreshHeader;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.controller.TodaySaleNotifyAdController;
import com.oblatia.ecomain.model.SaleHomeDo;
import com.oblatia.ecomain.presenter.BStyleHelper;
import com.oblatia.ecomain.presenter.SaleHomePresenter2;
import com.oblatia.ecomain.presenter.view.IHomeBstyleHeaderView;
import com.oblatia.ecomain.presenter.view.ISaleHomeBStyleView;
import com.oblatia.ecomain.presenter.view.IViewInit;
import com.oblatia.ecomain.presenter.view.OnChangeModelListener;
import com.oblatia.ecomain.presenter.view.OnShowItemChangeListener;
import com.oblatia.ecomain.ui.adapter.SaleHomeBStyleAdapter;
import com.oblatia.ecomain.ui.adapter.ShopWindowAdapter;
import com.oblatia.ecomain.utils.NotificationUtils;
import com.oblatia.ecomain.view.NoviceBubbleDialog;
import com.oblatia.ecomain.vm.HomeViewModel;
import com.oblatia.framework.common.AppVersionUtils;
import com.oblatia.framework.app.AppContextHolder;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.common.TitleBarCommon;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.eco.architect.factory.ViewModelFactoryHolder;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecobase.utils.ClipboardUtils;
import com.oblatia.ecobase.utils.ActionGate;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Description : B风格首页FragMent
 */
public class SaleHomeBStyleFragment extends EcoBaseFragment implements View.OnClickListener,
        PtrHandler, ScrollableHelper.ScrollableContainer, IHomeBstyleHeaderView,
        ISaleHomeBStyleView, IViewInit, OnChangeModelListener, OnShowItemChangeListener {

    private static final String TAG = SaleHomeBStyleFragment.class.getSimpleName();
    /**
     * Descriptor made once when the class loads and shared by all instances; onClick pairs it with
     * the live fragment and clicked view through Factory.makeJP.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory joinPointFactory = new Factory("SaleHomeBStyleFragment.java", SaleHomeBStyleFragment.class);
        clickJoinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1",
                "onClick",
                "com.oblatia.ecomain.ui.sale.SaleHomeBStyleFragment",
                "android.view.View",
                "v", "", "void"), 685);
    }

    protected TitleBarCommon homeTitleBar;
    protected RelativeLayout bannerLayout;
    protected Banner mBanner;
    protected LoaderImageView mBannerMask;
    /**
     * Created in initView with this fragment as both of its views. initData, loadData, loadFail
     * and onRefreshBegin call it without a null check, so they rely on initView having run first.
     */
    private SaleHomePresenter2 mPresenter;
    //interface
    private TodaySaleNotifyAdController mAdNotifyController = null;
    private NestedScrollView mNestedScrollView;
    private HomeViewModel mHomeViewModel;
    private SaleHomeBStyleAdapter homeAdapter;
    private CountDownManager mCountDownManager;
    private BStyleHelper bstyleHelper;
    /**
     * Alpha last given to updateTabGradient. Only a repeat of 255 is skipped, so any other value
     * is applied again even when unchanged.
     */
    private int lastAlpha;
    private int lastBannerIndex;
    private int firstItem;
    /**
     * Despite the name, onHiddenChanged sets this true when the fragment becomes hidden and false
     * when it is shown again; updataNotify only pops notifications while it is false.
     */
    private boolean mFragmentIsVisible;
    private LayoutInflater mLayoutInflater;
    private PtrClassicFrameLayout mReFreshLayout;
    private ShopWindowAdapter mShopWindowAdapter;
    private TextView mTopText;

    /**
     * The bundle may carry the boolean "is_sale_home_page", which getIntentData reads; without it
     * the page acts as the sale home page.
     */
    public static SaleHomeBStyleFragment newInstance(Bundle bundle) {
        SaleHomeBStyleFragment fragment = new SaleHomeBStyleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments first, because initTitle, initData and the view callbacks all branch
        // on isSaleHomePage.
        getIntentData();
        PresentUcoinPromptDataManager.getInstance(AppContextHolder.getContext()).setShowPrompt(false);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_sale_home_bstyle;
    }

    @Override
    protected void beforeInitView(View view) {
        super.beforeInitView(view);
        registerPromptPages(TAG);
    }

    /**
     * 是否为特卖首页
     */
    private boolean isSaleHomePage = true;

    // B风格新增view
    private LinearLayout mContainer;
    private CategoryView mCategoryView;
    private LinearLayout mLinearH5;
    private RecyclerView mShopWindow;
    private LoaderImageView mImageSlogan;
    private LinearLayout mHeaderContainer;
    private LinearLayout mEmptyHeader;//置顶广告显示后，TabLayout所在处的占位布局
    private RelativeLayout mTabHeader; //sale_home_tab_title_context
    private RelativeLayout mTabTitle; //home_tab_title
    private TabLayout mHeaderTablayout;//home_tab_title_tablayout
    private ImageButton mTabImageButton;//home_tab_title_imgbtn
    private RelativeLayout mTopNotify;
    private LoadingView mLoadingView;
    /**
     * True while tabs are being rebuilt. The first onTabSelected after setupWithViewPager clears
     * it and skips the scroll to the sticky position, so reloading the channel list does not make
     * the page jump; updateChannelTypeList sets it again before each rebuild.
     */
    private boolean isDefaultTabSelected = true;

    private ViewPager mViewPager;
    private boolean isShowNewMemberAd = false;
    private TabLayout mTablayout;

    private RelativeLayout channelListTitle;
    private RelativeLayout relativeTabLayout;//sale_home_relative_tablayout
    private ImageButton mChannelButton;//home_dialog_channel_imgbtn
    private ImageButton mImageButton;//sale_home_bstyle_tab_imgbtn

    private int tabBgColor;
    /**
     * Background colour handed to the channel list as "bgColor". It stays 0 until updateTabColor
     * runs, which also copies tabBgColor into it when only the tab colour differs from the
     * default.
     */
    private int spreadBgColor;
    private int tabBgStartColor;
    /**
     * Background of the selected sticky tab. It is one object shared with whichever tab view holds
     * it, so updateTabGradient compares by identity, and fading it with setAlpha fades that tab.
     */
    private Drawable tabActiveDrawable;
    /**
     * Bottom-gradient background of the sticky header's arrow button, rebuilt by initData and by
     * updateTabColor whenever the tab colour is non-zero.
     */
    private Drawable showButtomDrawable;
    private int tabActiveShallowColor;
    private int tabActiveColor;
    private int mTabHeaderHeight; //tableLayout置顶后，所剩高度
    private int mTabHeaderArrowWidth;
    /**
     * Half of this height is the cut-off in onClickBody for treating the inline tab strip as
     * already at the top.
     */
    private int mSloganTextHeight;
    private LinearLayout mBrandTopText;
    private int mTabLayoutHeight;
    /**
     * 底部TabLayout 的高度
     */
    private int mTabBottomHeight;

    @Override
    protected void initView(View view) {
        super.initView(view);
        mLayoutInflater = ViewUtils.getLayoutInflater(getActivity());
        mAdNotifyController = new TodaySaleNotifyAdController(getActivity());
        FrameLayout frameContainer = (FrameLayout) view.findViewById(R.id.frame_container);
        mAdNotifyController.attachContainer(frameContainer);
        mPresenter = new SaleHomePresenter2(this, this);
        // ViewModelProviders scopes the view model to this fragment, so the observers added in
        // initData receive what loadChannelTypeList and loadTopMarket post for as long as the
        // fragment lives.
        mHomeViewModel = ViewModelProviders.of(this, ViewModelFactoryHolder.getFactory()).get(HomeViewModel.class);
        bstyleHelper = new BStyleHelper(getContext());
        //初始化PtrFrameLayout 刷新头部
        mReFreshLayout = view.findViewById(R.id.sale_home_pull_to_refresh);
        RefreshHeader header = new RefreshHeader(getActivity());
        mReFreshLayout.setHeaderView(header);
        mReFreshLayout.addPtrUIHandler(header);
        // setPtrHandler(this) below makes checkCanDoRefresh decide when a pull may start and makes
        // onRefreshBegin run the reload. Keeping the header while refreshing leaves the indicator
        // visible until refreshComplete is called.
        mReFreshLayout.setEnabledNextPtrAtOnce(true);
        mReFreshLayout.setLastUpdateTimeRelateObject(this);
        mReFreshLayout.setPtrHandler(this);
        mReFreshLayout.setKeepHeaderWhenRefresh(true);
        mNestedScrollView = view.findViewById(R.id.nested_scroll_view);
        // container is initialised where it is declared, so it is ready here. It looks up the
        // current channel's scrollable view on each call, which keeps nested scrolling pointed at
        // the visible page after swipes.
        mNestedScrollView.setCurrentScrollableContainer(container);
        /**B风格新加头部*/
        relativeTabLayout = (RelativeLayout) view.findViewById(R.id.sale_home_relative_tablayout);
        mTablayout = (TabLayout) view.findViewById(R.id.sale_home_bstyle_tablayout);
        mViewPager = (ViewPager) view.findViewById(R.id.sale_home_bstyle_viewpager);
        mContainer = (LinearLayout) view.findViewById(R.id.sale_home_container);
        mHeaderContainer = (LinearLayout) view.findViewById(R.id.sale_home_header_container);//头部总布局
        mTopNotify = (RelativeLayout) view.findViewById(R.id.sale_home_top_notify);
        mLoadingView = (LoadingView) view.findViewById(R.id.sale_home_loading_view);
        homeTitleBar = (TitleBarCommon) view.findViewById(R.id.sale_home_titlebar);
        bannerLayout = (RelativeLayout) view.findViewById(R.id.sale_home_banner_layout);
        mBannerMask = view.findViewById(R.id.sale_home_banner_mask);
        mBanner = view.findViewById(R.id.sale_home_banner);
        // Starts the banner at a quarter of the display height, for example 480 px on a display
        // 1920 px tall; updateBanner later resizes it from the first banner image.
        mBanner.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ViewUtils.getDisplayMetrics().heightPixels / 4));
        mCategoryView = view.findViewById(R.id.sale_home_category_view);
        mLinearH5 = (LinearLayout) view.findViewById(R.id.sale_home_custom_h5);
        mShopWindow = view.findViewById(R.id.sale_home_shop_window);
        mImageSlogan = (LoaderImageView) view.findViewById(R.id.sale_home_slogan);
        mEmptyHeader = (LinearLayout) view.findViewById(R.id.sale_home_empty_header);
        mTopText = (TextView) view.findViewById(R.id.sale_home_top_text);
        mBrandTopText = (LinearLayout) view.findViewById(R.id.sale_home_brand_top_text);
        mImageButton = (ImageButton) view.findViewById(R.id.sale_home_bstyle_tab_imgbtn);
        // Looks up the sticky header views and reads the dimension values that the scroll listener
        // in initListener compares against.
        initTabTitle(view);
    }

    @Override
    protected void initLogic(Bundle savedInstanceState) {
        super.initLogic(savedInstanceState);
        initTitle();
        initListener();
        // loadData treats this status as a load in progress and returns early, so a retry tap
        // cannot start a second request on top of this first one. updateLoadding replaces the
        // status once results or errors arrive.
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.setStatus(111101);
    }

    @Override
    protected void initData() {
        super.initData();
        // Page type is 1 when isSaleHomePage is true and 3 otherwise; loadData and loadTopMarket
        // use the same mapping.
        int tempPageType = isSaleHomePage ? 1 : 3;
        // Loading emissions are skipped. A finished result, even one with null data, is handed to
        // the presenter view's updateChannelTypeList, which decides between the error view and the
        // tabs.
        mHomeViewModel.getChannelTypeList().observe(this, result -> {
            if (result.isLoading()) return;
            mPresenter.getView().updateChannelTypeList(result.data);
        });
        mHomeViewModel.loadChannelTypeList(tempPageType);
        //初始化非资源位
        mHomeViewModel.getTopMarket().observe(this, result -> {
            if (result.isLoading()) return;
            // The third argument is true only when data arrived and carries its refresh flag, so a
            // null result never counts as a refresh.
            mPresenter.updateTopMarket(result.data, tempPageType,
                    result.data != null && result.data.refresh);
        });
        // Both branches load the home data. Only the sale home page, outside the sign activities
        // and with the sale switch on, also requests a notification.
        if (isSaleHomePage) {
            mPresenter.loadHomeData(tempPageType);
            if (!isSaleSignPage() && SaleSwitchManager.getInstance().isSwitchOn()) {
                mPresenter.requestNotification();
            }
        } else {
            mPresenter.loadHomeData(tempPageType);
        }

        // Default colours from resources; updateTabColor later overwrites tabBgColor,
        // tabActiveShallowColor and tabActiveColor with server values.
        tabBgColor = getResources().getColor(R.color.tab_bg_color);
        tabActiveShallowColor = getResources().getColor(R.color.tab_active_bg_shallow_color);
        tabActiveColor = getResources().getColor(R.color.tab_active_bg_color);
        int o20 = getResources().getDimensionPixelSize(R.dimen.dp_20);

        //默认tab选中背景
        Bitmap bitmap = GradientBitmapUtils.createGradientBitmap(new int[]{tabActiveShallowColor, tabActiveColor}, o20, false);
        // The selected-tab background starts as a gradient from the shallow active colour to the
        // full active colour across the dp_20 size.
        tabActiveDrawable = new BitmapDrawable(bitmap);
        tabBgStartColor = getResources().getColor(R.color.tab_bg_start_color);
        int tab_bg_center_color = getResources().getColor(R.color.tab_bg_center_color);
        //底部渐变布局默认渐变色
        bitmap = GradientBitmapUtils.createBottomGradientBitmap(new int[]{tabBgColor, tabBgColor, tabBgStartColor}, o20, false);
        showButtomDrawable = new BitmapDrawable(bitmap);

    }

    @Override
    public void getIntentData() {
        // isSaleHomePage keeps its default of true when there are no arguments, and getBoolean
        // also falls back to true when the key is absent.
        Bundle mBundle = getArgs();
        if (mBundle != null) {
            isSaleHomePage = mBundle.getBoolean("is_sale_home_page", true);
        }
    }

    /**
     * Picks one of three title layouts. The sale home page with the sale switch on gets the search
     * bar, recoloured in white style, with the novice bubble queued once. The sale home page with
     * the switch off gets the top bar on white or red, and every other page gets the top bar on
     * white.
     */
    @Override
    public void initTitle() {
        getTitleBar().setCustomTitleBar(-1);
        if (isSaleHomePage) {
            if (SaleSwitchManager.getInstance().isSwitchOn()) {
                homeTitleBar.setCustomTitleBar(R.layout.titlebar_sale_home_bstyle);
                bstyleHelper.initTitleBar(homeTitleBar, getActivity());
                if (bstyleHelper.isWhiteStyle()) {
                    LinearLayout linearLayout = (LinearLayout) homeTitleBar.findViewById(R.id.titlebar_bstyle_container);
                    ImageView mSearchIcon = homeTitleBar.findViewById(R.id.iv_search_icon);
                    TextView title = homeTitleBar.findViewById(R.id.titlebar_bstyle_title);
                    if (linearLayout != null) {
                        ViewUtils.setBackground(linearLayout, R.drawable.apk_all_white);
                    }
                    LinearLayout mSearchLayout = homeTitleBar.findViewById(R.id.titlebar_bstyle_search_container);
                    //设置搜索栏图标的输入框颜色

                    if (AppVersionUtils.isYqStyleApp() || AppVersionUtils.isYqStyleSubApp()) {
                        mSearchIcon.setImageResource(R.drawable.search_edit_left_yq_icon);
                    } else if (AppVersionUtils.isGrayTitleApp()) {
                        mSearchIcon.setImageResource(R.drawable.search_edit_left_gray_icon);
                    } else {
                        mSearchIcon.setImageResource(R.drawable.search_edit_left_input_icon);
                    }
                    ViewUtils.setBackground(mSearchLayout, R.drawable.home_gray_round);
                    ViewUtils.setTextColor(getActivity(), title, R.color.black_b);
                }
                //新手引导气泡
                if (CacheUtils.getInstance().getBoolean("isFirstShowBubble_320", true)) {
                    // The flag is cleared before the dialog is queued, so the bubble is offered at
                    // most once for this cache, even if showing it fails.
                    CacheUtils.getInstance().putBoolean("isFirstShowBubble_320", false);
                    if (mNoviceDialog == null) {
                        mNoviceDialog = new NoviceBubbleDialog(getActivity(), false);
                    }
                    // Goes through the shared DialogManger queue rather than calling show
                    // directly; showNext then displays the next queued dialog.
                    DialogManger.getInstance().addDialog(mNoviceDialog, 1);
                    DialogManger.getInstance().showNext();
                }
            } else {
                homeTitleBar.setCustomTitleBar(R.layout.titlebar_sale_home_bstyle_top);
                RelativeLayout view = (RelativeLayout) homeTitleBar.findViewById(R.id.brand_titlebar_bstyle_title);
                if (view != null) {
                    if (bstyleHelper.isWhiteStyle()) {
                        ViewUtils.setBackground(view, R.drawable.apk_all_white);
                    } else {
                        view.setBackgroundResource(R.color.eco_red_b);
                    }
                }
            }
        } else {
            homeTitleBar.setCustomTitleBar(R.layout.titlebar_sale_home_bstyle_top);
            RelativeLayout view = (RelativeLayout) homeTitleBar.findViewById(R.id.brand_titlebar_bstyle_title);
            if (view != null) {
                ViewUtils.setBackground(view, R.drawable.apk_all_white);
            }
        }
        addViewAtFirst(mTopNotify);
    }

    /**
     * 初始化顶部吸顶Tab标题栏
     *
     * @param view
     */
    private void initTabTitle(View view) {
        //顶部吸顶TabHeader，包含TabTitle，TabLayout，tabButton
        mTabHeader = view.findViewById(R.id.sale_home_tab_title_context);
        // The sticky header holds its own title, tab strip and arrow button, separate from the
        // inline tab strip found in initView.
        mTabTitle = view.findViewById(R.id.home_tab_title);
        mHeaderTablayout = view.findViewById(R.id.home_tab_title_tablayout);
        mHeaderTablayout.setBackgroundResource(R.color.tab_bg_color);
        mTabImageButton = view.findViewById(R.id.home_tab_title_imgbtn);
        mTabImageButton.setBackgroundDrawable(showButtomDrawable);

        //展开选择窗口时title
        channelListTitle = (RelativeLayout) view.findViewById(R.id.home_dialog_channel_title);
        channelListTitle.setBackgroundColor(tabBgColor);
        mChannelButton = (ImageButton) view.findViewById(R.id.home_dialog_channel_imgbtn);
        //初始值TabHeader
        mTabHeaderHeight = getResources().getDimensionPixelSize(R.dimen.home_bstyle_header_tablayout_height);
        // These sizes drive the scroll listener. mTabHeaderHeight is both the fade range and the
        // sticky scroll offset, and mTabLayoutHeight is added to the header height in the fade
        // formula.
        mTabHeaderArrowWidth = getResources().getDimensionPixelSize(R.dimen.dp_value_48);
        mSloganTextHeight = getResources().getDimensionPixelSize(R.dimen.setting_item_height);
        mTabLayoutHeight = getResources().getDimensionPixelSize(R.dimen.dp_value_38);
    }

    /**
     * Two tab strips share one ViewPager. Both are bound to the pager in updateChannelTypeList, so
     * a selection in either strip moves the pager and reaches both listeners below.
     */
    @Override
    public void initListener() {
        mTablayout.setFocusable(true);
        mImageButton.setOnClickListener(this);
        mTabImageButton.setOnClickListener(this);
        mChannelButton.setOnClickListener(this);
        //默认切换Tab
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selected inline tabs grow to 15 sp in eco_red_b and unselected ones drop to 14
                // sp in black_d. The current channel fragment is switched before any scroll, so
                // nested scrolling targets the new page.
                int position = tab.getPosition();
                updateTabTextColor(tab, 15, R.color.eco_red_b);
                setCurChannelFragment(position);
                // The first selection after a rebuild is the default one and must not scroll;
                // every later selection scrolls the page so that the sticky header shows.
                if (isDefaultTabSelected) {
                    isDefaultTabSelected = false;
                    return;
                }
                updateTopToTabHeader();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextColor(tab, 14, R.color.black_d);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //顶部吸顶TabLayout切换
        mHeaderTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtils.debug(TAG, "onTabSelected: tab = " + tab);
                if (tab.getCustomView() != null) {
                    // The sticky strip marks its selected tab with tabActiveDrawable and full icon
                    // alpha. Unselected tabs go transparent with icon alpha 153, which is 60
                    // percent of 255.
                    tab.getCustomView().setBackgroundDrawable(tabActiveDrawable);
                    updateHeaderTab(tab, 255);
                }
            }

            //修改非选中布局颜色
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LogUtils.debug(TAG, "onTabSelected: tab = " + tab);
                if (tab != null && tab.getCustomView() != null) {
                    tab.getCustomView().setBackgroundResource(R.color.transparent);
                    updateHeaderTab(tab, 153);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mAdNotifyController.setOnDisplayAdListener(new TodaySaleNotifyAdController.OnDisplayAdListener() {
            @Override
            public void onDisplayAd(long adId) {
                // The mask ad's exposure is recorded with the id of the ad that was displayed;
                // exposureRecord comes from the base fragment.
                ExposureRecordDo tempAd = ExposureRecordDo.get("mask", String.valueOf(1));
                tempAd.ad_id = String.valueOf(adId);
                exposureRecord(1, tempAd);
            }
        });
        // 加载数据失败时，点击重新加载
        mLoadingView.setOnClickListener(new SaleHomeBStyleFragment$7(this));
        //viewPager切换监听
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each page change points nested scrolling at the new channel's list.
                mNestedScrollView.setCurrentScrollableContainer(container);
                // isNeedStickied starts false, so the first page selection leaves the scroll
                // position alone and only sets the flag. Later selections, and any after
                // stopRefresh, scroll to the sticky offset mTabHeaderHeight.
                if (isNeedStickied) {
                    mNestedScrollView.scrollToStickied(mTabHeaderHeight);
                } else {
                    isNeedStickied = true;
                }
            }
        });

        mNestedScrollView.setOnScrollListener(new NestedScrollView.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int scrollA) {
                // Scroll events are ignored until updateChannelTypeList has set the pager adapter,
                // because the fade reads tab and pager state.
                if (mViewPager == null || mViewPager.getAdapter() == null) return;
                //下拉刷新控件当前是否在刷新过程中
                LogUtils.log("mScrollView:currentY = " + currentY + " ,maxY =  " + scrollA + " ,xRefreshView = " + mReFreshLayout.isRefreshing());
                if (mReFreshLayout.isRefreshing() && currentY > 50) {//正在刷新并且当前距离顶部垂直距离大于50时结束刷新
                    stopRefresh();
                }
                updateAppBarTop(currentY);
                // The header height is measured fresh on each event, because banner, categories
                // and other header parts can appear or vanish after data loads.
                int headerHeight = mHeaderContainer.getMeasuredHeight();
                LogUtils.debug(TAG, "onOffsetChanged: currentY = " + currentY + "  headerHeight = " + headerHeight);
                // Headers shorter than mTabHeaderHeight + mTabLayoutHeight skip the fade. With 100
                // and 80, for example, any header under 180 px shows the sticky header at once.
                if (headerHeight < mTabHeaderHeight + mTabLayoutHeight) {
                    //头部高度不足时直接显示顶部吸顶层
                    showTabHeader(true, true);
                } else {
                    // 剩余可滑动距离小于 mTabHeaderHeight 时，按比例渐变显示吸顶层
                    int scrollDistance = mTabHeaderHeight;
                    // SensitiveHeight is what is left of the header after the scroll. Example with
                    // mTabHeaderHeight 100, mTabLayoutHeight 80 and headerHeight 600: at currentY
                    // 480 it is 100, so the sticky header stays hidden. At 550 it is 30, so alpha
                    // = (100 - 30) / 100 = 0.7 and targetA = 178.5; that is passed as 178 and is
                    // below 240, so the header shows without opening a pending channel list. From
                    // 580 on it is 0 or less, and alpha is 1.
                    int SensitiveHeight = headerHeight + mTabLayoutHeight - scrollDistance - Math.abs(currentY);
                    LogUtils.debug(TAG, "mScrollView: SensitiveHeight = " + SensitiveHeight + "   mTabHeaderHeight = " + mTabHeaderHeight);
                    if (SensitiveHeight < mTabHeaderHeight) {
                        float temp = scrollDistance - SensitiveHeight;
                        float alpha = SensitiveHeight > 0 ? (temp / scrollDistance) : 1;
                        float targetA = alpha * 255;
                        updateTabGradient((int) targetA);
                        showTabHeader(true, targetA > 240);
                    } else {
                        showTabHeader(false, false);
                    }
                }
            }
        });
    }

    /**
     * Also sets isNeedStickied, so the next page change after a refresh scrolls to the sticky
     * offset.
     */
    public void stopRefresh() {
        mReFreshLayout.refreshComplete();
        isNeedStickied = true;
    }

    private void updateAppBarTop(int verticalOffset) {
        mAppBarTop = verticalOffset == 0;
    }

    private void updateHeaderTab(TabLayout.Tab tab, int value) {
        TabView view = (TabView) tab.getCustomView();
        if (view != null) {
            view.setIconAlpha(value);
        }
    }

    /**
     * Runs on every scroll event with the state worked out in onScroll. A pending channel-list
     * request is served only when the header is shown with alpha above 240.
     */
    private void showTabHeader(boolean isShow, boolean isShowTop) {
        ViewUtils.setVisible(mTabHeader, isShow);
        if (AppVersionUtils.isTabHostApp() || AppUtils.isStatusBarTintSupported()) {
            updateStatusBarColor(isShow);
        }
        if (isShow && isShowTop) {
            // onClickBody stores Boolean true under this tag when the list is asked for before the
            // strip has reached the top. Its toString is "true", so the list opens once here and
            // the tag is reset to false.
            Object object = mTabHeader.getTag(R.id.home_header_tabheader_show_channel_list);
            if (object != null && "true".equals(object.toString())) {
                //重置mTabHeader的tag状态
                mTabHeader.setTag(R.id.home_header_tabheader_show_channel_list, false);
                showChannelListDialog();
            }
        }
    }

    private boolean mAppBarTop = false;
    private boolean isNeedStickied = false;

    /**
     * Used after tab taps, the channel button and top-banner changes; it does nothing before
     * initView has found the scroll view.
     */
    private void updateTopToTabHeader() {
        if (mNestedScrollView != null) {
            mNestedScrollView.scrollToStickied(mTabHeaderHeight);
        }
    }

    /**
     * Only three view ids are handled; any other view passed in is logged and otherwise ignored.
     */
    static final void onClickBody(SaleHomeBStyleFragment fragment, View v, JoinPoint joinPoint) {
        LogUtils.debug(TAG, "onClick: " + v.getId()
                + "  home_tab_title_imgbtn = + " + R.id.home_tab_title_imgbtn
                + "  sale_home_bstyle_tab_imgbtn = " + R.id.sale_home_bstyle_tab_imgbtn
                + "  home_dialog_channel_imgbtn = " + R.id.home_dialog_channel_imgbtn);
        if (v.getId() == R.id.home_tab_title_imgbtn) {
            LogUtils.debug(TAG, "onClick: R.id.home_tab_title_imgbtn----");
            fragment.showChannelListDialog();
        } else if (v.getId() == R.id.sale_home_bstyle_tab_imgbtn) {
            LogUtils.debug(TAG, "onClick: R.id.sale_home_bstyle_tab_imgbtn----  getTop = " + fragment.relativeTabLayout.getTop());
            // The inline strip counts as stuck when its top is within half the slogan height, for
            // example under 48 px with a 96 px height, and the list then opens at once. Otherwise
            // a tag is set and the page scrolls, and showTabHeader opens the list when the sticky
            // header becomes visible with alpha above 240.
            if (fragment.relativeTabLayout.getTop() < fragment.mSloganTextHeight / 2) {
                fragment.showChannelListDialog();
            } else {
                //非置顶状态，置顶后再展开频道列表
                fragment.mTabHeader.setTag(R.id.home_header_tabheader_show_channel_list, true);
                fragment.updateTopToTabHeader();
            }
        } else if (v.getId() == R.id.home_dialog_channel_imgbtn) {
            LogUtils.debug(TAG, "onClick: R.id.home_dialog_channel_imgbtn----");
            // Closes the channel list through the same helper and child fragment manager that
            // showChannelListDialog uses.
            fragment.bstyleHelper.closeChannelList(fragment.getChildFragmentManager(), fragment.isSaleHomePage);
            LogUtils.debug(TAG, "onClick: ");
        }
    }

    /**
     * Wraps this call in a JoinPoint with this fragment as this and target and v as the argument,
     * then passes the closure to AspectJFixAspect.aroundClick. A checked Throwable is rethrown
     * unchecked.
     */
    @Override
    public void onClick(View v) {
        try {
            JoinPoint shadowJoinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFixAspect.getInstance().aroundOnClick(new FragmentClickClosure(new Object[]{this, v, shadowJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Builds the list from the adapter's channel types, skipping nulls, and hands the current page
     * and the tab colours to the helper, which shows the list in sale_home_frame_container.
     */
    private void showChannelListDialog() {
        LogUtils.debug(TAG, " showChannelListDialog onClick : -------------");
        final List<SaleChannelTypeDo> channelTypes = new ArrayList<>();
        if (homeAdapter != null) {
            for (int i = 0; i < homeAdapter.getCount(); i++) {
                SaleChannelTypeDo saleChannelTypeDo = homeAdapter.getChannelType(i);
                if (saleChannelTypeDo != null) {
                    channelTypes.add(saleChannelTypeDo);
                }
            }
        }
        int currentItem = mViewPager.getCurrentItem();
        Bundle arguments = new Bundle();
        // The colour keys carry the values last set by initData or updateTabColor; bgColor is
        // spreadBgColor, which is 0 until updateTabColor runs.
        arguments.putInt("select", currentItem);
        arguments.putInt("aShallColor", tabActiveShallowColor);
        arguments.putInt("aColor", tabActiveColor);
        arguments.putInt("bgColor", spreadBgColor);
        arguments.putInt("bgStartColor", tabBgStartColor);
        bstyleHelper.showChannelList(getChildFragmentManager(), arguments, isSaleHomePage, R.id.sale_home_frame_container, channelTypes, new ChannelListFragment.OnSelectChannelListener() {
            @Override
            public void onChannelSelected(int selectIndex) {
                // An index at or past the pager's page count is ignored rather than clamped.
                if (mViewPager.getAdapter().getCount() > selectIndex) {
                    mViewPager.setCurrentItem(selectIndex);
                }
            }

            @Override
            public void onShow() {
                LogUtils.debug(TAG, "showChannelList: -------------------");
                // While the list is open, the sticky strip and arrow are hidden and the list title
                // with its close button shows; onDismiss reverses all three.
                ViewUtils.setVisible(mHeaderTablayout, false);
                ViewUtils.setVisible(mTabImageButton, false);
                ViewUtils.setVisible(channelListTitle, true);
            }

            @Override
            public void onDismiss() {
                LogUtils.debug(TAG, "hideChannelList: -------------------");
                ViewUtils.setVisible(mHeaderTablayout, true);
                ViewUtils.setVisible(mTabImageButton, true);
                ViewUtils.setVisible(channelListTitle, false);
            }
        });
    }

    /**
     * Fades the sticky header. The title (only in tab-host or title-alpha apps), the current tab's
     * background, the strip background and the arrow background all take the same alpha, from 0 to
     * 255.
     */
    private void updateTabGradient(int alpha) {
        // Only a repeated 255 is skipped, so once the header is fully shown, further scrolling
        // does no work until the alpha drops.
        if (lastAlpha == 255 && lastAlpha == alpha) {
            return;
        }
        lastAlpha = alpha;
        LogUtils.debug(TAG, "mScrollableLayout updateTabGradient: alpha = " + alpha);
        if (AppVersionUtils.isTabHostApp() || AppVersionUtils.isTitleAlphaApp()) {
            mTabTitle.setAlpha(alpha / 255f);
        }
        //TabHeader渐变控制
        int tabCount = mHeaderTablayout.getTabCount();
        int position = mViewPager.getCurrentItem();
        // Guards against a pager position beyond the sticky strip's tab count.
        if (position < tabCount) {
            TabLayout.Tab tabLayout = mHeaderTablayout.getTabAt(position);
            if (tabLayout.getCustomView() != null) {
                // The current page's tab may still carry another background, for example after a
                // swipe, so tabActiveDrawable and full icon alpha are put back before the alpha is
                // set.
                if (tabLayout.getCustomView().getBackground() != tabActiveDrawable) {
                    tabLayout.getCustomView().setBackgroundDrawable(tabActiveDrawable);
                    updateHeaderTab(tabLayout, 255);
                }
                tabLayout.getCustomView().getBackground().setAlpha(alpha);
            }
        }
        if (mHeaderTablayout.getBackground() != null) {
            mHeaderTablayout.getBackground().setAlpha(alpha);
        }
        if (mTabImageButton.getBackground() != showButtomDrawable) {
            mTabImageButton.setBackgroundDrawable(showButtomDrawable);
        }
        mTabImageButton.getBackground().setAlpha(alpha);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh starts only when the nested scroll view allows it and the library's
        // default check finds the content at its top.
        if (mNestedScrollView.canPtr()) {
            boolean canRefresh = PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            LogUtils.debug(TAG, "checkCanDoRefresh  ptr-frame- : checkCanDoRefresh = " + canRefresh);
            return canRefresh;
        }
        LogUtils.debug(TAG, "checkCanDoRefresh ptr-frame-:  fail isCanPullToRefresh ");
        return false;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        LogUtils.debug(TAG, "onRefreshBegin: PullToRefresh " + frame.isPullToRefresh()
                + "  isRefreshing = " + frame.isRefreshing());
        // A refresh is refused when the presenter says no, or when another began within 2000 ms,
        // tracked with the home_bstyle_refresh_tag tag; refreshComplete then retracts the header
        // at once.
        if (!mPresenter.canRefresh() || ViewUtils.isFastClick(mReFreshLayout, R.id.home_bstyle_refresh_tag, 2000)) {
            frame.refreshComplete();
            return;
        }
        // The top market is always forced to reload first. The channel page is refreshed only when
        // it is an EcoBaseFragment; otherwise the header is left for refreshTopMarketComplete or
        // the scroll listener to close.
        loadTopMarket(isSaleHomePage);
        if (getCurChannelFragment() == null || !(getCurChannelFragment() instanceof EcoBaseFragment)) {
            LogUtils.debug(TAG, "onRefreshBegin: fail============");
            return;
        }
        ((EcoBaseFragment) getCurChannelFragment()).refreshFragment();
    }

    /**
     * Closes the pull-to-refresh header once top-market data is back; a call before initView is
     * ignored.
     */
    @Override
    public void refreshTopMarketComplete() {
        if (mReFreshLayout == null) {
            return;
        }
        mReFreshLayout.refreshComplete();
    }


    /**
     * Tabs without a custom view, or without tab_item_tv, are left unchanged, as happens before
     * updateTabViews has installed its views.
     */
    private void updateTabTextColor(TabLayout.Tab tab, int textSize, int colorId) {
        if (tab == null) {
            return;
        }
        View view = tab.getCustomView();
        if (view == null) {
            return;
        }
        TextView tv = (TextView) view.findViewById(R.id.tab_item_tv);
        if (tv == null) {
            return;
        }
        tv.setTextSize(textSize);
        SkinManager.getInstance().setTextColor(tv, colorId);
    }

    /**
     * Reads the field directly and returns null until a channel fragment has been chosen;
     * container instead goes through getCurChannelFragment, which picks one lazily.
     */
    @Override
    public View getScrollableView() {
        if (curChannelFragment != null) {
            return curChannelFragment.getScrollableView();
        }
        return null;
    }

    private List<Integer> shopWindowPositions;

    /**
     * Only pages whose fragment is a FlowChannelFragment are refreshed; pages without a created
     * fragment are skipped.
     */
    @Override
    public void refreshFragment() {
        super.refreshFragment();
        if (homeAdapter == null || mViewPager == null || homeAdapter.getDataList() == null) {
            return;
        }
        LinkedList<SaleHomeDo> list = homeAdapter.getDataList();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            SaleHomeDo saleHomeDo = list.get(i);
            Fragment fragment = saleHomeDo.fragment;
            if (fragment != null && fragment instanceof FlowChannelFragment) {
                FlowChannelFragment channelFragment = (FlowChannelFragment) fragment;
                channelFragment.refreshFragment();
            }
        }
    }

    private ClipboardDialog mClipDialog;

    /**
     * Only switches to grid are forwarded, and only to channel pages of channel_type 1. A failure
     * on one page is printed and the loop goes on.
     */
    @Override
    public void changeModel(int itemType, boolean isGridModel) {
        if (homeAdapter == null || !isGridModel) {
            return;
        }
        for (SaleHomeDo shd : homeAdapter.getDataList()) {
            try {
                if (shd.fragment != null && shd.fragment instanceof FlowChannelFragment && ((FlowChannelFragment) shd.fragment).getModel().channel_type == 1) {
                    ((FlowChannelFragment) shd.fragment).changeModel(itemType, isGridModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void scrollToTop(boolean scrollToTop) {
        LogUtils.debug(TAG, "scrollToTop: =================");
        if (scrollToTop) {
            mNestedScrollView.scrollToTop();
        }
    }

    /**
     * The header closes only for the last batch; earlier calls leave the refresh indicator
     * running.
     */
    @Override
    public void refreshComplete(boolean isLastData) {
        if (mReFreshLayout == null) {
            return;
        }
        if (isLastData) {
            mReFreshLayout.refreshComplete();
        }
    }

    /**
     * On each resume the fragment fetches the top notice for the plain sale home page, shows
     * pending ads while visible, replays the new-member notice in tab-host apps, and checks the
     * clipboard.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isSaleHomePage && !isSaleSignPage()) {
            getTeaTopNotify();
        }
        if (mAdNotifyController != null && isVisible()) {
            mAdNotifyController.showIfNeeded();
        }
        if (isShowNewMemberAd && AppVersionUtils.isTabHostApp()) {
            mAdNotifyController.showNotify(false, notifyList);
            isShowNewMemberAd = false;
        }
        requestClipData();
    }

    /**
     * Skipped inside SaleHomeActivity and in tab-host apps; otherwise it follows the cached window
     * switch, which defaults to on.
     */
    private void requestClipData() {
        if (getActivity() instanceof SaleHomeActivity || AppVersionUtils.isTabHostApp()) return;
        boolean isWindows = CacheUtils.getInstance().getBoolean("search_recommend_window_switch", true);
        if (isWindows) {
            getClipboardData(getApplicationContext());
        }
    }

    private void getClipboardData(Context context) {
        String clipboard = ClipboardUtils.getText(context);
        // Empty clipboard text shows nothing. Non-empty text is cached under "clipboard_data"
        // before the dialog appears.
        if (TextUtils.isEmpty(clipboard)) return;
        CacheUtils.getInstance().putString("clipboard_data", clipboard);
        // One dialog is kept and reused, and if it is already showing it is dismissed first, so
        // only one copy is on screen.
        if (mClipDialog == null) {
            mClipDialog = new ClipboardDialog(getActivity());
        } else {
            if (mClipDialog.isShowing()) {
                mClipDialog.dismiss();
            }
        }
        mClipDialog.showClipboard(context, clipboard, mClipDialog);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.debug(TAG, "Notify  onHiddenChanged: hidden = " + hidden + "-------------------");
        // When the fragment is hidden, dialogs go away and every channel page is told it is hidden
        // so it can send exposures; when shown again, the ad controller may display again.
        if (hidden) {
            mFragmentIsVisible = true;
            hideDialog();
            sendChannelExposureReord();
        } else {
            mFragmentIsVisible = false;
            if (mAdNotifyController != null) {
                mAdNotifyController.showIfNeeded();
            }
        }
    }

    /**
     * 通知各频道页面已隐藏，以发送曝光
     */
    private void sendChannelExposureReord() {
        // Forwards onHiddenChanged(true) to each channel page's fragment in adapter order. An
        // exception from one page is printed and the rest still get the call.
        if (homeAdapter == null) {
            return;
        }
        for (SaleHomeDo shd : homeAdapter.getDataList()) {
            try {
                if (shd.fragment != null) {
                    shd.fragment.onHiddenChanged(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing while isVisible() is true. After onHiddenChanged(true), isVisible() is false,
     * so the notice, ad and mask all hide; hideAllDialog below does the same without this check.
     */
    public void hideDialog() {
        if (isVisible()) return;
        if (mAdNotifyController != null) {
            mAdNotifyController.hideNotify();
            mAdNotifyController.hideAd();
            mAdNotifyController.hideMask();
        }
    }

    public void hideAllDialog() {
        if (mAdNotifyController != null) {
            mAdNotifyController.hideNotify();
            mAdNotifyController.hideAd();
            mAdNotifyController.hideMask();
        }
    }

    public void loadData() {
        // Status 111101 marks a load in progress (initLogic and this method set it), so duplicate
        // calls return here.
        if (mLoadingView.getStatus() == 111101) {
            return;
        }
        int tempPageType = isSaleHomePage ? 1 : 3;
        //初始化两个部分
        mHomeViewModel.loadChannelTypeList(tempPageType);
        mPresenter.loadHomeData(tempPageType);
        // Set after starting the requests; updateLoadding replaces it when results or errors
        // arrive.
        mLoadingView.setStatus(111101);
    }


    @Override
    public void updateLoadding(boolean isloadding, boolean isKeep) {
        if (getActivity() == null) {
            return;
        }
        // The loading view and the content container are always shown opposite each other.
        mLoadingView.setVisibility(isloadding ? View.VISIBLE : View.GONE);
        mContainer.setVisibility(isloadding ? View.GONE : View.VISIBLE);
        // While loading, the status code depends on whether a network is connected; when loading
        // ends it becomes 0.
        if (isloadding) {
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                mLoadingView.setStatus(getActivity(), 20200001);
            } else {
                mLoadingView.setStatus(getActivity(), 30300001);
            }
        } else {
            mLoadingView.setStatus(0);
        }
    }

    @Override
    public void loadFail(int status, String msg) {
        if (getActivity() == null) {
            return;
        }
        // With tabs already present and ActionGate not blocking, the presenter handles the failure
        // and the current content stays. Otherwise the loading view shows an error status, and
        // status -2 also retries at once.
        if (!ActionGate.isBlocked() && mTablayout.getTabCount() != 0) {
            mPresenter.onLoadFail();
        } else {
            updateLoadding(true, false);
            // loadData's guard does not stop this retry, because updateLoadding has just replaced
            // status 111101 with a network status code.
            if (status == -2) {
                loadData();
            }
        }
    }

    /**
     * 初始化首页
     *
     * @param channelTypes
     */
    @Override
    public void updateChannelTypeList(List<SaleChannelTypeDo> channelTypes) {
        // 没有获取到新数据，并且之前的数据为空时
        // 没有获取到新数据，并且获取到的新数据为空时
        if ((channelTypes == null && mViewPager.getAdapter() == null) || (channelTypes != null && channelTypes.size() == 0)) {
            // The error view shows in two cases: no result and no adapter yet, or an empty list. A
            // null result with tabs already present keeps the old tabs and only hides the loading
            // view.
            updateLoadding(true, false);
            return;
        }
        updateLoadding(false, false);
        // A null list reaches here only when the pager already has an adapter, so the old tabs
        // stay.
        if (channelTypes == null) {
            return;
        }
        // 先将数据填充
        LinkedList<SaleHomeDo> saleHomeList = new LinkedList<>();
        SaleHomeDo shd;
        for (SaleChannelTypeDo typeDo : channelTypes) {
            // In gray-title apps outside SaleHomeActivity each redirect URL gains "&padding=1".
            // This changes the passed objects, so the same list passed twice gains it twice.
            if (AppVersionUtils.isGrayTitleApp() && !(getActivity() instanceof SaleHomeActivity)) {
                typeDo.redirect_url = typeDo.redirect_url + "&padding=1";
            }
            // Each channel is stamped with channel_type 1 or 3 to match the page type.
            typeDo.channel_type = isSaleHomePage ? 1 : 3;
            shd = new SaleHomeDo(typeDo);
            saleHomeList.add(shd);
        }
        // Each rebuild also forces a top-market reload.
        loadTopMarket(isSaleHomePage);
        isDefaultTabSelected = true;
        // The first call creates the adapter and hooks this fragment in as its model-change and
        // item listeners; later calls reuse it. Both strips are bound again either way, because
        // setupWithViewPager rebuilds their tabs from the adapter.
        if (homeAdapter != null) {
            homeAdapter.updateData(mViewPager, saleHomeList);
            homeAdapter.setSaleHomePage(isSaleHomePage);
            mTablayout.setupWithViewPager(mViewPager, true);
            mHeaderTablayout.setupWithViewPager(mViewPager, true);
        } else {
            homeAdapter = new SaleHomeBStyleAdapter(getChildFragmentManager(), saleHomeList);
            homeAdapter.setSaleHomePage(isSaleHomePage);
            homeAdapter.setOnChangeModelListener(this);
            homeAdapter.setOnShowItemChangeListener(this);
            mViewPager.setAdapter(homeAdapter);
            mTablayout.setupWithViewPager(mViewPager, true);
            mHeaderTablayout.setupWithViewPager(mViewPager, true);
        }
        // The tag is set by updateTabColor, so a server colour, once applied, survives later
        // rebuilds.
        if (mHeaderTablayout.getTag(R.id.home_header_tablayout_bgcolor_tag) == null) {
            //默认headerTableLayout背景颜色
            mHeaderTablayout.setBackgroundResource(R.color.tab_bg_color);
        }
        // Custom tab views are installed after binding because setupWithViewPager replaces the
        // tabs.
        updateTabViews(saleHomeList);
        updateHeaderTabViews(saleHomeList);
        // With a single channel the inline strip is hidden; with two or more it shows.
        boolean visible = saleHomeList.size() != 1;
        ViewUtils.setVisible(relativeTabLayout, visible);
        ViewUtils.setVisible(mTablayout, visible);
        // The sticky header starts hidden after each rebuild, and the scroll listener shows it.
        showTabHeader(false, false);
    }

    /**
     * 强制加载顶部资源位
     */
    private void loadTopMarket(boolean isSaleHomePage) {
        // Builds a request with forceUpdate set and id -1 whatever the page type; only
        // channel_type differs, 1 or 3. The result reaches the top-market observer in initData.
        SaleChannelTypeDo channelTypeDo = new SaleChannelTypeDo();
        channelTypeDo.forceUpdate = true;
        if (isSaleHomePage) {
            channelTypeDo.channel_type = 1;
            channelTypeDo.id = -1;
        } else {
            channelTypeDo.channel_type = 3;
            channelTypeDo.id = -1;
        }
        mHomeViewModel.loadTopMarket(channelTypeDo);
    }

    /**
     * Resolves the scrollable view on each call through getCurChannelFragment, so it points at
     * whichever channel is current at that moment.
     */
    private NestedScrollHelper.ScrollableContainer container = new NestedScrollHelper.ScrollableContainer() {
        @Override
        public View getScrollableView() {
            return getCurChannelFragment().getScrollableView();
        }
    };

    private ScrollableHelper.ScrollableContainer curChannelFragment;

    /**
     * Picks the pager's current page on first use; after that the inline tab listener keeps it up
     * to date.
     */
    public ScrollableHelper.ScrollableContainer getCurChannelFragment() {
        if (curChannelFragment == null) {
            setCurChannelFragment(mViewPager.getCurrentItem());
        }
        return curChannelFragment;
    }

    public void setCurChannelFragment(int position) {
        // Pages whose fragment does not implement ScrollableContainer are logged, and the previous
        // choice is kept.
        if (homeAdapter != null && homeAdapter.getItem(position) instanceof ScrollableHelper.ScrollableContainer) {
            curChannelFragment = (ScrollableHelper.ScrollableContainer) homeAdapter.getItem(position);
            if (getScrollableView() == null) {
                curChannelFragment.getScrollableView();
            }
        } else {
            LogUtils.debug(TAG, "setCurChannelFragment: fail" + homeAdapter.getItem(position));
        }
    }

    /**
     *  HeaderTabLayout 滑动Tab
     */
    private void updateHeaderTabViews(LinkedList<SaleHomeDo> saleHomeList) {
        // The tab icon ratio is width over height, so 120 by 40 gives 3.0; it stays 0 without a
        // picture or with width 0. A failing tab, for example when there are more tabs than list
        // entries, is printed and skipped.
        TimeTabView timeView = new TimeTabView(getContext());
        int tabCount = mHeaderTablayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            try {
                SaleHomeDo shd = saleHomeList.get(i);
                TabLayout.Tab tabAt = mHeaderTablayout.getTabAt(i);
                float radio = 0;
                if (!TextUtils.isEmpty(shd.typeDo.picture) && shd.typeDo.picture_width != 0) {
                    radio = shd.typeDo.picture_width / (float) shd.typeDo.picture_height;
                }
                tabAt.setCustomView(timeView.createHeaderTab(shd.typeDo, radio, i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // The strip's first child, which holds the tabs, gets right padding of
            // mTabHeaderArrowWidth (the dp_value_48 size), the same as the inline strip.
            if (mHeaderTablayout.getChildAt(0) != null && mHeaderTablayout.getChildAt(0) instanceof LinearLayout) {
                ((LinearLayout) mHeaderTablayout.getChildAt(0)).setPadding(0, 0, mTabHeaderArrowWidth, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 普通Tablayout
     *
     * @param saleHomeList
     */
    private void updateTabViews(LinkedList<SaleHomeDo> saleHomeList) {
        // Same per-tab ratio rule as updateHeaderTabViews, but with plain tab views that show the
        // channel name and picture in black_d, matching the unselected style from onTabUnselected.
        TimeTabView timeView = new TimeTabView(getContext());
        timeView.setupTabLayout(mTablayout, 10);
        int tabCount = mTablayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            try {
                SaleHomeDo shd = saleHomeList.get(i);
                TabLayout.Tab tabAt = mTablayout.getTabAt(i);
                float radio = 0;
                if (!TextUtils.isEmpty(shd.typeDo.picture) && shd.typeDo.picture_width != 0) {
                    radio = shd.typeDo.picture_width / (float) shd.typeDo.picture_height;
                }
                tabAt.setCustomView(timeView.createTab(shd.typeDo.channel_name, shd.typeDo.picture, radio, i, R.color.black_d));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            if (mTablayout.getChildAt(0) != null && mTablayout.getChildAt(0) instanceof LinearLayout) {
                ((LinearLayout) mTablayout.getChildAt(0)).setPadding(0, 0, mTabHeaderArrowWidth, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Dialog mNoviceDialog;

    @Override
    protected boolean isHomePage() {
        return true;
    }

    @Override
    public SaleChannelTypeDo curChannelType() {
        // Before the adapter or pager exists, a fresh SaleChannelTypeDo is returned, so callers
        // get an object rather than null in that case.
        if (homeAdapter == null || mViewPager == null) {
            return new SaleChannelTypeDo();
        }
        return homeAdapter.getDataList().get(mViewPager.getCurrentItem()).typeDo;
    }

    /**
     * Kept so that onResume can replay the new-member notice in tab-host apps.
     */
    private List<TodaySaleNotifyModel> notifyList;//全局保存当前请求到的提醒数据

    @Override
    public void updataNotify(List<TodaySaleNotifyModel> models) {
        notifyList = models;
        // The notice shows only when the fragment is not hidden (the flag is false), the list is
        // non-null and isVisible() holds. A null or empty list clears the coin prompt instead, and
        // a non-empty list on a hidden page is only stored.
        if (!mFragmentIsVisible && models != null) {
            LogUtils.info(TAG, "onFinish:  isPause = " + mFragmentIsVisible + "   visable = " + isVisible());
            if (isVisible()) {
                mAdNotifyController.setBottomHeight(mTabBottomHeight);
                mAdNotifyController.showNotify(true, models);
                return;
            }
        }
        if (models == null || models.size() <= 0) {
            PresentUcoinPromptDataManager.getInstance(AppContextHolder.getContext()).clearPrompt();
        }
    }

    public void setTabBottomHeight(int y) {
        LogUtils.debug(TAG, "x = " + y);
        // Zero or negative heights are ignored, so the last positive value stays as the notice's
        // bottom offset.
        if (y > 0) {
            mTabBottomHeight = y;
        }
    }

    @Override
    public void updateHeadTitle(String title, String brandTitle, String mMainColor, List<TopTitleButtonDo> titleButtonDo) {
        try {
            // The helper redraws the title for non-home pages, and for the home page with the
            // switch off or inside a sign activity; the home page with the switch on keeps the
            // title bar set up by initTitle. The back button and tab title are handled in every
            // case, and any failure is printed and ends the update early.
            if (!isSaleHomePage) {
                bstyleHelper.updateTitle(getActivity(), homeTitleBar, title, brandTitle, titleButtonDo, isSaleHomePage);
            } else if (!SaleSwitchManager.getInstance().isSwitchOn() || getActivity() instanceof SaleSignActivity || getActivity() instanceof SaleTabHomeActivity) {
                // An empty title falls back to eco_default_title. Only the non-white style outside
                // the sign activities passes the main colour in place of the brand title.
                if (TextUtils.isEmpty(title)) {
                    title = getResources().getString(R.string.eco_default_title);
                }
                if (bstyleHelper.isWhiteStyle()) {
                    brandTitle = brandTitle;
                } else {
                    if (getActivity() instanceof SaleSignActivity || getActivity() instanceof SaleTabHomeActivity) {
                        brandTitle = brandTitle;
                    } else {
                        brandTitle = mMainColor;
                    }
                }
                bstyleHelper.updateTitle(getActivity(), homeTitleBar, title, brandTitle, titleButtonDo, isSaleHomePage);
            }
            boolean showBack;
            if (getActivity() instanceof SaleHomeActivity || getActivity() instanceof SaleChannelActivity
                    || getActivity() instanceof SaleSignActivity || getActivity() instanceof SaleTabHomeActivity) {
                showBack = true;
            } else {
                showBack = false;
            }
            boolean isSignPage = getActivity() instanceof SaleSignActivity || getActivity() instanceof SaleTabHomeActivity;
            // Only the plain sale home page with the switch off, in non-white style, gets the
            // nav_btn_back icon; every other case gets the black one.
            boolean isWhite = isSaleHomePage && !isSignPage && !SaleSwitchManager.getInstance().isSwitchOn();
            if (showBack) {
                ImageView mTopIvBack = (ImageView) getRootView().findViewById(R.id.home_top_iv_back);
                ViewUtils.setVisible(mTopIvBack, showBack);
                ViewUtils.setImageResource(mTopIvBack, bstyleHelper.isWhiteStyle() ? R.drawable.nav_btn_back_black : isWhite ? R.drawable.nav_btn_back : R.drawable.nav_btn_back_black);
                // A new listener is attached on every call and replaces the previous one.
                mTopIvBack.setOnClickListener(new SaleHomeBStyleFragment$12(this));
            }
            if (mTabTitle != null) {
                ViewUtils.setVisibleOrInvisible(mTabTitle, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies server colours to the sticky strip, its arrow and the channel-list title. Parse
     * failures fall back to resource defaults, and the selected sticky tab is redrawn at the end.
     */
    @Override
    public void updateTabColor(String backgroundColorHex, String headBgColorHex, String colorHex, String textColorHex) {

        int defaultTabColor = getResources().getColor(R.color.tab_bg_color);
        tabBgColor = ColorParseUtils.parseColor(backgroundColorHex, getResources().getColor(R.color.tab_bg_color));
        spreadBgColor = ColorParseUtils.parseColor(headBgColorHex, getResources().getColor(R.color.tab_bg_color));
        // Recorded on the strip so that updateChannelTypeList stops resetting the background to
        // the default.
        mHeaderTablayout.setTag(R.id.home_header_tablayout_bgcolor_tag, tabBgColor);
        // If only one of the two colours differs from the default, the other copies it. For
        // example, a default tab colour with a custom head colour makes both the head colour, and
        // the head colour's hex string then drives the gradient below.
        if (tabBgColor != defaultTabColor && spreadBgColor == defaultTabColor) {
            spreadBgColor = tabBgColor;
        } else if (spreadBgColor != defaultTabColor && tabBgColor == defaultTabColor) {
            tabBgColor = spreadBgColor;
            backgroundColorHex = headBgColorHex;
        }

        mHeaderTablayout.setBackgroundColor(tabBgColor);
        channelListTitle.setBackgroundColor(tabBgColor);

        int r20 = getResources().getDimensionPixelSize(R.dimen.dp_value_20);
        //底部渐变设置
        if (tabBgColor != 0) {
            //设置一个新的底部渐变色
            if (!StringUtils.isNull(backgroundColorHex) && backgroundColorHex.length() == 7) {
                // A 7-character "#RRGGBB" gains the alpha byte 99 hex, which is 60 percent, so
                // "#FF3366" becomes "#99FF3366". Strings of other lengths are parsed as given.
                backgroundColorHex = "#99" + backgroundColorHex.substring(1);
            }
            tabBgStartColor = ColorParseUtils.parseColor(backgroundColorHex, getResources().getColor(R.color.tab_bg_start_color));
            Bitmap bitmap = GradientBitmapUtils.createBottomGradientBitmap(new int[]{tabBgColor, tabBgColor, tabBgStartColor}, r20, false);
            showButtomDrawable = new BitmapDrawable(bitmap);
            mTabImageButton.setBackgroundDrawable(showButtomDrawable);
        }
        //设置选中对应的背景
        int shAShallowColor = ColorParseUtils.parseColor(colorHex, 0);
        // A 0 from either parse means that no colour was given.
        int shAColor = ColorParseUtils.parseColor(textColorHex, 0);
        Bitmap bitmap;
        // Both colours give a gradient, one gives a solid colour, and none keeps the previous
        // drawable. The two colour fields below are still overwritten, with 0 where no colour
        // came.
        if (shAShallowColor != 0 && shAColor != 0) {
            bitmap = GradientBitmapUtils.createGradientBitmap(new int[]{shAShallowColor, shAColor}, r20, false);
            tabActiveDrawable = new BitmapDrawable(bitmap);
        } else if (shAShallowColor != 0) {
            tabActiveDrawable = new ColorDrawable(shAShallowColor);
        } else if (shAColor != 0) {
            tabActiveDrawable = new ColorDrawable(shAColor);
        }

        tabActiveShallowColor = shAShallowColor;
        tabActiveColor = shAColor;

        //通知更新顶部默认选中的Tab布局
        int position = mHeaderTablayout.getSelectedTabPosition();
        // The selected sticky tab is repainted with the new drawable; the other tabs keep the
        // transparent background set by onTabUnselected.
        TabLayout.Tab tabAt = mHeaderTablayout.getTabAt(position);
        if (tabAt != null && tabAt.getCustomView() != null) {
            tabAt.getCustomView().setBackgroundDrawable(tabActiveDrawable);
            updateHeaderTab(tabAt, 255);
            mHeaderTablayout.requestLayout();
        }
    }

    @Override
    public void updateHeadSearchWord(String defaultWord) {
        LogUtils.debug(TAG, "defaultWord = " + defaultWord);
        bstyleHelper.updateSearchWord(homeTitleBar, defaultWord);
    }

    /**
     * 默认头设置
     */
    @Override
    public void setDefaultHeadTitle(long channel_type) {
        // Skipped before the title bar exists or while its image title is visible, so a picture
        // title is never replaced by text.
        if (homeTitleBar == null) {
            return;
        }
        LoaderImageView iv_image_title = (LoaderImageView) homeTitleBar.findViewById(R.id.titlebar_bstyle_image_title);
        if (iv_image_title == null || iv_image_title.getVisibility() == View.VISIBLE) {
            return;
        }
        String title;
        // Page type 3 uses the cached "top_title" text, or the eco_brand string when that is
        // empty; other types use eco_default_title.
        if (channel_type == 3) {
            title = CacheUtils.getInstance().getString("top_title");
            if (TextUtils.isEmpty(title)) {
                title = getContext().getResources().getString(R.string.eco_brand);
            }
        } else {
            title = getContext().getResources().getString(R.string.eco_default_title);
        }
        TextView tvTitle = (TextView) homeTitleBar.findViewById(R.id.titlebar_bstyle_title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        if (bstyleHelper.isWhiteStyle()) {
            ViewUtils.setTextColor(getActivity(), tvTitle, R.color.black_at);
        }

    }

    @Override
    public void updateTopRightConner(String url, String number) {
        // Only the sale home page outside the sign activities shows the corner icon, and only when
        // both url and number are non-empty.
        if (isSaleHomePage && !(getActivity() instanceof SaleSignActivity) && !(getActivity() instanceof SaleTabHomeActivity)) {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(number)) {
                return;
            }
            LinearLayout mRightLayout = (LinearLayout) homeTitleBar.findViewById(R.id.titlebar_bstyle_title_right);
            ViewUtils.setVisible(mRightLayout, true);
            LoaderImageView mRightImageView = (LoaderImageView) homeTitleBar.findViewById(R.id.titlebar_bstyle_right_icon);
            bstyleHelper.updateRightIcon(mRightImageView, url, number);
        }
    }

    @Override
    public void updataNotification(NotificationModel mNotify) {
        try {
            //有服务端下发的通知时优先显示，否则按开关显示本地通知
            if (mNotify != null && mNotify.id > 0) {
                // A server notification with an id above 0 wins. Otherwise a local one is shown
                // only when the cached auto-notification switch, which defaults to off, is on.
                NotificationUtils.showNotification(getActivity(), mNotify);
                return;
            }
            boolean autoNotifySwitch = CacheUtils.getInstance().getBoolean("auto_notification_switch", false);
            if (autoNotifySwitch) {
                NotificationDo mNotifyDo = AutoNotifyManager.getInstance().getNotification();
                NotificationUtils.showNotificationFromDo(getActivity(), mNotifyDo);
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isActive() {
        return isAdded() && !isDetached();
    }

    @Override
    public boolean isSaleSignPage() {
        return getActivity() instanceof SaleSignActivity || getActivity() instanceof SaleTabHomeActivity;
    }


    @Override
    public void updateBanner(List<SaleBannerDo> mBannersList, String maskPath, boolean isKeep) {
        // A null or empty list hides the banner block. Otherwise up to six pictures are shown,
        // with autoplay every 5000 ms and a dot indicator only when there is more than one.
        if (mBannersList == null || (mBannersList != null && mBannersList.size() == 0)) {
            ViewUtils.setVisible(bannerLayout, false);
            return;
        }
        ViewUtils.setVisible(bannerLayout, true);
        updateLoadding(false, isKeep);
        final List<SaleBannerDo> tempLists = mBannersList;
        // All banners share the height derived from the first banner's picture.
        int bannerHeight = updateBannerLayout(mBannersList.get(0));
        int mBannerCount;
        if (mBannersList.size() > 6) {
            mBannerCount = 6;
        } else {
            mBannerCount = mBannersList.size();
        }
        final int tempBannerCount = mBannerCount;
        String[] imgArray = new String[mBannerCount];
        for (int i = 0; i < mBannerCount; i++) {
            imgArray[i] = mBannersList.get(i).picture_url;
        }
        if (tempBannerCount != 1) {
            //style显示圆点指示器
            mBanner.setDelayTime(5000).setBannerStyle(1)
                    .setIndicatorGravity(7).setImageLoader(new BannerImageLoader(bannerHeight));
        } else {
            mBanner.setBannerStyle(0).setImageLoader(new BannerImageLoader(bannerHeight));
        }
        mBanner.update((List) Arrays.asList(imgArray));
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int pos) {
                try {
                    if (curChannelType() == null || curChannelType().id == 0)
                        return;
                    try {
                        Map<String, String> map = new HashMap();
                        map.put(UrlUtils.getString(R.string.event_tag_belongs_channel), curChannelType().id + "");
                        MobclickAgent.onEvent(getContext(), "zxtm-banner", map);
                        // The banner event suffix is the raw position, so the first banner logs
                        // "zxtm-banner0", unlike the 1-based category events.
                        MobclickAgent.onEvent(getContext(), "zxtm-banner" + pos, map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SaleBannerDo mSaleBannerDo = tempLists.get(pos);
                    UrlRouter.open(getActivity(), mSaleBannerDo.redirect_url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //当前显示的banner
                lastBannerIndex = position;
                // Exposures are recorded only while the fragment is visible and the sticky tab
                // strip is shown.
                if (firstItem == 0 && isVisible()) {
                    if (mHeaderTablayout.getVisibility() == View.VISIBLE) {
                        //轮播页位置比数据位置多1，取模换算成数据位置
                        ExposureRecordDo tempAd = ExposureRecordDo.get("banner", String.valueOf(position));
                        // With 3 banners, page 1 maps to item 0, page 3 maps to item 2, and page 0
                        // maps to (0 - 1 + 3) % 3 = 2.
                        tempAd.banner_id = String.valueOf(tempLists.get((position - 1 + tempBannerCount) % tempBannerCount).id);
                        exposureRecord(position, tempAd);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The mask loads only when maskPath matches Patterns.WEB_URL; otherwise the earlier mask
        // stays.
        if (!TextUtils.isEmpty(maskPath) && Patterns.WEB_URL.matcher(maskPath).matches()) {
            bstyleHelper.loadBannerMask(mBannerMask, maskPath);
        }
    }

    public void updateStatusBarColor(boolean isWhite) {
    }

    private boolean isStatusBarWhite = false;

    /**
     * The height follows the picture's aspect ratio from ImageSizeParser, so a 750 by 300 picture
     * on a 1080 px wide screen gives 1080 * 300 / 750 = 432 px. Above 2000 px it drops to a third
     * of the screen height, and without a parsed size it is a quarter.
     */
    private int updateBannerLayout(SaleBannerDo mSaleBannerDo) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBanner.getLayoutParams();
        int[] wh = ImageSizeParser.parseSize(mSaleBannerDo.picture_url);
        if (wh == null || wh.length != 2) {
            //默认设置高宽固定
            layoutParams.height = DisplayUtils.getScreenHeight(getActivity().getApplicationContext()) / 4;
        } else {
            layoutParams.height = (DisplayUtils.getScreenWidth(getActivity().getApplicationContext()) * wh[1]) / wh[0];
            if (layoutParams.height > 2000) {
                layoutParams.height = DisplayUtils.getScreenHeight(getActivity().getApplicationContext()) / 3;
            }
        }
        int temphight = layoutParams.height;
        mBanner.requestLayout();
        return temphight;
    }

    @Override
    public void updateCategory(final List<SaleCategoryDO> categories, boolean isKeep) {
        // Fewer than four categories hide the grid.
        if (categories == null || (categories != null && categories.size() < 4)) {
            ViewUtils.setVisible(mCategoryView, false);
            return;
        }
        ViewUtils.setVisible(mCategoryView, true);
        updateLoadding(false, isKeep);
        mCategoryView.updateCategory(categories);
        // The new listener holds this exact list, so tap positions index the data just shown.
        mCategoryView.setOnItemClickListener(new SaleHomeBStyleFragment$4(this, categories));
        try {
            int mCount = mCategoryView.getCategoryAdapter().getCount();
            for (int i = 0; i < mCount; i++) {
                try {
                    ExposureRecordDo mItem = ExposureRecordDo.get("category", String.valueOf(i + 1));
                    mItem.functional_category_id = ((SaleCategoryDO) mCategoryView.getCategoryAdapter().getItem(i)).id + "";
                    // Exposure ids add 20000 to the 1-based index, so the third item records 20003
                    // under key "3". One bad item is printed and the loop continues.
                    exposureRecord(i + 1 + 20000, mItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateCustomH5(SaleCustomPageDo saleCustomPageDo, boolean isKeep) {
        if (mLinearH5 != null) {
            // Valid data, meaning non-null with a positive height, returns without touching the
            // view; anything else hides the H5 block.
            if (checkCustomH5ItemDOValid(saleCustomPageDo)) {
                return;
            }
        }
        ViewUtils.setVisible(mLinearH5, false);

    }

    //自定义视图H5
    private boolean checkCustomH5ItemDOValid(SaleCustomPageDo dataDo) {
        return dataDo != null && dataDo.height > 0;
    }

    @Override
    public void updateShopWindow(LinkedList<ShopWindowModel> models, boolean isKeep) {
        if (models == null || models.size() == 0) {
            ViewUtils.setVisible(mShopWindow, false);
            return;
        }
        ViewUtils.setVisible(mShopWindow, true);
        updateLoadding(false, isKeep);
        // The count-down manager is made once and shared with the adapter, and onDestroy removes
        // its observers.
        if (mCountDownManager == null) {
            mCountDownManager = new CountDownManager();
        }
        if (mShopWindowAdapter == null) {
            mShopWindowAdapter = new ShopWindowAdapter(getActivity(), models, mCountDownManager, isSaleHomePage, 1);
            mShopWindow.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The channel id and name are taken from the channel that is current when the adapter
            // is first built; later calls only replace the models.
            mShopWindowAdapter.setChannelInfo(curChannelType().id, curChannelType().channel_name);
            mShopWindow.setAdapter(mShopWindowAdapter);
        } else {
            mShopWindowAdapter.updateData(models);
        }
    }

    @Override
    public void updateTopText(String mContent, boolean visiable) {
        // The sale home page shows plain text in mTopText; the other mode uses the brand layout
        // filled by the helper.
        ViewUtils.setVisible(isSaleHomePage ? mTopText : mBrandTopText, visiable);
        if (visiable) {
            if (isSaleHomePage) {
                mTopText.setText(mContent);
            } else {
                bstyleHelper.updateBrandTopText(mBrandTopText, mContent);
            }
        }
    }

    @Override
    public void updateSlogan(String mImageSloganUrl) {
        // An empty URL hides the slogan, but the image request is still made, with slogan_failure
        // as the failure placeholder.
        boolean canShow = !TextUtils.isEmpty(mImageSloganUrl);
        ViewUtils.setVisible(mImageSlogan, canShow);
        ImageLoadOptions options = new ImageLoadOptions();
        options.failureHolder = R.drawable.slogan_failure;
        options.scaleType = ImageView.ScaleType.FIT_CENTER;
        ImageLoader.getInstance().displayImage(getApplicationContext(), mImageSlogan, mImageSloganUrl, options, null);
    }

    @Override
    public void updateEmptyHeader(boolean haveTopBanner, boolean isKeep) {
        boolean show = false;
        // The placeholder is wanted only for a top banner while the top notice is not visible.
        if (haveTopBanner && mTopNotify.getVisibility() != View.VISIBLE) {
            show = true;
        }
        // With more than one channel, the placeholder shows only when it is wanted and isKeep is
        // set, the sticky header follows the wish alone, and the inline strip turns invisible
        // while the placeholder takes its place; a top banner also scrolls to the sticky offset.
        // With one channel or none, the inline strip is hidden.
        if (homeAdapter != null && homeAdapter.getCount() > 1) {
            ViewUtils.setVisible(mEmptyHeader, show && isKeep);
            ViewUtils.setVisible(mTabHeader, show);
            ViewUtils.setVisibleOrInvisible(relativeTabLayout, show && isKeep ? false : true); //显示占位头部时，隐藏原位置的Tablayout
            if (haveTopBanner) {
                updateTopToTabHeader();
            }
            return;
        }
        ViewUtils.setVisible(relativeTabLayout, false);
    }

    @Override
    protected void showTopNotify(RelativeLayout view, TaeTopNotifyModel mTaeTopNotifyModel) {
        super.showTopNotify(view, mTaeTopNotifyModel);
        // If the placeholder was on screen, the page first scrolls to the sticky offset. The
        // placeholder is then removed and, with more than one channel, the inline strip is made
        // visible again.
        if (mEmptyHeader.getVisibility() == View.VISIBLE) {
            updateTopToTabHeader();
        }
        ViewUtils.setVisible(mEmptyHeader, false);
        if (homeAdapter != null && homeAdapter.getCount() > 1) {
            ViewUtils.setVisibleOrInvisible(relativeTabLayout, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides notices unless the fragment is still visible, and closes a refresh that the user
        // was pulling so the header does not stay out.
        hideDialog();
        if (mReFreshLayout != null && mReFreshLayout.isPullToRefresh()) {
            mReFreshLayout.refreshComplete();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the shop window count-down observers created in updateShopWindow.
        if (mCountDownManager != null) {
            mCountDownManager.deleteObservers();
        }
    }

    @Override
    public void updateCompleteHeader(boolean completed) {

    }

    /**
     * 当登录状态改变的时候，刷新整个页面
     *
     * @param event
     */
    public void onEventMainThread(SignDataEvent<LoginEvent> event) {
        // Only a successful login event with data reloads, and loadData itself still skips while a
        // load is running.
        if (event == null || !event.isSuccess() || event.data == null) {
            return;
        }
        loadData();
    }

    /**
     * Rethrows any Throwable unchanged; the erased cast to T lets onClick throw checked exceptions
     * without declaring them.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
