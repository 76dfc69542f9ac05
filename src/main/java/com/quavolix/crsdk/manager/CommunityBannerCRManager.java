/*
 * Manages a top-of-community-home ad carousel. handleBannerAD keeps the non-SDK models, clears any
 * previous banner, inflates a gallery into the request config's banner container and wires click
 * and page listeners. After a post to the container's message queue it checks whether the banner
 * lies inside a vertical screen band, then posts the first inventory and show statistics once.
 * handleNoBannerAD tracks the empty container the same way but posts only inventory. EventBus
 * handlers flip mIsAppBackground and mIsCommunityHomeFragment, which gate auto-scroll and that
 * one-time first report.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.AutoScrollViewPagerAdapter;
import com.quavolix.crsdk.adapter.ExGalleryAdapter;
import com.quavolix.crsdk.adapter.manager.AdapterGalleryManager;
import com.quavolix.crsdk.event.CommunityBannerVisibleEvent;
import com.quavolix.crsdk.listener.OnCommunityHomeBannerListener;
import com.quavolix.crsdk.listener.OnItemClickListener;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.AutoScrollViewPager;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.bean.AppBackgroundEvent;
import com.oblatia.framework.bean.FragmentVisibleEvent;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.sdk.core.DensityUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区顶部广告manager
 *
 */
public class CommunityBannerCRManager extends BaseManager {
    private static final String TAG = "CommunityBannerCRManager";
    /**
     * Backing list for the pager, filled only in handleBannerAD and emptied by handleClearBanner;
     * fillView passes this same instance to the adapter.
     */
    private List<CRDataModel> mListCRModels = new ArrayList<>();

    /**
     * Created by fillView from the inflated layout and set back to null by handleClearBanner, so
     * it is null before the first banner and after a clear; every callback checks it before use.
     */
    private AutoScrollViewPager vpAD;
    private AutoScrollViewPagerAdapter vpAdapter;

    private int mRangStart; // 可见区域起始高度Y
    private int mRangEnd; // 可见区域结束高度Y
    /**
     * True between the host list's onScrollStart and onScrollFinish; onScrolling recomputes the
     * banner position only while it is set.
     */
    private boolean mIsScrolling;
    private boolean mIsAppBackground;
    /**
     * True when the banner is outside the band from mRangStart to mRangEnd; while set, auto-scroll
     * is not restarted and the first report is held back.
     */
    private boolean mIsScrollOver;
    /**
     * 10dp in pixels, added to the empty container's top Y in the no-ad visibility check.
     */
    private int dip10px;
    /**
     * Starts true, so a banner loaded before any FragmentVisibleEvent can still post its first
     * report.
     */
    private boolean mIsCommunityHomeFragment = true;
    /**
     * Guards the first-page inventory and show report so it runs once per load; both handle
     * methods reset it to false.
     */
    private boolean isFirstPosted = false;
    /**
     * Also selects which check checkInitScrollOver uses: pager position when true, container
     * position when false.
     */
    private boolean isHadAd = false;//是否有广告

    /**
     * 是否可见，广告容器或其父布局为GONE时忽略曝光上报
     */
    private boolean isVisible = true;

    /**
     * 当前能看到ADSDK类型的position列表,用于去重,保证一个page触发一次SDK类型广告展示
     */
    private ArrayList<Integer> sdkShowsPositions = new ArrayList<>();


    /**
     * Registers for EventBus so the onEventMainThread handlers receive events. The band runs from
     * 75dp below the screen top to 50dp above the bottom. Example at density 3 on a 2400px-high
     * screen: mRangStart = 225, mRangEnd = 2400 - 150 = 2250.
     */
    public CommunityBannerCRManager(Context context) {
        super(context);
        EventBus.getDefault().register(this);
        mRangStart = DensityUtil.dip2px(mContext, 75.0F);
        mRangEnd = DensityUtil.getScreenHeight(mContext) - DensityUtil.dip2px(mContext, 50.0F);
        dip10px = DensityUtil.dip2px(mContext, 10.0F);
    }

    public List<CRDataModel> getListCRModels() {
        return mListCRModels;
    }

    public AutoScrollViewPager getGalleryAD() {
        return vpAD;
    }

