/*
 * Abstract feed fragment that turns cache and network results into list content, headers, tips and
 * ad requests. Cached data reaches handleCachedData either directly or through a
 * NewsHomeDiskCacheEntry event, and that method decides whether a network refresh follows. Refresh
 * results arrive through onNewsEvent, or the older RecommendTopicTalkEntry event, into
 * handleNetResult; appended pages arrive through RecommendTopicItem events into appendLoadedData.
 * Event handlers receive events only between onCreate and onDestroy, and each one first filters on
 * classifyId and usually also the parent tag. Ads are requested from the wallet after data is
 * shown, with a bundle built from the current list and display settings.
 */
package com.quavolix.news.ui.news_home;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.quavolix.android.react.ReactLinkRegistry;
import com.quavolix.android.react.model.ReactPageInfo;
import com.quavolix.android.react.ui.QuavolixReactView;
import com.quavolix.android.react.view.ReactView;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.wallet.NewsHomePureFragmentWallet;
import com.quavolix.crsdk.wallet.library.core.RequiresWallet;
import com.quavolix.crsdk.wallet.library.core.WalletCallBack;
import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.adapter.NewsListBaseAdapter;
import com.quavolix.news.ui.news_home.controler.ExposureController;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.quavolix.news.ui.news_home.item.IndexEntry;
import com.quavolix.news.ui.news_home.item.RangePair;
import com.quavolix.news.ui.news_home.event.NewsHomeCommunityEntry;
import com.quavolix.news.ui.news_home.event.NewsHomeDiskCacheEntry;
import com.quavolix.news.ui.news_home.item.RecommendTopicItem;
import com.quavolix.news.ui.news_home.item.RecommendTopicTalkEntry;
import com.quavolix.news.ui.news_home.model.HomeCommunityHeaderModel;
import com.quavolix.news.ui.news_home.model.RecommendTopicResponeModel;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.news_home.web_video.NewsWebVideoControllerHelper;
import com.quavolix.news.util.DeviceUtil;
import com.quavolix.news.view.news_home.NewsRecyclerView;
import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.dilutions.uri.UriParams;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.common.AppInfo;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.bean.AppBackgroundEvent;
import com.oblatia.framework.skin.SkinManager;
import com.quavolix.pullrefresh.ListFooterUtil;
import com.oblatia.period.base.util.UrlBuilder;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

@RequiresWallet(NewsHomePureFragmentWallet.class)
public abstract class NewsHomePureFragment extends NewsHomeBaseLogicFragment {
    protected NewsRecyclerView recyclerView;

    protected BaseAdapter baseAdapter;

    protected RecyclerView.Adapter recyclerAdapter;

    /**
     * 社区tab头部的横向滚动View
     */
    protected HorizontalScrollView tabHeaderScroll;

    protected LayoutInflater layoutInflater;

    protected View footerView;

    /**
     * Set only for classify 6, by addCommunityTabHeader.
     */
    View communityHeaderView;

    /**
     * 向前刷新
     */
    public static final String PREV_DIRECTION = "prev";
    /**
     * 向后加载更多
     */
    public static final String NEXT_DIRECTION = "next";
    /**
     * Nothing in this class assigns this private field, so loadAd passes null to onAdViewLoaded
     * when ads are skipped.
     */
    private View emptyView;

    protected abstract void initCommunityHeader();

    /**
     * Becomes true once items are shown and ads may be scheduled, whether after the cache or after
     * a refresh. No code in this class resets it.
     */
    protected boolean cacheLoaded = false;
    protected boolean pendingRefresh = false;

    /**
     * mpCard
     */
    protected QuavolixReactView reactView;

    private View reactCardHeader;

    protected RelativeLayout containerLayout;

    /**
     * Distinct per instance through the class name and identity hash, for example
     * "auto-play-player-FeedTab-12345". The same name goes to the auto-play helper and into every
     * wallet bundle.
     */
    private final String autoPlayerName = "auto-play-player-"+ getClass().getSimpleName() + "-" + hashCode();

