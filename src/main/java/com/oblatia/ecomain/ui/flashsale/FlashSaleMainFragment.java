/*
 * Builds a flash-sale page from a banner header, a time axis of sale sessions shown in two tab
 * strips, a ViewPager of goods lists and pull-to-refresh. Once views exist, onActivityCreated
 * calls initDataLogic, which creates the adapter and presenter, registers the alarm receiver,
 * draws any cached session list and asks for page 1. The presenter answers through
 * updateCommonData, updateTitle, updateListData and updateLoading, and updateCommonData rebuilds
 * the tabs and sets an alarm for the next session boundary. That alarm's broadcast becomes a
 * FlashSaleRefreshEvent, which requests the data again. mCommonData is the shared session list,
 * and mSelectTabTimes keeps the chosen session across rebuilds.
 */
package com.oblatia.ecomain.ui.flashsale;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.manager.TimerManager;
import com.oblatia.ecobase.model.HeadPicModel;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.ActionGate;
import com.oblatia.ecobase.utils.DateRangeUtils;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.view.FlashSaleTimerView;
import com.oblatia.ecobase.view.TimeTabView;
import com.oblatia.ecobase.widget.scrollablelayout.ScrollableHelper;
import com.oblatia.ecobase.widget.scrollablelayout.ScrollableLayout;
import com.oblatia.ecobase.widget.swipetoloadlayout.RefreshHeader;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.event.FlashSaleNextPageEvent;
import com.oblatia.ecomain.event.FlashSaleRefreshEvent;
import com.oblatia.ecomain.adpter.FlashSaleTimesAdapter;
import com.oblatia.ecomain.model.FlashSaleCommonDataModel;
import com.oblatia.ecomain.model.FlashSaleListDataModel;
import com.oblatia.ecomain.presenter.FlashSalePresenter;
import com.oblatia.ecomain.presenter.view.IFlashSalePresenterView;
import com.oblatia.ecomain.view.HeaderImageHelper;
import com.oblatia.framework.ui.photo.GifUtils;
import com.oblatia.framework.ui.helper.UriCallParams;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 限时抢购主页
 */