    public AutoScrollViewPagerAdapter getGalleryAdapter() {
        return vpAdapter;
    }

    /**
     * mCRModelList 是包含sdk类型的广告列表
      * @param mCRModelList
     */
    public void handleBannerAD(List<CRModel> mCRModelList, final CRRequestConfig crRequestConfig, final AdapterGalleryManager adapterGalleryManager) {
        // Exceptions anywhere in this setup are swallowed, so a failure part-way can leave the
        // container cleared without a new banner.
        try {
            isFirstPosted = false;
            isHadAd = true;
            List<CRDataModel> list = new ArrayList();
            // SDK-source models are dropped here, so the carousel shows only the others; each is
            // wrapped with its ordinal plus one, e.g. ordinal 0 gives 1.
            for (CRModel crModel : mCRModelList) {
                if (!CRSource.isSDKSource(crModel.source)) {
                    list.add(new CRDataModel(crModel, crModel.ordinal + 1));
                }
            }
            // The clear runs before the empty check, so when every model was SDK-source the old
            // banner is still removed and the listener is told to hide.
            handleClearBanner(crRequestConfig);
            if (list.isEmpty()) {
                noADCallback(crRequestConfig);
                return;
            }
            mListCRModels.addAll(list);
            mIsScrollOver = false;
            // Reset before recomputing, so visibility from an earlier load does not carry over.
            isVisible = true;
            final View view = crRequestConfig.getLayoutInflater().inflate(R.layout.cr_gallery, null);
            // Only the container and its direct parent are inspected; if either is GONE, show
            // reports are skipped, but inventory reports still go out.
            if ((crRequestConfig.getBannerViewGruop()).getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) (crRequestConfig.getBannerViewGruop()).getParent();
                if ((crRequestConfig.getBannerViewGruop()).getVisibility() == View.GONE || parent.getVisibility() == View.GONE) {
                    isVisible = false;


                }
            }
            // fillView must run before setListener, because setListener dereferences the vpAdapter
            // that fillView creates.
            fillView(view, mListCRModels);
            (crRequestConfig.getBannerViewGruop()).addView(view);
            setListener(crRequestConfig);
            (crRequestConfig.getBannerViewGruop()).post(new Runnable() {
                @Override
                public void run() {
                    // Running inside post defers the check until the container has been laid out,
                    // so getLocationOnScreen and getHeight return real values.
                    checkInitScrollOver(crRequestConfig);
                    if (mListCRModels.size() >= 1) {
                        if (mListCRModels.size() > 1 && vpAD != null) {
                            // With more than one ad the pager jumps to item size*10, e.g. 3 ads
                            // select item 30; a single ad keeps its initial item.
                            vpAD.setSelection(mListCRModels.size() * 10);
                        }
                        // 判断顶部广告位是否显示在屏幕中，显示了就自动响应
                        if (mIsCommunityHomeFragment && !mIsAppBackground && !isFirstPosted && !mIsScrollOver) {
                            // The first report needs all four conditions: on the community
                            // fragment, app in foreground, not yet posted and inside the band. It
                            // always names the first list item as shown.
                            isFirstPosted = true;
                            handleKucunStatics(0);
                            if (isVisible) {
                                CRController.getInstance().postStatics((mListCRModels.get(0)).getCRModel(), ACTION.SHOW);
                            }

                        }
                    }
                    //这里用-10001中的这个id，区分位其他的
                    crRequestConfig.setListViewStatusListener(CRRequestConfig.SCROLL_LISTENER_POSITION_BANNER, new OnListViewStatusListener() {
                        @Override
                        public void onScrollStart() {
                            mIsScrolling = true;
                        }

                        @Override
                        public void onScrollFinish() {
                            mIsScrolling = false;
                        }

                        @Override
                        public void onScrolling() {
                            // Scroll events arriving outside a start/finish pair are ignored
                            // because mIsScrolling is false.
                            if (mIsScrolling) {
                                /*
                                 * 广告的top坐标超出可见区域（高于起始线减去广告高度，或低于结束线）时视为滑出屏幕，
                                 * 停止轮播；否则恢复轮播
                                 */

                                int[] location = new int[2];
                                // If the pager is null the location stays {0, 0}, and the null
                                // check below sends control to the in-band branch.
                                if (vpAD!=null){
                                    vpAD.getLocationOnScreen(location);
                                }
                                int locationY;
                                locationY = location[1];
                                if (vpAD != null && (locationY < (mRangStart - vpAD.getHeight()) || locationY > mRangEnd)) {
                                    mIsScrollOver = true;
                                    if (vpAD.isAutoScrolling()) {
                                        vpAD.stopAutoScroll();
                                    }
                                } else {
                                    mIsScrollOver = false;
                                    if (vpAD != null && !vpAD.isAutoScrolling()) {
                                        vpAD.startAutoScroll();
                                    }

                                    // 首次进入可见区域时上报
                                    if (!isFirstPosted) {
                                        // The first report can also happen here, once the user
                                        // scrolls the banner into the band after a load that
                                        // started off-screen.
                                        isFirstPosted = true;
                                        handleKucunStatics(0);
                                        if (isVisible) {
                                            CRController.getInstance().postStatics((mListCRModels.get(0)).getCRModel(), ACTION.SHOW);
                                        }

                                    }
                                }
                            }
                        }
                    });
                }
            });
            // Listener callbacks run synchronously, before the posted Runnable, and the choice
            // reflects mListCRModels after the addAll above.
            OnCommunityHomeBannerListener listener = crRequestConfig.getOnCommunityHomeBannerListener();
            if (listener != null) {
                if (mListCRModels.isEmpty()) {
                    listener.onBannerHide();
                } else {
                    listener.onBannerShow();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * No-op when the config or its listener is null; otherwise only onBannerHide is called.
     */
    public void noADCallback(CRRequestConfig crRequestConfig) {
        if (crRequestConfig == null) {
            return;
        }
        OnCommunityHomeBannerListener listener = crRequestConfig.getOnCommunityHomeBannerListener();
        if (listener == null) {
            return;
        }
        listener.onBannerHide();

    }

    /**
     * No-ad path: isHadAd is cleared so checkInitScrollOver measures the container rather than a
     * pager, and the first report posts inventory with no show event.
     */
    public void handleNoBannerAD(final CRRequestConfig crRequestConfig) {
        try {
            isFirstPosted = false;
            isHadAd = false;
            handleClearBanner(crRequestConfig);
            mIsScrollOver = false;

            (crRequestConfig.getBannerViewGruop()).post(new Runnable() {
                @Override
                public void run() {
                    // Sets mIsScrollOver from the container's laid-out position before the
                    // first-report check reads it.
                    checkInitScrollOver(crRequestConfig);
                    // 判断顶部广告位是否显示在屏幕中，显示了就自动响应
                    if (mIsCommunityHomeFragment && !mIsAppBackground && !isFirstPosted && !mIsScrollOver) {
                        isFirstPosted = true;
                        handleKucunStatics(0);
                    }
                    //这里用-10001中的这个id，区分位其他的
                    crRequestConfig.setListViewStatusListener(CRRequestConfig.SCROLL_LISTENER_POSITION_BANNER, new OnListViewStatusListener() {
                        @Override
                        public void onScrollStart() {
                            mIsScrolling = true;
                        }

                        @Override
                        public void onScrollFinish() {
                            mIsScrolling = false;
                        }

                        @Override
                        public void onScrolling() {
                            if (mIsScrolling) {
                                int[] location = new int[2];
                                crRequestConfig.getBannerViewGruop().getLocationOnScreen(location);
                                int locationY;
                                int bottomY;
                                locationY = location[0];
                                // The container's top Y plus 10dp is tested against the band.
                                // Example: top 200, 10dp = 30 at density 3, so 230 is above 225
                                // and below 2250, which counts as in band.
                                bottomY = location[1] + dip10px;
                                if (bottomY > mRangStart && bottomY < mRangEnd) {
                                    mIsScrollOver = false;
                                } else {
                                    mIsScrollOver = true;
                                }
                                // 首次进入可见区域时上报
                                if (!isFirstPosted && !mIsScrollOver) {
                                    isFirstPosted = true;
                                    handleKucunStatics(0);
                                }
                            }
                        }
                    });
                }
            });

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Computes mIsScrollOver for the two modes chosen by isHadAd. In the no-ad mode, example: top
     * 190 + 30 = 220 is not above 225, so the banner counts as out of band.
     */
    private void checkInitScrollOver(CRRequestConfig crRequestConfig) {
        // 判断顶部广告位是否显示在屏幕中，显示了就自动响应
        int[] location = new int[2];
        if (isHadAd) {
            if (vpAD != null) {
                vpAD.getLocationOnScreen(location);
            }

            int locationY;
            locationY = location[1];
            // With ads but no pager, the location stays zero and the flag is cleared, so the
            // banner is treated as visible.
            if (vpAD != null && (locationY < (mRangStart - vpAD.getHeight()) || locationY > mRangEnd)) {
                mIsScrollOver = true;
                if (vpAD.isAutoScrolling()) {
                    vpAD.stopAutoScroll();
                }
            }else {
                mIsScrollOver = false;
            }
        } else {
            crRequestConfig.getBannerViewGruop().getLocationOnScreen(location);
            int locationY;
            int bottomY;
            locationY = location[1];
            bottomY = locationY + dip10px;
            mIsScrollOver = !(bottomY > mRangStart && bottomY < mRangEnd);
        }

    }

    /**
     * 移除原banner，处理轮播
     */
    public void handleClearBanner(CRRequestConfig crRequestConfig) {
        try {
            // Emptying the dedupe list lets SDK-source pages report again after the next load.
            sdkShowsPositions.clear();
            mListCRModels.clear();
            mIsScrollOver = false;

            if (vpAD != null) {
                // Notified after the list is emptied and before the references are dropped, so the
                // adapter sees the empty list.
                vpAdapter.notifyDataSetChanged();
                vpAD.setVisibility(View.GONE);
                if (vpAD.isAutoScrolling()) {
                    vpAD.stopAutoScroll();
                }
                // Removes the gallery registered under this cr_id and pager, but only when the map
                // holds it.
                if (CRController.getInstance().getGalleryAdapterManager().existInMap(crRequestConfig.getCr_id(), getGalleryAD()) != null) {
                    CRController.getInstance().getGalleryAdapterManager().removeFeedsAdapter(crRequestConfig.getCr_id(), getGalleryAD());
                }
                vpAD = null;
                vpAdapter = null;
            }
            // Runs even when there was no pager, so any other children of the container are
            // removed too.
            crRequestConfig.getBannerViewGruop().removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillView(View view, List<CRDataModel> listCRModels) {
        try {
            // The inflated layout is expected to hold an AutoScrollViewPager with id
            // galleryHeader; otherwise the cast or the null pager throws, and the exception is
            // caught below.
            vpAD = (AutoScrollViewPager) view.findViewById(R.id.galleryHeader);

            vpAD.getIndicatior().setColors(SkinManager.getInstance().getColor(R.color.white_a),SkinManager.getInstance().getColor(R.color.red_b));

            final RelativeLayout.LayoutParams mLp =
                    (RelativeLayout.LayoutParams) vpAD.getLayoutParams();

            mLp.width = DensityUtil.getScreenWidth(mContext.getApplicationContext());
            // Height keeps a 64:29 ratio to the full screen width. Example: width 1080 gives
            // 1080*29/64 = 31320/64 = 489 after integer division.
            mLp.height = (mLp.width * 29) / 64;
            vpAD.requestLayout();

            vpAdapter = new AutoScrollViewPagerAdapter(mContext,listCRModels);
            vpAD.setAdapter(vpAdapter, listCRModels.size(), mLp.width, mLp.height);

            // Stops any auto-scroll if the banner is built while another fragment is showing or
            // the app is in the background.
            if (!mIsCommunityHomeFragment || mIsAppBackground) {
                if (vpAD.isAutoScrolling()) {
                    vpAD.stopAutoScroll();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps in an external adapter with the same 64:29 sizing, passing startItem where fillView
     * passes the list size; does nothing when no pager exists. The click and page listeners map
     * its positions with modulo getRealCount.
     */
    public void setExAdapter(PagerAdapter pagerAdapter, int startItem) {
        final int mScrenWidth = DensityUtil.getScreenWidth(mContext.getApplicationContext());
        final int mScreenHeight = (mScrenWidth * 29) / 64;
        if (vpAD != null) {
            vpAD.setAdapter(pagerAdapter, startItem, mScrenWidth, mScreenHeight);
            if (!mIsCommunityHomeFragment || mIsAppBackground) {
                if (vpAD.isAutoScrolling()) {
                    vpAD.stopAutoScroll();
                }
            }
        }
    }

    private void setListener(final CRRequestConfig crRequestConfig) {
        try {

            // Clicks notify the host listener, record an analytics event, post a CLICK statistic
            // and mark the model clicked.
            vpAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    try {

                        if (vpAD == null) {
                            return;
                        }
                        int index = 0;
                        CRModel model = null;
                        PagerAdapter pagerAdapter = vpAD.getPagerAdapter();
                        if (pagerAdapter instanceof AutoScrollViewPagerAdapter) {
                            AutoScrollViewPagerAdapter adapter = (AutoScrollViewPagerAdapter) pagerAdapter;

                            // index, the adapter's real position, names the analytics event; the
                            // host listener gets the raw pager position.
                            index = adapter.getRealPosition(position);
                            model = ((CRDataModel) adapter.getItem(position)).getCRModel();
                            if (crRequestConfig != null) {
                                if (crRequestConfig.getOnCommunityHomeBannerListener() != null) {
                                    crRequestConfig.getOnCommunityHomeBannerListener().onClickAD(model, position);
                                }
                            }
                        } else if (pagerAdapter instanceof ExGalleryAdapter) {
                            ExGalleryAdapter adapter = (ExGalleryAdapter) pagerAdapter;
                            // Raw positions wrap onto real items, e.g. position 31 with real count
                            // 3 gives index 1.
                            index = position % adapter.getRealCount();
                            model = getCRModel(adapter, index);
                            if (crRequestConfig != null) {
                                if (crRequestConfig.getOnCommunityHomeBannerListener() != null) {
                                    crRequestConfig.getOnCommunityHomeBannerListener().onClickAD(model, position);
                                }
                            }

                        }
                        // 设置数据分析的计数 点击
                        //ttqdj-banner1 ttqdj-banner2 ttqdj-banner3
                        EventTracker.trackEvent(mContext.getApplicationContext(), "ttqdj-banner" + (index + 1));
                        if (model != null) {
                            CRController.getInstance().postStatics(model, ACTION.CLICK);
                            // Set only after the CLICK statistic has been posted for this model.
                            model.isClicked = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            if (null != vpAD) {
                vpAD.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override

                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        try {
                            if (vpAD == null) {
                                return;
                            }
                            CRModel model = null;
                            int index = 0;
                            PagerAdapter pagerAdapter = vpAD.getPagerAdapter();
                            if (pagerAdapter instanceof AutoScrollViewPagerAdapter) {
                                AutoScrollViewPagerAdapter adapter = (AutoScrollViewPagerAdapter) pagerAdapter;
                                index = adapter.getRealPosition(position);
                                // Unlike the click handler, the model is looked up by the real
                                // index, not the raw position.
                                model = ((CRDataModel) adapter.getItem(index)).getCRModel();
                                if (crRequestConfig != null) {
                                    if (crRequestConfig.getOnCommunityHomeBannerListener() != null) {
                                        crRequestConfig.getOnCommunityHomeBannerListener().onPageSelect(model, index);
                                    }
                                }
                            } else if (pagerAdapter instanceof ExGalleryAdapter) {
                                ExGalleryAdapter adapter = (ExGalleryAdapter) pagerAdapter;
                                index = position % adapter.getRealCount();
                                model = getCRModel(adapter, index);
                                if (crRequestConfig != null) {
                                    if (crRequestConfig.getOnCommunityHomeBannerListener() != null) {
                                        crRequestConfig.getOnCommunityHomeBannerListener().onPageSelect(model, index);
                                    }
                                }
                            }
                            // SDK-source models report once per real index until handleClearBanner
                            // empties the list; a repeat returns before tracking, inventory and
                            // show. Other models report on every selection.
                            if (model != null && CRSource.isSDKSource(model.source)) {
                                if (sdkShowsPositions.contains(index)) {
                                    return;
                                }
                                sdkShowsPositions.add(index);
                            }
                            EventTracker.trackEvent(mContext.getApplicationContext(), "ttq-banner" + (index + 1));
                            // 计算库存
                            handleKucunStatics(index);
                            // 上报曝光
                            if (isVisible) {
                                CRController.getInstance().postStatics(model, ACTION.SHOW);

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Assumes the adapter's items are CRDataModel; another item type throws ClassCastException
     * inside the callers' try blocks.
     */
    private CRModel getCRModel(ExGalleryAdapter adapter, int index) {
        CRDataModel crDataModel = (CRDataModel) adapter.getItem(index);
        return crDataModel.getCRModel();
    }

    /**
     * Builds a position record for the community home page and slot, with the ordinal as index + 1
     * in string form (index 0 gives "1") and a local cache key. CRController decides whether it is
     * posted.
     */
    public void handleKucunStatics(int index) {
        try {
            CRPositionModel model = CRPositionModel.newBuilder().withPage_id(CR_ID.COMUNITY_HOME.value())
                    .withPos_id(CR_ID.COMUNITY_HOME.value())
                    .withOrdinal(index + 1 + "")
                    .withlocalKey(CRCacheManager.KEY_KUCUN_CURRENT_CACHE_COMMUNITY_HOME).build();
            CRController.getInstance().handleCheckNeedToPostKucunStatics(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 横幅可见性变化
     * (1) Stop
     * (2) Play
     */
    public void onEventMainThread(CommunityBannerVisibleEvent event) {
        // A visible event is the only place mIsAppBackground is reset to false; a hidden event
        // sets it true and stops the pager.
        try {
            if (event.isbVisible()) {  // Play
                mIsAppBackground = false;
                // Resuming does nothing more off the community fragment; returning to it later
                // goes through the FragmentVisibleEvent handler.
                if (mIsCommunityHomeFragment) {
                    if (vpAD != null && !vpAD.isAutoScrolling() && !mIsScrollOver) {
                        vpAD.startAutoScroll();
                    }

                    // Like the LabelHolder handler, this path checks mIsScrollOver
                    // before the first report. The show report also needs isHadAd, since
                    // mListCRModels is empty when there is no ad.
                    if (!isFirstPosted && !mIsScrollOver) {
                        isFirstPosted = true;
                        handleKucunStatics(0);
                        if (isHadAd) {
                            if (isVisible) {
                                CRController.getInstance().postStatics((mListCRModels.get(0)).getCRModel(), ACTION.SHOW);
                            }

                        }
                    }
                }
            } else { // Stop
                // Setting the flag also blocks the first report in a post Runnable that has not
                // yet run.
                mIsAppBackground = true;
                if (vpAD != null) {
                    // stopAutoScroll is called without checking isAutoScrolling, unlike the other
                    // stop paths.
                    vpAD.stopAutoScroll();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only marks the app as backgrounded and stops the carousel; the flag stays set until a
     * visible CommunityBannerVisibleEvent arrives.
     */
    public void onEventMainThread(AppBackgroundEvent appBackgroundEvent) {
        try {
            mIsAppBackground = true;
            if (vpAD != null && vpAD.isAutoScrolling()) {
                vpAD.stopAutoScroll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(FragmentVisibleEvent labelHolder) {
        try {
            // Any page name containing "Community" counts as arriving at the banner's fragment;
            // any other name counts as leaving it.
            if (labelHolder.getPageName().contains("Community")) {
                // 到了Fragment
                mIsCommunityHomeFragment = true;
                if (vpAD != null && !vpAD.isAutoScrolling() && !mIsScrollOver) {
                    vpAD.startAutoScroll();
                }
                // This path checks only isFirstPosted and mIsScrollOver, not mIsAppBackground,
                // before the first report.
                if (!isFirstPosted && !mIsScrollOver) {
                    isFirstPosted = true;
                    handleKucunStatics(0);
                    if (isHadAd) {
                        if (isVisible) {
                            CRController.getInstance().postStatics((mListCRModels.get(0)).getCRModel(), ACTION.SHOW);
                        }
                    }
                }
            } else {
                // 离开Fragment
                mIsCommunityHomeFragment = false;
                // Leaving the fragment stops the carousel but keeps isFirstPosted, so returning
                // later does not post a second first report.
                if (vpAD != null && vpAD.isAutoScrolling()) {
                    vpAD.stopAutoScroll();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