    private VideoAutoPlayHelper autoPlayHelper;

    private AtomicLong sequence = new AtomicLong(0L);

    protected void addCommunityTabHeader() {
        // Only classify 6 gets the community header. layoutInflater and recyclerView must already
        // exist.
        if (classifyId != 6) {
            return;
        }
        communityHeaderView = layoutInflater.inflate(R.layout.layout_news_home_community_tab_header, null);
        tabHeaderScroll = (HorizontalScrollView) communityHeaderView.findViewById(R.id.horizontalScrollView);
        recyclerView.addHeaderView(communityHeaderView);
    }

    public void removeCommunityTabHeader() {
        // Removal happens only when classifyId is not 6 and both views exist.
        if (classifyId != 6 && recyclerView != null && communityHeaderView != null) {
            recyclerView.removeHeaderView(communityHeaderView);
        }
    }

    protected void initReactCard() {
        // Returns early when the config hides the card for this classify, when the registered
        // bundle name is "0", or when the card already exists. Repeated calls therefore add at
        // most one header.
        if (!MpCardConfig.InstanceHolder.INSTANCE.isMpCardVisible(classifyId))
            return;
        ReactPageInfo pageInfo = ReactLinkRegistry.getInstance().findLinkCompat("/mp/card");
        // Stays null when no page is registered for /mp/card; that null is still passed to
        // setBundleName.
        String jscPath = null;
        if (pageInfo != null) {
            jscPath = pageInfo.getBundleName();
        }
        if (StringUtils.isEqual("0", jscPath))
            return;
        if (reactView != null)
            return;
        View homeRN = View.inflate(getContext(), R.layout.layout_period_home_rn, null);
        reactView = (QuavolixReactView) homeRN.findViewById(R.id.home_classify_reactview);
        reactView.setLocalSource("card.android.bundle");
        reactView.setBundleName(jscPath);
        reactView.initViews(getContext());
        if (pageInfo != null) {
            reactView.setTimestampFlag(pageInfo.initialProps);
        }
        reactView.setBundleModuleName("Card");
        reactView.setShowLoading(false);
        reactView.setRenderListener(new ReactView.RenderListener() {
            @Override
            public void onRenderStart(ReactView rv) {
            }

            @Override
            public void onRenderFinish(ReactView rv) {
            }
        });
        reactView.bindRetryClick();
        // Kept so that removeReactCard removes the same header view that was added.
        reactCardHeader = homeRN;
        recyclerView.addHeaderView(homeRN);
    }

    public void removeReactCard() {
        // Removes the header once the config stops showing the card for this classify. reactView
        // stays set, so a later initReactCard returns without adding the header again.
        if (!MpCardConfig.InstanceHolder.INSTANCE.isMpCardVisible(classifyId) && reactView != null && recyclerView != null) {
            recyclerView.removeHeaderView(reactCardHeader);
        }
    }

    protected void initListFooter() {
        // The footer starts hidden, and an always-visible empty-space view is added after it.
        footerView = ListFooterUtil.getInstance().createFooterView(layoutInflater, null, false);
        recyclerView.addFooterView(footerView);
        View emptySpace = layoutInflater.inflate(R.layout.layout_home_empty_space, null);
        emptySpace.setVisibility(View.VISIBLE);
        recyclerView.addFooterView(emptySpace);
        ListFooterUtil.getInstance().updateFooterView(footerView, ListFooterUtil.ListViewFooterState.HIDE, null);
        // Two helper classes with the same simple name attach to the list here, so recyclerView
        // must be set. onDestroy destroys whichever of them exist.
        autoPlayHelper = new VideoAutoPlayHelper(autoPlayerName, recyclerView);
        autoPlayHelper.registerPlayerListener();

        videoPlayHelper = new com.quavolix.news.ui.news_home.web_video.VideoAutoPlayHelper(this.recyclerView);
        videoPlayHelper.registerPlayerListener();
    }