public class FlashSaleMainFragment extends EcoBaseFragment implements PtrHandler, ScrollableHelper.ScrollableContainer,
        IFlashSalePresenterView<FlashSaleCommonDataModel, FlashSaleListDataModel>, FlashSaleGoodsListFragment.IListDataFetchCompleted {
    public static final String TAG = FlashSaleMainFragment.class.getSimpleName();

    /**
     * Key under which mCommonData is saved in the instance state; initVariables reads it back so a
     * recreated fragment can draw its time axis before the next reply arrives.
     */
    private static final String BUNDLE_CACHE_COMMON_DATA = "flash_sale_common_date";

    /**
     * Action used both by the receiver's IntentFilter in registerRefreshTimeReceiver and by the
     * Intent the alarms broadcast, so the two must stay equal.
     */
    public static final String FLASH_SALE_REFRESH_TIME_ACTION = "com.oblatia.youzijie.flash_sale_timer_refresh";
    public static final int MSG_WHAT_SWITCH_TIME_PAGE = 1;
    public static final int TIMER_INTERVAL = 1000;
    /**
     * Delay in milliseconds before syncTimeSelector reselects a tab and places its arrow, posted
     * on the tab strip's own message queue.
     */
    private static final int MSG_DELAY_SHOW_ARROW_SELECTOR = 50;
    //自动刷新延迟
    private static final int REFRESH_TIMER_DELAY = 10; //second
    /**
     * While true, scrolling past the header swaps the in-flow tab strip for the pinned one; when
     * false updateStickyTopTimeShown returns at once.
     */
    private static final boolean ENABLE_SCROLLING_STICKY_TOP = true;
    private FlashSalePresenter mPresenter;
    LoadingView mLoadingView;
    /**
     * Id of the first session in date_list, set by updateCommonData and passed to every loadPage
     * call.
     */
    private int mDateID;
    /**
     * Page number of the last list reply (updateListData); a server request resets it to 1.
     */
    private int mCurrentPage;
    private String mTitle;
    private FlashSaleCommonDataModel mCommonData;
    private FlashSaleListDataModel mListData;
    //选中的时间轴选项id
    private int mSelectTabid = 0;
    /**
     * Start and end time of the session the user last picked, as {start, end}; getPreviouslySelTab
     * matches sessions on both values so the same session is reselected after the list is rebuilt.
     * Both are 0 until a pick is made.
     */
    private long mSelectTabTimes[] = new long[2];
    /**
     * Position of the handled tab; -1 means none, so the next selection of any position is handled
     * by onTabLayoutSelected.
     */
    private int mCurrentTimePos;
    private TextView mTvTitle;
    private LoaderImageView mIvTitle;
    private TextView mTvStatus;
    private TextView mTvTimerTitle;
    /**
     * Session count from the last accepted common data; 0 before the first one, which lets
     * updateCommonData build the axis the first time, and a divisor in configTabMinWidth.
     */
    private int mTimeTabSize;
    /**
     * Header height measured once; the scroll listener compares the scroll offset with it to
     * decide when the tabs stick to the top.
     */
    private int mHeaderHeight;

    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private ScrollableLayout mScrollableLayout;
    private TabLayout mTabLayout;
    /**
     * Second strip bound to the same ViewPager, shown in place of mTabLayout once the header has
     * scrolled away.
     */
    private TabLayout mStickyTopTab;
    private FlashSaleTimerView mTimerView;
    private ViewPager mViewPager;
    private LinearLayout mHeaderImgs;
    /**
     * Exposure codes of the header images that have both a picture and a link, rebuilt on each
     * header update.
     */
    private List<Integer> mHeaderImagePos;

    private FlashSaleTimesAdapter mTimesAdapter;

    //timer
    private String mTimerTag;
    /**
     * Registered once in initDataLogic and unregistered in onDestroy; null means not registered.
     */
    private RefreshTimeAxisReceiver mRefreshTimeReceiver;

    //goods list
    private FlashSaleGoodsListFragment mCurrentList;

    //arrow selector
    private static final int TIME_AXIS_MAX_SHOWING_ITEMS = 5;

    /**
     * Arrow container inside the custom view of the tab whose arrow is showing;
     * updateTabArrowSelector hides it before showing the next one, so one arrow shows at a time.
     */
    private View mCurrentArrowView;
    /**
     * Indexed [status][0] for the status title and [status][1] for the timer title, with status 0
     * sold out, 1 selling and 2 waiting.
     */
    private String mPageSubTitles[][];
    /**
     * Tab subtitles in the same order as mPageSubTitles; initTabViews subtracts 1 from a session's
     * status to index this array.
     */
    private String mTimeAxisSubTitles[];
    /**
     * True right after the time axis is rebuilt, so the selection made by the code itself does not
     * overwrite mSelectTabTimes; the next real pick clears it.
     */
    private boolean mFilterFirstTabSel;

    /**
     * Arguments are attached only when non-null. When they are, initParam later reads
     * is_show_title_bar from them (default false), and that value replaces the flag set here.
     */
    public static FlashSaleMainFragment getInstance(Bundle bundle,boolean isShowTitlebar) {
        FlashSaleMainFragment fragment = new FlashSaleMainFragment();
        if (bundle != null)
            fragment.setArguments(bundle);
        fragment.isShowTitlebar(isShowTitlebar);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_flash_sale_main;
    }

    /**
     * mCurrentTimePos starts at -1 so the first tab selection is handled, and mFilterFirstTabSel
     * at true so that selection keeps mSelectTabTimes at its initial values.
     */
    private void initVariables(Bundle savedInstanceState) {
        mFilterFirstTabSel = true;
        mCurrentTimePos = -1;
        initParam(getArguments());
        // Both title arrays are filled once; the row order (0 sold out, 1 selling, 2 waiting) must
        // match the status indexes used by initTabViews.
        if (mPageSubTitles == null) {
            mPageSubTitles = new String[3][2];
            Resources re = getActivity().getResources();
            mPageSubTitles[1][0] = re.getString(R.string.flash_sale_selling_status_title);
            mPageSubTitles[2][0] = re.getString(R.string.flash_sale_waiting_status_title);
            mPageSubTitles[0][0] = re.getString(R.string.flash_sale_sold_out_status_title);

            mPageSubTitles[1][1] = re.getString(R.string.flash_sale_timer_selling_title);
            mPageSubTitles[2][1] = re.getString(R.string.flash_sale_timer_waiting_title);
            mPageSubTitles[0][1] = re.getString(R.string.flash_sale_timer_sold_out_title);
        }
        if (mTimeAxisSubTitles == null) {
            mTimeAxisSubTitles = new String[3];
            mTimeAxisSubTitles[0] = getResources().getString(R.string.flash_sale_sub_title_sold_out);
            mTimeAxisSubTitles[2] = getResources().getString(R.string.flash_sale_sub_title_waiting);
            mTimeAxisSubTitles[1] = getResources().getString(R.string.flash_sale_sub_title_selling);
        }
        // Restores the session data saved in onSaveInstanceState; initDataLogic hands it to the
        // data manager when needsUpdate accepts it.
        if (savedInstanceState != null) {
            Serializable o = savedInstanceState.getSerializable(BUNDLE_CACHE_COMMON_DATA);
            mCommonData = (FlashSaleCommonDataModel) o;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mCommonData may still be null here, in which case null is stored and the restore in
        // initVariables yields null again.
        if (outState != null) {
            outState.putSerializable(BUNDLE_CACHE_COMMON_DATA, mCommonData);
        }
    }

    private void initParam(Bundle args) {
        if (args != null) {
            // The title comes from the URI call parameters when the bundle carries them, otherwise
            // from the plain "title" key with "" as default.
            if (UriCallParams.hasUriCallParamInBundle(args)) {
                mTitle = UriCallParams.getUriCallParamValue("title", args);
            } else {
                mTitle = args.getString("title", "");
            }
            isShowTitlebar = args.getBoolean("is_show_title_bar", false);
            isShowBackButton = args.getBoolean("is_show_back_button", true);
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        initTitle();
        initBaseView(rootView);
        initStatusTimer(rootView);
        setListener();
    }

    private void initTitle() {
        // With the title bar on, a custom layout supplies the title image and text views that
        // updateTitle fills later; with it off, those fields stay null and updateTitle skips them.
        if (isShowTitlebar) {
            titleBarCommon.setCustomTitleBar(R.layout.title_image);
            mIvTitle = (LoaderImageView) getRootView().findViewById(R.id.baselayout_iv_title);
            mTvTitle = (TextView) getRootView().findViewById(R.id.baselayout_tv_title);
            mTvTitle.setText(getResources().getString(R.string.flash_sale_page_title));
            View ivBack = getRootView().findViewById(R.id.baselayout_iv_left);
            if (!hasBackBtn()) {
                ViewUtils.setVisible(ivBack, false);
            } else {
                ivBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });
            }
        } else {
            titleBarCommon.setVisibility(View.GONE);
        }
    }

    /**
     * The refresh header is set both as the header view and as a UI handler so it draws the pull
     * states; setPtrHandler(this) routes checkCanDoRefresh and onRefreshBegin here, and the
     * scrollable container asks getScrollableView for the inner list.
     */
    private void initBaseView(@NonNull View view) {
        mPtrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.layout_pull_to_refresh);
        // header
        RefreshHeader header = new RefreshHeader(getActivity());
        mPtrClassicFrameLayout.setHeaderView(header);
        mPtrClassicFrameLayout.addPtrUIHandler(header);
        mPtrClassicFrameLayout.setEnabledNextPtrAtOnce(true);
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrClassicFrameLayout.setPtrHandler(this);
        mPtrClassicFrameLayout.setKeepHeaderWhenRefresh(true);
        mScrollableLayout = (ScrollableLayout) view.findViewById(R.id.layout_scrollable_container);
        mScrollableLayout.getHelper().setScrollableContainer(this);

        mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout_flash_sale);
        mStickyTopTab = (TabLayout) view.findViewById(R.id.sticky_top_tab_flash_sale);
        // The pinned strip starts hidden and is shown by updateStickyTopTimeShown once the scroll
        // offset reaches the header height.
        mStickyTopTab.setVisibility(View.GONE);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager_flash_sale);
        mHeaderImgs = (LinearLayout) view.findViewById(R.id.layout_header_img);
        mTvStatus = (TextView) view.findViewById(R.id.tv_status_title);
        mTvTimerTitle = (TextView) view.findViewById(R.id.tv_timer_title);

        mLoadingView = (LoadingView) view.findViewById(R.id.loading_view_flash_sale);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return mScrollableLayout.isCanPullToRefresh() ?
                PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) : false;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (mCurrentList != null) {
            mCurrentList.pullToRefresh(true, true);
        }
    }

    /**
     * HeaderImageHelper stores a tag under TAG_KEY on each image; only a tag with a non-empty
     * redirectUrl opens a page through UrlRouter.
     */
    private View.OnClickListener mHeaderPicListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HeaderImageHelper.HeaderImageTag tag = (HeaderImageHelper.HeaderImageTag) v.getTag(HeaderImageHelper.TAG_KEY);
            if (tag != null && !TextUtils.isEmpty(tag.redirectUrl)) {
                LogUtils.d(TAG, "header image redirect to url: " + tag.redirectUrl);
                UrlRouter.open(getActivity(), tag.redirectUrl);
            }
        }
    };

    /**
     * 刷新顶部头图
     */
    public void updateHeaderImages(List<List<HeadPicModel>> headerImages) {
        // A null or empty list leaves the current header images as they are; otherwise the strip
        // is rebuilt from scratch and exposure records are sent.
        if (headerImages != null) {
            if (headerImages.size() > 0) {
                LogUtils.d(TAG, " updateHeaderImages begin");
                mHeaderImgs.removeAllViews();
                HeaderImageHelper.renderHeaderImages(getActivity(), headerImages, mHeaderImgs, mHeaderPicListener);
                mHeaderImgs.setVisibility(View.VISIBLE);

                exposeHeaderImagesPositions(headerImages);
            }
            LogUtils.d(TAG, " updateHeaderImages end");
        }
    }

    /**
     * Each image with both picture and redirect_url gets the code row * 10 + column + 1, for
     * example row 1 column 0 gives 11 and row 0 column 2 gives 3. Codes are then zero-padded to
     * three digits for the record key ("003", "011") and sent with id 10000 + code, so 11 becomes
     * 10011.
     */
    private void exposeHeaderImagesPositions(@NonNull List<List<HeadPicModel>> headerImages) {
        if (mHeaderImagePos == null) {
            mHeaderImagePos = new ArrayList<>();
        } else {
            mHeaderImagePos.clear();
        }
        int len = headerImages.size();
        for (int i = 0; i < len; i++) {
            List<HeadPicModel> list = headerImages.get(i);
            if (list != null) {
                int itemLen = list.size();
                for (int y = 0; y < itemLen; y++) {
                    if (list.get(y) != null && !TextUtils.isEmpty(list.get(y).picture)
                            && !TextUtils.isEmpty(list.get(y).redirect_url)) {
                        mHeaderImagePos.add(i * 10 + (y + 1));
                    }
                }
            }
        }

        int recordSize = mHeaderImagePos.size();
        for (int i = 0; i < recordSize; i++) {
            String pos = String.valueOf(mHeaderImagePos.get(i));
            // Padding runs in two steps: a one-digit code gets "00", and a two-digit code gets
            // "0", so no code ends up shorter than three digits.
            if (pos.length() == 1) {
                pos = "00" + pos;
            }
            if (pos.length() == 2) {
                pos = "0" + pos;
            }
            ExposureRecordDo record = ExposureRecordDo.get("flash_sale_header_images", pos);
            exposureRecord(10000 + mHeaderImagePos.get(i), record);
        }
    }

    private void configTabLayout() {
        configTabMinWidth(mTabLayout);
        configTabMinWidth(mStickyTopTab);
    }

    /**
     * Sets TabLayout's private mRequestedTabMinWidth by reflection to the screen width divided by
     * the tab count, capped at five: on a 1080 px screen, 3 tabs give 360 and 8 tabs give 216, so
     * five show at once. Nothing is set when the count is 0, and any reflection error is only
     * logged.
     */
    private void configTabMinWidth(@NonNull TabLayout tabLayout) {
        int minWidth;
        Field field;
        try {
            field = tabLayout.getClass().getDeclaredField("mRequestedTabMinWidth");
            if (field != null && mTimeTabSize > 0) {
                field.setAccessible(true);
                if (mTimeTabSize >= TIME_AXIS_MAX_SHOWING_ITEMS) {
                    minWidth = DisplayUtils.getScreenWidth(getActivity()) / TIME_AXIS_MAX_SHOWING_ITEMS;
                } else {
                    minWidth = DisplayUtils.getScreenWidth(getActivity()) / mTimeTabSize;
                }
                field.setInt(tabLayout, minWidth);
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "configTabMinWidth, exception");
        }
    }

    /**
     * The adapter and presenter are created once, and both strips are bound to the same ViewPager
     * so they share pages. Session data restored from the bundle is drawn before the request when
     * the data manager accepts it, then page 1 is requested.
     */
    private void initDataLogic() {
        if (mTimesAdapter == null) {
            mTimesAdapter = new FlashSaleTimesAdapter(getChildFragmentManager());
            mViewPager.setAdapter(mTimesAdapter);
            mTabLayout.setupWithViewPager(mViewPager);
            mStickyTopTab.setupWithViewPager(mViewPager);
        }
        if (mPresenter == null) {
            mPresenter = new FlashSalePresenter(this);
        }
        registerRefreshTimeReceiver();
        mTimesAdapter.setManager(mPresenter.getDataManager());
        if (mPresenter.getDataManager().needsUpdate(mCommonData)) {
            mPresenter.getDataManager().saveCommonData(mCommonData);
            updateTimeAxis();
        }
        requestData(false, false);
    }

    /**
     * Both branches call loadPage with the same flags and differ only in the page: fromServer
     * resets mCurrentPage to 1, otherwise page 1 is used unless fromPullToRefresh, which asks for
     * mCurrentPage + 1 (2 becomes 3).
     */
    final void requestData(boolean fromServer, boolean fromPullToRefresh) {
        if (fromServer) {
            mCurrentPage = 1;
            mPresenter.loadPage(true, mCurrentPage, mDateID, true, false);
        } else {
            int page = fromPullToRefresh ? mCurrentPage + 1 : 1;
            mPresenter.loadPage(true, page, mDateID, true, false);
        }
    }

    /**
     * Hides the previous arrow and shows the layout_bottom_container of the given tab; a tab
     * without a custom view hides the old arrow and shows none.
     */
    private void updateTabArrowSelector(@NonNull TabLayout.Tab t) {
        if (mCurrentArrowView != null) {
            mCurrentArrowView.setVisibility(View.INVISIBLE);
        }

        if (t.getCustomView() != null) {
            mCurrentArrowView = t.getCustomView().findViewById(R.id.layout_bottom_container);
            LogUtils.d(TAG, "updateTabArrowSelector, " + mCurrentArrowView);
            if (mCurrentArrowView != null) {
                mCurrentArrowView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Scrolling the outer layout back to offset 0 also brings the in-flow strip back through the
     * scroll listener, since 0 is below the header height.
     */
    public void onEventMainThread(FlashSaleGoodsListFragment.ScrollToTopEvent event) {
        if (event != null) {
            mScrollableLayout.scrollTo(0, 0);
        }
    }

    private void setListener() {
        // Keeps the first non-zero measured height only; later layout passes with other heights do
        // not update mHeaderHeight.
        mHeaderImgs.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = mHeaderImgs.getMeasuredHeight();
                if (height > 0 && mHeaderHeight == 0) {
                    mHeaderHeight = height;
                    LogUtils.d(TAG, "header imgs height: " + height);
                }
            }
        });

        // Tabs stick once the offset reaches the header height; with a 600 px header, y = 600
        // sticks and y = 599 does not. Nothing changes until the header has images and a measured
        // height.
        mScrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                LogUtils.d(TAG, "scrollable layout, y: " + currentY + ", max y: " + maxY);
                if (mHeaderImgs.getChildCount() > 0 && mHeaderHeight > 0) {
                    final boolean stick;
                    if (currentY >= mHeaderHeight) {
                        stick = true;
                    } else {
                        stick = false;
                    }
                    updateStickyTopTimeShown(stick);
                }
            }
        });

        // A tap requests page 1 again unless the view already shows status 111101, which it
        // switches to first, so repeated taps in that status send no extra requests.
        mLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoadingView.getStatus() != 111101) {
                    mLoadingView.setStatus(111101);
                    requestData(false, false);
                }
            }
        });

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) { //select
                // Both strips follow the same ViewPager, so a page change selects in both; only
                // the visible strip handles it, so the work runs once.
                if (mTabLayout.getVisibility() == View.VISIBLE) {
                    onTabLayoutSelected(tab);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Unselected tabs go back to 10sp text, while onTabLayoutSelected and initTabViews
                // use 11sp for the selected one.
                updateTextSize(tab, 10.0F);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //reselect
            }
        });
        mStickyTopTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (mStickyTopTab.getVisibility() == View.VISIBLE) {
                    onTabLayoutSelected(tab);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTextSize(tab, 10.0F);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Acts only when the state changes. mTabLayout becomes INVISIBLE rather than GONE so it keeps
     * its space and the content below does not jump, and syncTimeSelector copies the selection to
     * the strip now visible.
     */
    private void updateStickyTopTimeShown(boolean show) {
        if (!ENABLE_SCROLLING_STICKY_TOP) {
            return;
        }
        if (show && mStickyTopTab.getVisibility() != View.VISIBLE) {
            mStickyTopTab.setVisibility(View.VISIBLE);
            mTabLayout.setVisibility(View.INVISIBLE);
            syncTimeSelector(true);
        } else if (!show && mStickyTopTab.getVisibility() != View.GONE) {
            mStickyTopTab.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.VISIBLE);
            syncTimeSelector(false);
        }
    }

    /**
     * 时间轴选项被选中
     */
    private void onTabLayoutSelected(TabLayout.Tab tab) {
        // Only a change of position is handled, so a repeated selection of the same tab does
        // nothing. After a rebuild the first handled selection leaves mSelectTabTimes untouched
        // and clears the flag instead.
        if (tab == null) {
            return;
        }
        if (tab.getPosition() != mCurrentTimePos) {
            mCurrentTimePos = tab.getPosition();

            updateTabArrowSelector(tab);
            sendUMevent(tab.getPosition());
            //重置刚才点击的tab id
            if (!mFilterFirstTabSel) {
                initSelectedTabTimes(tab.getPosition());
            } else mFilterFirstTabSel = false;
            updateTextSize(tab, 11.0F);
            switchListContainer(tab);
            LogUtils.d(TAG, "tab sel " + tab.getPosition());
        }
    }

    @Override
    public View getScrollableView() {
        return mCurrentList != null ? mCurrentList.getScrollableView() : null;
    }

    /**
     * The list fragment for each position comes from the data manager; this fragment registers as
     * its listener so its fetch-completed callbacks end the pull-to-refresh.
     */
    private void switchListContainer(TabLayout.Tab tab) {
        mCurrentList = mPresenter.getDataManager().getGoodsListFragment(tab.getPosition());
        if (mCurrentList != null) {
            mCurrentList.restorePagePosition();
            mCurrentList.setListDataListener(this);
        }
    }

    /**
     * Expects the tab's custom view to contain tv_status_title, as the views built in initTabViews
     * do.
     */
    private void updateTextSize(TabLayout.Tab tab, float size) {
        if (tab != null && tab.getCustomView() != null) {
            TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tv_status_title);
            tv.setTextSize(size);
        }
    }

    /**
     * checkDataModel runs first so mCommonData can be read even before any reply.
     */
    private boolean listIsEmpty() {
        checkDataModel();
        return mCommonData.date_list == null || mCommonData.date_list.size() <= 0;
    }

    /**
     * A position outside date_list falls back to 0; a null entry leaves the remembered id and
     * times unchanged.
     */
    private void initSelectedTabTimes(int tabPos) {
        if (!listIsEmpty()) {
            int selTabPos = tabPos;
            if (selTabPos < 0 || selTabPos >= mCommonData.date_list.size())
                selTabPos = 0;
            FlashSaleCommonDataModel.DateListBean model = mCommonData.date_list.get(selTabPos);
            if (model != null) {
                mSelectTabid = model.id;
                mSelectTabTimes[0] = model.start_time;
                mSelectTabTimes[1] = model.end_time;
            }
        }
    }

    /**
     * The session start time (seconds, scaled to milliseconds) is formatted with DateRangeUtils
     * part 1 and "点档" is appended to form the "xsqg" event value; any exception is printed and not
     * rethrown, so analytics cannot break tab selection.
     */
    private void sendUMevent(int selectPos) {
        try {
            if (selectPos >= 0 && mCommonData != null && mCommonData.date_list != null
                    && selectPos < mCommonData.date_list.size()) {
                String dateStr = DateRangeUtils.format(mCommonData.date_list.get(selectPos).start_time * 1000L,
                        true, 1);
                String tabEvent = dateStr + "点档";

                Map<String, String> map = new HashMap<String, String>();
                map.put(UrlUtils.getString(R.string.event_tag_time_point), tabEvent);
                MobclickAgent.onEvent(getApplicationContext(), "xsqg", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshStatusView(int position) {
        int status = mTimesAdapter.getPageStatus(position);
        boolean verify = status >= 0 && status < mPageSubTitles.length;
        final String statusStr = verify ? mPageSubTitles[status][0] :
                getActivity().getResources().getString(R.string.flash_sale_selling_status_title);
        final String timerTitle = verify ? mPageSubTitles[status][1] :
                getActivity().getResources().getString(R.string.flash_sale_timer_selling_title);
        mTvStatus.setText(statusStr);
        mTvTimerTitle.setText(timerTitle);
        long time = getSelectedPageTimer(position);
        updateTimerView(time, 1000);
    }

    private long getSelectedPageTimer(int tabPos) {
        return System.currentTimeMillis();
    }

    /**
     * Returns without change when there are no sessions. mCurrentTimePos is reset to -1 so the
     * selection made while building tabs is handled, each tab in both strips gets its view, then
     * widths are set and the arrow is placed after a short delay.
     */
    private void initTimeAxisTabViews() {
        checkDataModel();
        boolean verify = mCommonData.date_list != null && mCommonData.date_list.size() > 0;
        if (!verify) return;
        LogUtils.d(TAG, "initTimeAxisTabViews" + getActivity());
        mCurrentTimePos = -1;
        int len = mTabLayout.getTabCount();
        for (int i = 0; i < len; i++) {
            initTabViews(mTabLayout.getTabAt(i), i);
        }

        len = mStickyTopTab.getTabCount();
        for (int i = 0; i < len; i++) {
            initTabViews(mStickyTopTab.getTabAt(i), i);
        }

        configTabWidth();
        syncTimeSelector(true);
    }

    /**
     * The tab is selected before its custom view is set, so the arrow cannot be placed at that
     * point; syncTimeSelector places it later by calling updateTabArrowSelector directly.
     */
    private void initTabViews(TabLayout.Tab tab, int position) {
        if (tab == null) {
            return;
        }
        int selTabPos = getTimeTabSelectorIndex();

        if (position == selTabPos) {
            tab.select();
        }
        TimeTabView timeTabView = new TimeTabView(getActivity());
        String timeStr;
        FlashSaleCommonDataModel.DateListBean model;
        int status;
        StringBuilder sbDivider = new StringBuilder();

        model = mCommonData.date_list.get(position);
        if (model != null) {
            status = model.status;
            long time = model.start_time * 1000L;
            timeStr = sbDivider.append(DateRangeUtils.format(time, true, 1))
                    .append(":").append(DateRangeUtils.format(time, true, 2)).toString();
        } else {
            // A null entry gets fallback status 2 and a fixed time text instead of one formatted
            // from the session.
            status = 2;
            timeStr = "09:00";
        }
        // Server status 1 to 3 maps to index 0 to 2, for example status 3 gives index 2 and the
        // waiting subtitle; any other value falls back to index 0.
        status--;
        if (status < 0 || status >= mTimeAxisSubTitles.length) {
            status = 0;
        }
        String statusStr = mTimeAxisSubTitles[status];

        // When the session starts on the day after the server's current_time, the tomorrow
        // subtitle replaces the status subtitle.
        boolean isTomorrow = model != null && DateRangeUtils.isTomorrow(mCommonData.current_time * 1000L,
                model.start_time * 1000L);
        tab.setCustomView(timeTabView.build(timeStr,
                (isTomorrow ? getResources().getString(R.string.flash_sale_sub_title_tomorrow) : statusStr),
                position));
        if (position == selTabPos) {
            updateTextSize(tab, 11.0F);
        }
    }

    private void configTabWidth() {
        configTabWidth(mTabLayout);
        configTabWidth(mStickyTopTab);
    }

    /**
     * Only for zero or one session: every tab view inside the strip's first child gets weight 1,
     * and the private max tab width is set to twice the screen width by reflection, so a lone tab
     * can stretch across the strip.
     */
    private void configTabWidth(@NonNull TabLayout tabLayout) {
        if (mTimeTabSize <= 1 && tabLayout.getChildCount() > 0) {
            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
            if (vg != null && vg.getChildCount() > 0) {
                int len = vg.getChildCount();
                for (int i = 0; i < len; i++) {
                    View tab = vg.getChildAt(i);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab.getLayoutParams();
                    lp.weight = 1;
                    tab.setLayoutParams(lp);
                }
            }

            try {
                Field field = tabLayout.getClass().getDeclaredField("mRequestedTabMaxWidth");
                if (field != null) {
                    field.setAccessible(true);
                    field.setInt(tabLayout, 2 * DisplayUtils.getScreenWidth(getActivity()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //null判断已做
    private int getPreviouslySelTab() {
        // Returns the position of the session whose start and end equal mSelectTabTimes, or -1
        // when the list is empty or no session matches.
        if (!listIsEmpty()) {
            List<FlashSaleCommonDataModel.DateListBean> timeList = mCommonData.date_list;
            int i = 0;
            for (FlashSaleCommonDataModel.DateListBean model : timeList) {
                if (model == null) continue;
                if (model.start_time == mSelectTabTimes[0] && model.end_time == mSelectTabTimes[1]) {
                    return i;
                }
                i++;
            }
        }
        return -1;
    }

    /**
     * 获取时间轴默认选项下标
     */
    private int getTimeTabSelectorIndex() {
        //first ,check the idx of previously selected tab
        int idx = getPreviouslySelTab();
        if (idx != -1) {
            return idx;
        }

        //no previously selected, then pick a idx according to status and system time
        checkDataModel();
        long currentTime = mCommonData.current_time;
        List<FlashSaleCommonDataModel.DateListBean> timeList;
        FlashSaleCommonDataModel.DateListBean model;
        if (!((timeList = mCommonData.date_list) != null && timeList.size() > 0)) {
            return 0;
        }
        int len = timeList.size();
        long minDiff = 0;
        idx = 0;
        for (int i = 0; i < len; i++) {
            model = timeList.get(i);
            if (model != null) {
                if (model.status == 2 || model.status == 3) {
                    return i;
                } else {
                    long startTime = model.start_time;
                    long diff = currentTime - startTime;
                    if (minDiff == 0L || minDiff > diff) {
                        minDiff = diff;
                        idx = i;
                    }
                }
            }
        }
        return idx;
    }

    //对主页的时间轴选项和导航栏时间轴选项同步更新
    private void syncTimeSelector(boolean syncSticky) {
        if (syncSticky) {
            if (mTabLayout.getVisibility() == View.VISIBLE) {
                mTabLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mTabLayout != null) {
                            int tabPos = getTimeTabSelectorIndex();
                            updateTabArrowIndicatorShowing(mTabLayout, tabPos);
                        }
                    }
                }, MSG_DELAY_SHOW_ARROW_SELECTOR);
            } else if (mStickyTopTab.getVisibility() == View.VISIBLE) {
                mStickyTopTab.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mStickyTopTab != null && mTabLayout != null) {
                            int tabPos = mTabLayout.getSelectedTabPosition();
                            updateTabArrowIndicatorShowing(mStickyTopTab, tabPos);
                        }
                    }
                }, MSG_DELAY_SHOW_ARROW_SELECTOR);
            }
        } else {
            if (mTabLayout.getVisibility() == View.VISIBLE) {
                int tabPos = mStickyTopTab.getSelectedTabPosition();
                updateTabArrowIndicatorShowing(mTabLayout, tabPos);
            }
        }
    }

    /**
     * A position at or past the tab count does nothing; a negative one, such as -1 from a strip
     * with no selection, falls back to tab 0.
     */
    private void updateTabArrowIndicatorShowing(@NonNull TabLayout tabLayout, int tabPos) {
        if (tabPos < tabLayout.getTabCount()) {
            int idx = tabPos;
            if (idx < 0 || idx >= tabLayout.getTabCount()) {
                idx = 0;
            }
            TabLayout.Tab t = tabLayout.getTabAt(idx);
            if (t != null && t.getCustomView() != null) {
                t.select();
                updateTabArrowSelector(t);
            }
        }
    }

    /**
     * Clears the container, then lets TimerManager create the countdown view under mTimerTag; the
     * format callback appends a unit suffix to each hour, minute and second field.
     */
    private void initStatusTimer(@NonNull View rootView) {
        LinearLayout container = (LinearLayout) rootView.findViewById(R.id.layout_container_timer);
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        TimerManager manager = TimerManager.getInstance();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mTimerTag = "flash_sale_status_bar";
        mTimerView = manager.create(getActivity(), "pageKey", FlashSaleTimerView.TimerStyle.TIMER_WITH_WORD, container, lp, mTimerTag);
        mTimerView.addFormatCallback(new FlashSaleTimerView.TimerValueFormatCallback() {
            @Override
            public String format(@NonNull String value, FlashSaleTimerView.TimerCor cor) {
                String ret = value;
                if (cor == FlashSaleTimerView.TimerCor.HOUR) {
                    ret = value + "时";
                } else if (cor == FlashSaleTimerView.TimerCor.MINUTES) {
                    ret = value + "分";
                } else if (cor == FlashSaleTimerView.TimerCor.SECONDS) {
                    ret = value + "second";
                }
                return ret;
            }
        });
    }

    /**
     * Called from onDestroy so the timer is stopped along with the page.
     */
    private void cancelTimer() {
        TimerManager.getInstance().cancel(getActivity(), true);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.d(TAG, "onActivityCreated");
        initDataLogic();
    }

    @Override
    public void onDestroy() {
        // The receiver is set to null after unregistering so a second unregister cannot happen.
        super.onDestroy();
        cancelTimer();
        if (mRefreshTimeReceiver != null) {
            getActivity().unregisterReceiver(mRefreshTimeReceiver);
            mRefreshTimeReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void updateLoading(boolean showLoading, boolean headerHasData) {
        final int visible = showLoading ? View.VISIBLE : View.GONE;
        mLoadingView.setVisibility(visible);
        if (showLoading) { //显示时
            if (!headerHasData) {
                if (ActionGate.isAllowed()) {
                    mLoadingView.setStatus(getActivity(), 111101);
                } else {
                    mLoadingView.setStatus(getActivity(), 30300001);
                }
            } else if (ActionGate.allow(mLoadingView, false)) {
                // a load that ended without data: the retry state, which loads again on a tap
                mLoadingView.setStatus(getActivity(), LoadingView.STATUS_RETRY);
            }
        }
    }

    /**
     * The tab min widths are set and the filter flag raised before the adapter refreshes; tab
     * views are built only when refreshIfReady reports that it refreshed.
     */
    private void updateTimeAxis() {
        configTabLayout();
        mFilterFirstTabSel = true; //表示有初始值(跟重新选择不一样)
        if (mTimesAdapter.refreshIfReady()) {

            initTimeAxisTabViews();
        }
    }

    /**
     * The null check keeps a second initDataLogic call from registering the receiver twice.
     */
    private void registerRefreshTimeReceiver() {
        IntentFilter intentFilter = new IntentFilter(FLASH_SALE_REFRESH_TIME_ACTION);
        if (mRefreshTimeReceiver == null) {
            mRefreshTimeReceiver = new RefreshTimeAxisReceiver();
            getActivity().registerReceiver(mRefreshTimeReceiver, intentFilter);
        }
    }

    /**
     * 注册定时器，当最近的时间  down时刻到来时候，该闹钟消息被接收
     */
    private void setupRecentlyRefreshAlarm() {
        checkDataModel();
        long recentlyEndTime = getRecentlyTime(mCommonData.current_time * 1000L, 1);
        long recentlyStartTime = getRecentlyTime(mCommonData.current_time * 1000L, 2);
        long minDelay = Math.min(recentlyEndTime, recentlyStartTime);
        // getRecentlyTime returns Long.MAX_VALUE when no session qualifies, so both being
        // MAX_VALUE means there is nothing to wait for and no alarm is set.
        if (minDelay == Long.MAX_VALUE) {
            //没有即将开始或结束的场次
            return;
        }
        //获取最小差值，REFRESH_TIME_DELAY秒后提醒
        long alarmTime = System.currentTimeMillis() + minDelay + REFRESH_TIMER_DELAY * 1000;
        LogUtils.i(TAG, "setupRecentlyRefreshAlarm: recentlyEnd = " + recentlyEndTime + "recentStart = " + recentlyStartTime);
        LogUtils.i(TAG, "setupRecentlyRefreshAlarm: systime = " + System.currentTimeMillis() + "timer = " + alarmTime);
        LogUtils.i(TAG, "setupRecentlyRefreshAlarm: systime = " + new Date(System.currentTimeMillis()) + "timer = " + new Date(alarmTime));
        LogUtils.d(TAG, " set refresh timer, rec end: " + recentlyEndTime + ", rec start: " + recentlyStartTime);
        AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        Date time = new Date(alarmTime);
        // Keeps the minute but sets the seconds to 1, so an alarm time at second 45 of a minute
        // moves to second 1 of the same minute.
        time.setSeconds(1);
        Intent intent = new Intent(FLASH_SALE_REFRESH_TIME_ACTION);
        // Request codes 0 and 1 with a fixed action give two distinct PendingIntents, reused on
        // every call. RTC_WAKEUP uses wall-clock time and wakes the device.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 0, intent, 0);
        PendingIntent laterPendingIntent = PendingIntent.getBroadcast(getActivity(), 1, intent, 0);
        am.set(AlarmManager.RTC_WAKEUP, time.getTime(), pendingIntent);
        am.set(AlarmManager.RTC_WAKEUP, time.getTime() + 30 * 1000, laterPendingIntent);
    }

    /**
     * 考虑所有选项
     */
    private long getRecentlyTime(@NonNull long currentTime, final int flag) {
        LogUtils.i(TAG, "getRecentlyTime: systemTime = " + currentTime + "  systime = " + System.currentTimeMillis());
        checkDataModel();
        long minDiff = Long.MAX_VALUE;
        List<FlashSaleCommonDataModel.DateListBean> dataList = mCommonData.date_list;
        if (dataList != null && dataList.size() > 0) {
            long diff;
            for (FlashSaleCommonDataModel.DateListBean model : dataList) {
                if (model == null) continue;
                diff = 0;
                if (flag == 1 && (model.status == 2 || model.status == 1)) {
                    //TimerCor status changed from highly active to non active
                    diff = model.end_time * 1000L - currentTime;
                } else if (flag == 2 && model.status == 3) {
                    //TimerCor status changed from wait to selling
                    diff = model.start_time * 1000L - currentTime;
                }
                if (diff <= 0L) {
                    continue;
                }
                long temp = Math.abs(diff);
                if (temp < minDiff && temp != 0L) {
                    minDiff = temp;
                }
            }
        }
        return minDiff;
    }

    /**
     * Replaces null models with empty ones so callers can read their fields without null checks.
     */
    private void checkDataModel() {
        if (mCommonData == null) {
            mCommonData = new FlashSaleCommonDataModel();
        }
        if (mListData == null) {
            mListData = new FlashSaleListDataModel();
        }
    }

    @Override
    public void updateCommonData(FlashSaleCommonDataModel model) {
        mCommonData = model;
        checkDataModel();
        int timeAxisSize = mTimeTabSize;
        boolean timeListHasData = mCommonData.date_list != null && mCommonData.date_list.size() > 0;
        if (timeListHasData && mCommonData.date_list.get(0) != null) {
            mDateID = mCommonData.date_list.get(0).id;
        }
        updateHeaderImages(mCommonData.multiple_banner_list);
        if (!ENABLE_SCROLLING_STICKY_TOP || mCommonData.multiple_banner_list == null
                || mCommonData.multiple_banner_list.size() <= 0) {
            updateStickyTopTimeShown(true);
        }
        if (timeListHasData) {
            if (timeAxisSize == 0 ||
                    mPresenter.getDataManager().isReady()) { //首次初始化，或者页面初始化完成

                LogUtils.d("FlashSaleMainFragment", "ready update time");
                //update time axis
                mTimeTabSize = mCommonData.date_list.size();
                updateTimeAxis();
                //setup on receive refresh time alarm
                setupRecentlyRefreshAlarm();
            }
        } else { //null and 0
            // An empty list clears the tab count and shows the retry state (headerHasData true).
            mTimeTabSize = 0;
            updateLoading(true, true);
        }
    }

    @Override
    public void updateTitle(FlashSaleCommonDataModel model) {
        if (!StringUtils.isEmpty(model.head_image)) {
            if (mIvTitle != null) {
                ImageLoadOptions options = new ImageLoadOptions();
                options.loadingResId = R.color.bg_transparent;
                options.failureHolder = R.drawable.bg_transparent;
                options.emptyHolder = R.drawable.bg_transparent;
                options.scaleType = ImageView.ScaleType.FIT_CENTER;
                if (GifUtils.isGif(model.head_image)) {
                    options.isGif = true;
                }
                ImageLoader.getInstance().display(getContext(), mIvTitle, model.head_image, options, null);
                ViewUtils.setVisible(mTvTitle, false);
            }
        } else if (!StringUtils.isEmpty(model.head_title)) {
            if (mTvTitle != null) {
                mTvTitle.setText(model.head_title);
                ViewUtils.setVisible(mIvTitle, false);

            }
        }
    }

    @Override
    public void updateListData(FlashSaleListDataModel model) {
        mListData = model;
        checkDataModel();
        mCurrentPage = mListData.page;
    }

    private void updateTimerView(long time, int flag) {
    }

    @Override
    public void onFetchDataCompleted() {
        if (mPtrClassicFrameLayout != null) {
            mPtrClassicFrameLayout.refreshComplete();
        }
    }

    @Override
    public void onFetchListDataCompleted() {
        if (mPtrClassicFrameLayout != null) {
            mPtrClassicFrameLayout.refreshComplete();
        }
    }

    /**
     * An index outside the tab range falls back to 0; the tab is selected in both strips and the
     * ViewPager pages to it with animation.
     */
    public void onEventMainThread(FlashSaleNextPageEvent event) {
        if (event != null && mTabLayout != null && mTabLayout.getTabCount() > 0 && mViewPager != null) {
            int size = mTabLayout.getTabCount();
            int index = event.tabIndex;
            if (index < 0 || index >= size) {
                index = 0;
            }
            for (int i = 0; i < size; i++) {
                if (i == index) {
                    mTabLayout.getTabAt(i).select();
                    if (mStickyTopTab.getTabCount() > 0 && i < mStickyTopTab.getTabCount()) {
                        mStickyTopTab.getTabAt(i).select();
                    }
                    mViewPager.setCurrentItem(i, true);
                    break;
                }
            }
        }
    }

    /**
     * Acts only after initDataLogic has created the adapter and presenter, then requests page 1
     * again.
     */
    public void onEventMainThread(FlashSaleRefreshEvent event) {
        if (event != null && mTimesAdapter != null && mPresenter != null) {
            LogUtils.d("FlashSaleMainFragment", "onEventMainThread req data ");
            requestData(false, false);
        }
    }

    /**
     * Turns the alarm broadcast into a FlashSaleRefreshEvent on EventBus, so the reload itself
     * runs in onEventMainThread on the main thread.
     */
    private class RefreshTimeAxisReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (FLASH_SALE_REFRESH_TIME_ACTION.equals(intent.getAction())) {
                LogUtils.d(TAG, "onReceive rec refresh time event");
                EventBus.getDefault().post(new FlashSaleRefreshEvent());
            }
        }
    }
}