    /**
     * @param talkModelRecommendTopicModel
     * @return true:读到缓存数据  false:无缓存
     */
    @Override
    public boolean handleCachedData(RecommendTopicResponeModel talkModelRecommendTopicModel) {
        boolean hasData = false;
        // A null model counts as no cache: exposure is reset for this classify, and the no-data
        // branch below starts a refresh.
        if (talkModelRecommendTopicModel == null) {
            hasData = false;
            ExposureController.getInstance().onCatidRefreshed(getClassifyId());

        } else {
            // Header cards are forwarded even when the list itself is empty.
            if (talkModelRecommendTopicModel.cards != null) {
                onCommunityHeaderLoaded(talkModelRecommendTopicModel.cards);
            }

            // Only a non-empty list replaces talkList and hides the loading view; an empty one
            // leaves the current items untouched.
            if (talkModelRecommendTopicModel != null
                    && talkModelRecommendTopicModel.list != null
                    && talkModelRecommendTopicModel.list.size() > 0) {
                talkList.clear();
                talkList.addAll(talkModelRecommendTopicModel.list);
                hasData = true;
                notifyDataChanged();
                hideLoadingView();
            } else {
                hasData = false;
                ExposureController.getInstance().onCatidRefreshed(getClassifyId());
            }
        }
        // With data and loadingNetData false, loading ends and ads are scheduled if the tab is
        // visible. Without data a refresh always starts, whatever loadingNetData is. For example,
        // a null model goes to loadData(currentUrl, true, true), which shows the loading view if
        // talkList is still empty.
        if (!loadingNetData && hasData) {
            NewsHomeController.getInstance().onCacheHandled(loadingNetData, hasData, classifyId, cacheStatus, false);
            loading = false;
            if (talkList != null && talkList.size() > 0) {
                cacheLoaded = true;
                if (userVisible) {
                    loadAdDelayed(false);
                }
            }
        } else if (!hasData) {  //没有读到缓存，开始拉取网络数据
            LogUtil.d(TAG, "pressTabRefrsh loadRecommend no cache");
            NewsHomeController.getInstance().onCacheHandled(loadingNetData, hasData, classifyId, cacheStatus, false);
            loadData(currentUrl, true, true);
        } else if (loadingNetData) { //读到了缓存，考虑更新网络数据
            // When the cache is fresh, no request is sent.
            boolean cacheFresh = NewsHomeController.getInstance().isCacheFresh(getActivity(), getClassifyId());

            if (!cacheFresh) {
                LogUtil.d(TAG, "pressTabRefrsh loadRecommend isLoadingNetWokeData");
                loadData(currentUrl, true, true);
            } else {
                loading = false;
            }
            // The controller learns whether the cache was fresh, while the two branches above
            // report false for that.
            NewsHomeController.getInstance().onCacheHandled(loadingNetData, hasData, classifyId, cacheStatus, cacheFresh);
            if (talkList != null && talkList.size() > 0) {
                // Once cached items are on screen, isFromNotify is cleared for later requests.
                isFromNotify = false;
            }
        }
        return hasData;
    }

    protected void loadAdDelayed(boolean isBottomBar) {
        // Runs after 50 ms on the shared handler; the runnable captures isBottomBar.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd(isBottomBar);
            }
        }, 50);
    }

    protected void loadAd(boolean isBottom) {
        // Ads are requested only in the non-bottom case and when the ad controller does not
        // disable them. Otherwise onAdViewLoaded receives emptyView.
        if (!isBottom && !CRController.getInstance().isDisableAD()) {
            Bundle bundle = buildWalletBundle();
            getWallet().loadMoney(bundle, new WalletCallBack() {
                @Override
                public void onResult(Object data) {
                    bindAdView((View) data);
                }

                public void bindAdView(View view) {
                    onAdViewLoaded(view);
                }
            });
            try {
                // The bundle is built before the increment. With round 2, the wallet receives 2
                // and the posted RangePair carries 3.
                round++;
                EventBus.getDefault().post(new RangePair(classifyId, round));
            } catch (Exception e) {
                // 忽略事件发送异常
            }
            return;
        }
        onAdViewLoaded(emptyView);
    }

    /**
     * Hook where subclasses place the ad view; the default does nothing.
     */
    protected void onAdViewLoaded(View view) {

    }


    protected void loadMoreAd(int end, String sessionKey, int dataSize) {
        try {
            // Adds the appended page size as loadDataSize to the usual wallet bundle. Failures
            // while building the bundle or requesting are printed and ignored.
            Bundle bundle = buildWalletBundle();
            bundle.putInt("loadDataSize", dataSize);
            getWallet().loadMoreMoney(bundle, new WalletCallBack() {
                @Override
                public void onResult(Object data) {
                    bindAdView((View) data);
                }

                public void bindAdView(View view) {
                    onAdViewLoaded(view);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showLoadingView() {
        super.showLoadingView();
        // While loading, the list background turns white; hideLoadingView switches it back to
        // transparent.
        applyWhiteSkin();
    }

    @Override
    public void onNewsEvent(final NewsHomeCommunityEntry event) {
        // The event fields are passed positionally as model, list, order, expand and pinned.
        handleNetResult(event.responeModel, event.list, event.remainingItemCount, event.refreshAD, event.addedCardList);
    }

    @Deprecated
    public void onEventMainThread(final RecommendTopicTalkEntry event) {
        // Both the position and the key must match this tab. sortOrder, expanded and pinned become
        // handleNetResult's order, expand and pinned.
        if (event.position != classifyId) {
            return;
        }
        if (event.key == null || !event.key.equals(getParentTag())) {
            return;
        }

        handleNetResult(event.topic, event.talks, event.sortOrder, event.expanded, event.pinned);
    }

    public void onEventMainThread(AppBackgroundEvent event) {
        if (talkList != null && talkList.size() > 0) {
            // New links are built off the main thread and set on the copied models in onFinish;
            // talkList itself is not replaced.
            List snapshot = new ArrayList<>();
            snapshot.addAll(talkList);
            TaskRunner.execute(AppContext.getContext(), new TaskRunner.TaskCallback() {
                @Override
                public Object onExcute() {
                    try {
                        // When this DoorConfig status is on, the rewrite is skipped and onFinish
                        // receives null.
                        if (DoorConfig.getStatus(AppContext.getContext(), "disableHomeRefreshid")) {
                            return null;
                        }
                        // 给每条跳转链接重置 refresh_id
                        List<String> urls = new ArrayList<>();
                        for (TalkModel model : (List<TalkModel>) snapshot) {
                            String url = model.redirect_url;
                            // Each model adds exactly one entry, either the rewritten link or the
                            // original empty one. This keeps urls index-aligned with snapshot for
                            // onFinish.
                            if (!StringUtils.isEmpty(model.redirect_url)) {
                                // Only debug builds log the parsed ids; the rewrite itself is the
                                // same either way.
                                if (ConfigManager.getInstance(AppContext.getContext()).isDebug()) {
                                    JSONObject object = UriParams.parseParams(model.redirect_url);
                                    if (object != null) {
                                        LogUtil.info(TAG, "qqq AppBackgroundEvent 重置为1： newsId:"
                                                + object.getInteger("newsId") + " topicID:"
                                                + object.getInteger("topicID") + " catid:" + object.getInteger("catid"));
                                    }
                                }
                                url = UrlBuilder.putParamIntoUrl(model.redirect_url, "refresh_id", Integer.valueOf(1));
                            }
                            urls.add(url);
                        }
                        return urls;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }

                @Override
                public void onFinish(Object result) {
                    // Null means disabled or failed, so the models keep their links.
                    if (result == null) {
                        return;
                    }
                    List list = (List) result;
                    // Writes back by index, bounded by both sizes, then refreshes the adapter when
                    // one exists.
                    for (int i = 0; i < snapshot.size() && i < list.size(); i++) {
                        ((TalkModel) snapshot.get(i)).redirect_url = (String) list.get(i);
                    }
                    if (getNewsAdapter() != null) {
                        getNewsAdapter().notifyDataSetChangedWrap();
                    }
                }
            });
        }
    }

    protected void handleNetResult(RecommendTopicResponeModel talkModelRecommendTopicModel, List<TalkModel> list, int order, boolean expand, boolean pinned) {
        LogUtil.d(TAG, "deleteSeparatorBar handleNetInfo:" + pinned);
        // Classify 51 replaces the list even when the result is empty or null; a null list leaves
        // it empty.
        if (classifyId == 51 || (list != null && list.size() > 0)) {
            talkList.clear();
            if (list != null) {
                talkList.addAll(list);
            }
        }
        // Cleared on every network result, whether or not it is empty.
        isFromNotify = false;
        String tip = "";
        // A model without a list counts as an empty result. A non-empty result also issues
        // a fresh sessionKey.
        if (talkModelRecommendTopicModel != null && talkModelRecommendTopicModel.list != null && talkModelRecommendTopicModel.list.size() > 0) {
            sessionKey = getClass().getSimpleName() + "_" + System.currentTimeMillis() + "_" + Math.random();

            // Classify 51 uses the server's refresh_message, or a fixed success text when that
            // message is empty. Other tabs ask the controller with the order value. An empty tip
            // falls back to the fixed no-recommendation text.
            if (talkList.size() > 0) {
                if (classifyId == 51) {
                    if (TextUtils.isEmpty(talkModelRecommendTopicModel.refresh_message)) {
                        tip = "刷新成功";
                    } else {
                        tip = talkModelRecommendTopicModel.refresh_message;
                    }
                } else {
                    tip = NewsHomeController.getInstance().getRefreshTip(order, "");
                }
            }
            boolean needTip = !StringUtils.isEmpty(tip);
            // newData reports whether talkList has items after the merge, not whether this result
            // added any.
            showTip(needTip ? tip : "暂无推荐", talkList.size() > 0);
            notifyDataChanged();
            //曝光埋点，刷新后重新计算一次
            int fv = getNewsAdapter().getOrigPos(getFirstVisiblePosition());
            int lv = getNewsAdapter().getOrigPos(getLastVisiblePosition());
            ExposureController.getInstance().handleExposure(fv, lv, 0, classifyId == 1 ? true : userVisible, talkList, classifyName, getNewsAdapter(), classifyId);

        } else {
            //网络数据为空
            if (talkList.size() > 0) {
                boolean serverResult = talkModelRecommendTopicModel != null && talkModelRecommendTopicModel.isSuccess();
                if (serverResult) {
                    tip = NewsHomeController.getInstance().getRefreshTip(0, "");
                } else if (getContext() != null && !NetworkUtils.isNetworkAvailable(getContext().getApplicationContext())) {
                    tip = getResources().getString(R.string.not_network);
                } else {
                    tip = NewsHomeController.getInstance().getRefreshTip(0, "哎哟，推荐获取失败，你再刷新试试！！");
                }
            }
            showTip(StringUtils.isEmpty(tip) ? "暂无推荐" : tip, talkList.size() > 0);
            if (getNewsAdapter() != null) {
                getNewsAdapter().notifyDataSetChangedWrap();
            }
        }
        // expand decides whether finishLoad may schedule ads; server success is what
        // onLoadFinished receives.
        finishLoad(expand, talkModelRecommendTopicModel != null && talkModelRecommendTopicModel.isSuccess());
    }

    protected abstract void showTip(String tip, boolean newData);

    public abstract void notifyDataChanged();

    protected BaseAdapter getBaseAdapter() {
        return baseAdapter;
    }

    protected NewsListBaseAdapter getNewsAdapter() {
        return (NewsListBaseAdapter) recyclerAdapter;
    }

    /**
     * Ads are scheduled only when items exist, hasData is true and the tab is visible.
     * onLoadFinished always runs, and loading is cleared after it.
     */
    private void finishLoad(boolean hasData, boolean serverResult) {
        if (talkList != null && talkList.size() > 0) {
            if (hasData) {
                cacheLoaded = true;
                if (userVisible) {
                    loadAdDelayed(false);
                }
            }
        }
        onLoadFinished(serverResult);
        loading = false;
    }

    @Override
    public void hideLoadingView() {
        super.hideLoadingView();
        if (recyclerView != null) {
            SkinManager.getInstance().setBackground(recyclerView, R.color.trans_color);
        }
    }

    // 加载中时列表背景切换为白色
    protected void applyWhiteSkin() {
        if (recyclerView != null) {
            SkinManager.getInstance().setBackground(recyclerView, R.color.white_an);
        }
    }

    public void onEventMainThread(final NewsHomeDiskCacheEntry event) {
        // Disk-cache answers must match both catid and parent tag, because several fragments
        // receive the same bus events.
        if (event.catid != classifyId) {
            return;
        }
        if (event.tag == null ||
                !event.tag.equals(getParentTag())) {
            return;
        }
        handleCachedData(event.model);
    }

    public void onEventMainThread(final IndexEntry event) {
        if (event.index != classifyId) {
            return;
        }
        if (event.key == null ||
                !event.key.equals(getParentTag())) {
            return;
        }
        // Turns off the network refresh after the cache for this tab. The next handleCachedData
        // call that finds data then only ends loading.
        loadingNetData = false;
    }

    public void onEventMainThread(RecommendTopicItem tt) {
        // Appended pages match on position only, not on the parent tag. The footer is marked
        // complete before the items are added.
        if (tt.position != classifyId) {
            return;
        }
        loading = false;
        ListFooterUtil.getInstance().updateFooterView(footerView, ListFooterUtil.ListViewFooterState.COMPLETE, "");
        appendLoadedData(tt);
    }

    protected void appendLoadedData(RecommendTopicItem tt) {
        int extraSize = 0;
        // extraSize is the page size, or 0 when the page or its list is missing, so loadMoreAd
        // runs for every page.
        boolean isTalkModelRecommendTopicModelExist = tt.topic != null && tt.topic.list != null;

        if (isTalkModelRecommendTopicModelExist) {
            NewsHomeController.getInstance().getLastRecordPosition(talkList);
            extraSize = tt.topic.list.size();
        }
        if (tt.topic != null && tt.topic.list != null && tt.topic.list.size() > 0) {
            talkList.addAll(tt.topic.list);
            notifyDataChanged();
        }

        // The session string is always "0_0_" plus the size, for example "0_0_20" for a 20-item
        // page.
        loadMoreAd(extraSize, "" + 0 + "_" + 0 + "_" + extraSize, extraSize);
    }

    protected void loadMoreData() {
        // Classify 51 pages by a page number that the controller derives from talkList, with 0
        // meaning nothing more. Other tabs page by the min and max news ids and stop when both are
        // empty. Each stop marks the footer complete without sending a request.
        String minNewsId = "";
        String maxNewsId = "";
        int currentPage = 0;
        if (classifyId == 51) {
            currentPage = NewsHomeController.getInstance().getCurrentPage(talkList);
            if (currentPage == 0) {
                ListFooterUtil.getInstance().updateFooterView(footerView, ListFooterUtil.ListViewFooterState.COMPLETE, "");
                return;
            }
        } else {
            if (talkList == null || talkList.size() <= 0) {
                ListFooterUtil.getInstance().updateFooterView(footerView, ListFooterUtil.ListViewFooterState.COMPLETE, "");
                return;
            }
            minNewsId = NewsHomeController.getInstance().getMinNewsId(talkList);
            maxNewsId = NewsHomeController.getInstance().getMaxNewsId(talkList);
            // 都没有id？直接返回
            if (StringUtils.isEmpty(minNewsId) && StringUtils.isEmpty(maxNewsId)) {
                ListFooterUtil.getInstance().updateFooterView(footerView, ListFooterUtil.ListViewFooterState.COMPLETE, "");
                return;
            }
            ExposureController.getInstance().onLoadMore(classifyId, classifyName);
        }
        loading = true;
        // Requests in NEXT_DIRECTION with the ids or page worked out above; loading stays true
        // until a result clears it.
        NewsHomeController.getInstance().loadMoreNews(getActivity(), getFeedsType(), minNewsId, maxNewsId, NEXT_DIRECTION, classifyId, currentUrl, currentPage);

    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public abstract OnCRClickListener getAdClickListener();

    /** The controller's answers (the disk cache, the pages, the index marks) come as events. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters first, so no event reaches the fragment while its callback and helpers are
        // released.
        EventBus.getDefault().unregister(this);
        releaseResource2();
        if (autoPlayHelper != null)
            autoPlayHelper.destroy();
        if (videoPlayHelper != null) {
            videoPlayHelper.destroy();
        }
        super.onDestroy();
    }

    private void releaseResource2() {
        LogUtil.d(TAG, TAG + " call releaseResource(),classifyName :" + classifyName);
        if (controllerCallback != null) {
            controllerCallback = null;
        }
        getAdClickListener();
    }

    @Override
    public void onPause() {
        // Stops video before pausing, as setUserVisibleHint does when the tab becomes invisible.
        NewsWebVideoControllerHelper.getInstance().stopCurrent();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private com.quavolix.news.ui.news_home.web_video.VideoAutoPlayHelper videoPlayHelper;

    public VideoAutoPlayHelper getAutoPlayHelper() {
        return autoPlayHelper;
    }

    public void notifyWalletScroll(int position) {
        if (getWallet() != null) {
            // Passes the given value as the scroll state and null as the view.
            getWallet().onScrollStateChanged(null, position);
        }
    }

    protected Bundle buildWalletBundle() {
        // Captures list and display state for the wallet. round is the value before loadAd
        // increments it, dataSize is the current list size, and viewType requires the adapter to
        // be a NewsListBaseAdapter.
        Bundle bundle = new Bundle();
        bundle.putInt("new_style", DeviceUtil.getNewsFeedsStyle(getContext()));
        bundle.putInt("classifyId", classifyId);
        bundle.putInt("lastRecordPosition", NewsHomeController.getInstance().getLastRecordPosition(talkList));
        bundle.putInt("newsOrdinal", position);
        bundle.putInt("styleType", homeShowStyle);
        bundle.putInt("round", round);
        bundle.putInt("dataSize", talkList.size());
        bundle.putInt("beiyunType", getBeiyunType());
        bundle.putInt("appId", AppInfo.getAppId());
        bundle.putInt("viewType", getNewsAdapter().getStyle());
        bundle.putString("autoPlayerName", autoPlayerName);
        return bundle;
    }

    protected int getFirstVisiblePosition() {
        // These position helpers delegate to the custom list view, which must already exist.
        return recyclerView.getFirstVisiblePosition();
    }

    protected int getLastVisiblePosition() {
        return recyclerView.getLastVisiblePosition();
    }

    protected int getScrollOffset() {
        return recyclerView.getScrollOffset();
    }

    protected int getItemCount() {
        return recyclerView.getItemCount();
    }

    protected int getBeiyunType() {
        // Default -1 goes into the wallet bundle; subclasses may override it.
        return -1;
    }

    protected abstract void onCommunityHeaderLoaded(HomeCommunityHeaderModel communityHeaderModel);

}
