/*
 * Loads the ads for one home-page view type and feeds them into a single recycler list plus a side
 * ("beside") container. Subclasses supply the page and position ids for each view type. initView
 * and initAdapter must run before loadMoney_0, which uses the container and the adapter.
 * loadMoney_0 builds a fresh request config, then fetches the ads and hands the full list to the
 * adapter. It renders the first beside-position ad and reports impressions. A scroll listener and
 * the callWallet actions then read and update that same shared config while the user scrolls or
 * the host toggles the news-attached-to-top state.
 */
package com.quavolix.crsdk.wallet.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.SingleListPregnancyHomeRecyclerAdapter;
import com.quavolix.crsdk.adapter.SupportFollowAdapterHelper;
import com.quavolix.crsdk.delegate.home.NewsHomeViewType;
import com.quavolix.crsdk.helper.HomeNewsPregnancyRecyclerViewHelper;
import com.quavolix.crsdk.helper.HomeNewsRecyclerViewHelper;
import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.manager.BesideCRManager;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.model.BeiyunPlan;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.StatisticsParams;
import com.quavolix.crsdk.util.CRConverUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.BesideWallCRView;
import com.quavolix.crsdk.wallet.library.core.WalletCallBack;
import com.quavolix.crsdk.wallet.ybb.BaseHomePageFragmentWallet;
import com.quavolix.crsdk.wallet.ybb.PregnancyHomeViewType;
import com.oblatia.framework.app.FrameworkProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each subclass maps a PregnancyHomeViewType to concrete CR_ID values and may add custom request
 * flags; the news-feed ids are fixed here to HOME-based values.
 */
public abstract class BasePregAndMotherHomeFragmentWallet extends BaseNewsHomeFragmentWallet {
    private static final String TAG = BaseHomePageFragmentWallet.class.getSimpleName();

    /**
     * Bundle key read by loadMoney_0; a missing key yields 0, which is then converted through
     * PregnancyHomeViewType.getPregnancyHomeViewType.
     */
    public static final String PREGNANCY_VIEW_TYPE = "viewType";

    /**
     * Action codes accepted by callWallet; codes 6 and 7 reach the same branch, and the Boolean
     * param, not the code, decides attach or detach.
     */
    public static final int TYPE_REMOVE = 1;
    public static final int TYPE_MODULE_STATISTICS = 2;
    public static final int TYPE_SUGGEST_STATISTICS = 3;
    public static final int TYPE_GET_MODULE_AD_POSITIONS = 4;
    public static final int TYPE_GET_SUGGEST_AD_POSITIONS = 5;
    public static final int TYPE_NEWS_ATTACH_TOP = 6;
    public static final int TYPE_NEWS_NOT_ATTACH_TOP = 7;

    /**
     * Filled by initView from rl_beside_ad; passed into the request config as the beside
     * container, so it is null if initView has not run yet.
     */
    protected RelativeLayout mAdHomeBisideView;

    /**
     * Rebuilt on every loadMoney_0 and shared by the scroll listener, doShowImpression and
     * hideBesideView, which all read its recycler view, beside container and list status.
     */
    protected CRRequestConfig    mCRPregRequestConfig;
    /**
     * Set only when a response holds a beside-position ad; a later response without one clears the
     * container but leaves this field holding the earlier model.
     */
    protected CRModel            mBesidModel;
    protected RecyclerView       mRecyclerView;
    protected SingleListPregnancyHomeRecyclerAdapter mPregnancyHomeRecyclerAdapter;

    /**
     * Written by hideBesideView; while true, the scroll listener stops pushing list status into
     * mCRPregRequestConfig.
     */
    private boolean  mNewsIsAttachTop;

    @Override
    public RecyclerView.Adapter initAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        // The adapter is created once and reused on later calls, even with a different
        // recyclerView; only mRecyclerView is updated each time.
        if (null == mPregnancyHomeRecyclerAdapter) {
            mPregnancyHomeRecyclerAdapter = new SingleListPregnancyHomeRecyclerAdapter(recyclerView.getContext(), this,
                recyclerView, adapter);
        }
        mRecyclerView = recyclerView;
        return mPregnancyHomeRecyclerAdapter;
    }

    @Override
    public void loadMoney_0(Bundle bundle, WalletCallBack pCallBack) {
        super.loadMoney_0(bundle, pCallBack);

        PregnancyHomeViewType viewType = PregnancyHomeViewType.getPregnancyHomeViewType(
            bundle.getInt(PREGNANCY_VIEW_TYPE, 0));

        // The adapter must already exist, so initAdapter has to be called before this method.
        mPregnancyHomeRecyclerAdapter.setType(viewType);

        // Registers a page refresh keyed by the page id value and hashPregnancyCode(), the same
        // key later used as the local stock key.
        CRController.getInstance()
            .addPageRefresh(getPregnancyPageId(viewType).value(), hashPregnancyCode());

        CRBaseReqInfo.Builder builder =
            CRBaseReqInfo.newBuilder().withCr_id(getPregnancyPageId(viewType)).withMode(
                FrameworkProxy.getInstance().getMode()).withYbb4HomeNew(true)
                .withOnCRClickListener(new OnCRClickListener() {
                    @Override
                    public void onClick(CRModel crModel) {
                        Context activity = getActivity();
                        // Falls back to the recycler view's context when the fragment has no
                        // activity attached; it stays null if both are missing.
                        Context context = (activity == null && mRecyclerView != null) ?
                            mRecyclerView.getContext() : activity;
                        ViewUtil.clickAd(context, crModel, false);
                    }
                }).withLocalKucunKey(hashPregnancyCode());

        // Subclass hook that adds its flags to the builder before build() freezes the request
        // info.
        buildPregnancyCustomFlag(builder, viewType);
        mCRPregRequestConfig = new CRRequestConfig(builder.build());
        mCRPregRequestConfig.setAutoNeedStatistics(false);
        // If mRecyclerView is still null here, the scroll listener fills it in at the first
        // scroll-state change.
        mCRPregRequestConfig.setRecyclerAndAdapter(mRecyclerView, null);
        mCRPregRequestConfig.resetLvItemHeights();
        // Passing the container enables beside ads; doShowImpression later checks isEnableBesideAD
        // before reporting.
        mCRPregRequestConfig.setEnableBesideAD(mAdHomeBisideView);
        mCRPregRequestConfig.setHomeAdStyle(0, false, true);
        mCRPregRequestConfig.setIsShowPregnancyHomeTopicAD(false);
        mCRPregRequestConfig.setNeedTopicAD(false);
        mCRPregRequestConfig.setIsOnlyRefreshHomeTopic(false);
        mCRPregRequestConfig.setEnableVideoAD();
        mCRPregRequestConfig.setLayoutInflater(getActivity(), null);

        CommonManager.getAdNews(mCRPregRequestConfig, new NetCallBack<List<CRModel>>() {
            @Override
            public void onSuccess(Response<List<CRModel>> pResponse) {
                // The adapter receives the whole unfiltered list; grouping by position is done
                // separately for the beside lookup.
                mPregnancyHomeRecyclerAdapter.setInsertData(pResponse.data);
                // Groups the models into lists keyed by integer position id, so the beside ad is
                // found by the value of getPregnancyBesidePosId.
                HashMap<Integer, List<CRModel>> adMergeMap =
                    CRConverUtil.adMergeMap(pResponse.data);
                List<CRModel> list =
                    adMergeMap.get(getPregnancyBesidePosId(viewType).value());
                // Only the first model of the beside position is rendered; any others in that list
                // are ignored here.
                if (null != list && list.size() > 0) {
                    mBesidModel = list.get(0);
                    // 刷新广告
                    new BesideCRManager(getView().getActivity())
                        .handleAD(mBesidModel, mCRPregRequestConfig, false);
                } else if (null != mCRPregRequestConfig && null != mCRPregRequestConfig.getBesideADViewGroup()) {
                    // With no beside ad in this response, old views are removed so an ad from a
                    // previous load does not stay visible.
                    mCRPregRequestConfig.getBesideADViewGroup().removeAllViews();
                }
                // Runs after the beside view has been rendered or cleared, so the child-count
                // check in doShowImpression sees the current state.
                doShowImpression(viewType);
                onPregnancyNetSuccess(true, viewType, adMergeMap);
            }

            // Failures are passed on to onPregnancyNetFailure.
            @Override
            public void onFailure(int statusCode, String error) {
                onPregnancyNetFailure(statusCode, error);
            }
        });
        // Runs right after the request is started, while onSuccess may arrive later, so the
        // adapter may hold the config before any data arrives.
        mPregnancyHomeRecyclerAdapter.setAdConfig(mCRPregRequestConfig);
    }

    @Override
    public void loadMoney(Bundle bundle, WalletCallBack pCallBack) {
        super.loadMoney(bundle, pCallBack);
    }

    @Override
    public void loadMoreMoney(Bundle bundle, WalletCallBack pCallBack) {
        super.loadMoreMoney(bundle, pCallBack);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mAdHomeBisideView = (RelativeLayout) view.findViewById(R.id.rl_beside_ad);
    }

    /**
     * Each call adds another listener; calling it twice on the same view makes every scroll-state
     * change apply twice.
     */
    public void addOnScrollListener(RecyclerView recyclerView) {
        if (null == recyclerView) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mRecyclerViewScrollHelper.onScrollStateChanged(newState);
                if (mNewsCRRequestConfig != null) {
                    // Fills in the news config's recycler view lazily for the case where it was
                    // built before a view was known.
                    if (mNewsCRRequestConfig.getRecyclerView() == null) {
                        mNewsCRRequestConfig.setRecyclerAndAdapter(recyclerView, null);
                    }
                }

                if (null != mCRPregRequestConfig && !mNewsIsAttachTop) {
                    if (null == mCRPregRequestConfig.getRecyclerView()) {
                        mCRPregRequestConfig.setRecyclerAndAdapter(recyclerView, null);
                    }
                    // Maps scroll states to list status codes: idle gives 2, dragging gives 1, and
                    // any other state (settling) gives 3.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        mCRPregRequestConfig.setListViewStatus(2);
                    } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        mCRPregRequestConfig.setListViewStatus(1);
                    } else {
                        mCRPregRequestConfig.setListViewStatus(3);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // 选中内容上报
        checkReportDisplayArea(recyclerView);
    }

    /**
     * 刷新列表数据改变
     */
    @Override
    public void notifyDataSetChangedNews() {
        // No-op until initAdapter has created the adapter.
        if (mPregnancyHomeRecyclerAdapter != null) {
            mPregnancyHomeRecyclerAdapter.notifyDataSetChangedWrap();
        }
    }

    @Override
    public void setNewsRecyclerView(RecyclerView recyclerView) {
        addOnScrollListener(recyclerView);
    }

    @Override
    public HomeNewsRecyclerViewHelper getRecyclerViewScrollHelper(
        RecyclerView recyclerView,
        SupportFollowAdapterHelper adapterHelper) {
        // The helper is given the bottom container height from ViewUtil.
        return new HomeNewsPregnancyRecyclerViewHelper(this, adapterHelper, recyclerView,
            ViewUtil.getBottomContainerHeight());
    }

    public int hashPregnancyCode() {
        // The offset gives a key distinct from the object's plain hashCode(); int arithmetic
        // wraps, so for example a hashCode of 2147483000 yields a negative key.
        return hashCode() + 1234;
    }

    /**
     * 页面id
     *
     * @return 页面id
     */
    public abstract CR_ID getPregnancyPageId(PregnancyHomeViewType pregnancyHomeViewType);

    /**
     * 轮播位id
     *
     * @return 轮播位id
     */
    public abstract CR_ID getPregnancyCarouselPosId(PregnancyHomeViewType pregnancyHomeViewType);

    /**
     * 运营为模块
     *
     * @return 模块id
     */
    public abstract CR_ID getPregnancyModulePosId(PregnancyHomeViewType pregnancyHomeViewType);

    /**
     * 建议位id
     *
     * @return 建议位id
     */
    public abstract CR_ID getPregnancySuggestPosId(PregnancyHomeViewType pregnancyHomeViewType);

    /**
     * 贴边位id
     *
     * @return 贴边位id
     */
    public abstract CR_ID getPregnancyBesidePosId(PregnancyHomeViewType pregnancyHomeViewType);

    /**
     * 构建自定义flag
     */
    public abstract void buildPregnancyCustomFlag(CRBaseReqInfo.Builder builder,
                                                  PregnancyHomeViewType pregnancyHomeViewType);

    private void doShowImpression(PregnancyHomeViewType pregnancyHomeViewType) {
        // Only runs when a beside container was passed to the config; otherwise no beside
        // statistics are sent.
        if (null != mCRPregRequestConfig && mCRPregRequestConfig.isEnableBesideAD()) {
            // 贴边广告位上报kucun_statics统计
            CRPositionModel crPositionModel = CRPositionModel.newBuilder()
                .withPage_id(getPregnancyPageId(pregnancyHomeViewType).value())
                .withPos_id(getPregnancyBesidePosId(pregnancyHomeViewType).value())
                .withForum_id(mCRPregRequestConfig.getForum_id())
                .withOrdinal("1").withlocalKey(mCRPregRequestConfig.getLocalKucunKey()).build();
            // The position-level statistic uses ordinal "1" and is sent whether or not an ad was
            // actually rendered.
            CRController.getInstance().handleCheckNeedToPostKucunStatics(
                crPositionModel);
            // The per-ad show report fires only if a model exists and the container currently
            // holds at least one child view.
            if (null != mBesidModel && null != mCRPregRequestConfig.getBesideADViewGroup()
                && mCRPregRequestConfig.getBesideADViewGroup().getChildCount() > 0) {
                ViewUtil.showReport(mBesidModel);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        // On the AbsListView path the news config is set to status 2 (idle) whatever scrollState
        // is.
        if (null != mNewsCRRequestConfig) {
            mNewsCRRequestConfig.setListViewStatus(2);
        }
    }

    /**
     * 孕期首页请求信息流广告数据成功
     */
    protected void onPregnancyNetSuccess(boolean needCache,
                                         PregnancyHomeViewType pregnancyHomeViewType,
                                         Map<Integer, List<CRModel>> pAdMergeMap) {
    }

    /**
     * 孕期首页请求信息流广告数据失败
     */
    protected void onPregnancyNetFailure(int statusCode, String error) {
    }

    @Override
    public CR_ID getNewsPageId(NewsHomeViewType newsHomeViewType, BeiyunPlan beiyunPlan) {
        // The news page id and the news position id both resolve to HOME for every view type and
        // plan.
        return CR_ID.HOME;
    }

    @Override
    public CR_ID getNewsPosId(NewsHomeViewType newsHomeViewType, BeiyunPlan beiyunPlan) {
        return CR_ID.HOME;
    }

    @Override
    public CR_ID getNewsFixedPosId(NewsHomeViewType newsHomeViewType,
                                   BeiyunPlan beiyunPlan) {
        // New-style view types use the NEW position ids; all others fall back to the older ids.
        if (NewsHomeViewType.isNewType(newsHomeViewType)) {
            return CR_ID.HOME_ITEM_NEW;
        } else {
            return CR_ID.HOME;
        }
    }

    @Override
    public CR_ID getNewsFollowPosId(NewsHomeViewType newsHomeViewType,
                                    BeiyunPlan beiyunPlan) {
        if (NewsHomeViewType.isNewType(newsHomeViewType)) {
            return CR_ID.HOME_ITEM_FOLLOW_NEW;
        } else {
            return CR_ID.HOME_ITEM_FOLLOW;
        }
    }

    @Override
    public boolean isYbb() {
        // isYbb and isQuavoLix are always complements of the same ViewUtil check.
        return ViewUtil.isYoubaobao();
    }

    @Override
    public boolean isQuavoLix() {
        return !ViewUtil.isYoubaobao();
    }

    @Override
    public void callWallet(
        int action,
        Object params,
        WalletCallBack pCallBack) {
        // A params object of the wrong type makes its action silently do nothing, and unknown
        // action codes are ignored.
        switch (action) {
            case TYPE_REMOVE:
                if (params instanceof Integer) {
                    refreshWhenModuleRemove((Integer) params);
                }
                break;
            case TYPE_MODULE_STATISTICS:
                if (params instanceof StatisticsParams) {
                    moduleStatistics((StatisticsParams) params);
                }
                break;
            case TYPE_SUGGEST_STATISTICS:
                if (params instanceof StatisticsParams) {
                    suggestStatistics((StatisticsParams) params);
                }
                break;
            case TYPE_GET_MODULE_AD_POSITIONS:
                fetchModuleAdPositions(pCallBack);
                break;
            case TYPE_GET_SUGGEST_AD_POSITIONS:
                fetchSuggestAdPositions(pCallBack);
                break;
            case TYPE_NEWS_ATTACH_TOP:
            case TYPE_NEWS_NOT_ATTACH_TOP:
                if (params instanceof Boolean) {
                    hideBesideView((Boolean) params);
                }
                break;
            default:
                break;
        }

    }

    private void refreshWhenModuleRemove(int position) {
        if (mPregnancyHomeRecyclerAdapter != null) {
            mPregnancyHomeRecyclerAdapter.modifyPositionWhenModuleRemove(position);
        }
    }

    private void moduleStatistics(StatisticsParams statisticsParams) {
        if (mPregnancyHomeRecyclerAdapter != null) {
            mPregnancyHomeRecyclerAdapter.moduleStatistics(statisticsParams);
        }
    }

    private void suggestStatistics(StatisticsParams statisticsParams) {
        if (mPregnancyHomeRecyclerAdapter != null) {
            mPregnancyHomeRecyclerAdapter.suggestStatistics(statisticsParams);
        }
    }

    /**
     * The callback is never invoked if the adapter or the callback is null, so callers get no
     * result at all in that case.
     */
    private void fetchModuleAdPositions(WalletCallBack pCallBack) {
        if (mPregnancyHomeRecyclerAdapter != null && pCallBack != null) {
            pCallBack.onResult(mPregnancyHomeRecyclerAdapter.getModuleAdPositions());
        }
    }

    private void fetchSuggestAdPositions(WalletCallBack pCallBack) {
        if (mPregnancyHomeRecyclerAdapter != null && pCallBack != null) {
            pCallBack.onResult(mPregnancyHomeRecyclerAdapter.getSuggestAdPositions());
        }
    }

    private void hideBesideView(boolean isAttachTop) {
        // The flag is stored before the early return, so the scroll listener honours it even when
        // no beside view exists yet.
        mNewsIsAttachTop = isAttachTop;
        if (mCRPregRequestConfig == null ||
            mCRPregRequestConfig.getBesideADViewGroup() == null
            || mCRPregRequestConfig.getBesideADViewGroup().getChildCount() <= 0) {
            return;
        }
        // Attaching to the top hides the beside wall view, but only if the container's first child
        // is a BesideWallCRView.
        if (isAttachTop) {
            if (mCRPregRequestConfig.getBesideADViewGroup()
                .getChildAt(0) instanceof BesideWallCRView) {
                BesideWallCRView besideWallCRView =
                    (BesideWallCRView) mCRPregRequestConfig.getBesideADViewGroup().getChildAt(0);
                besideWallCRView.hideAll();
            }
        } else {
            // On detach, after 600 ms the status is stepped to 3 and then 2, like a settle
            // followed by idle, so the config reacts as if a scroll had just ended; the Handler
            // posts to the calling thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCRPregRequestConfig.setListViewStatus(3);
                    mCRPregRequestConfig.setListViewStatus(2);
                }
            }, 600);
        }
    }

    @Override
    protected void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Returns true only for a view whose tag under TAG_SUGGEST_ITEM_KEY is the string
     * "suggest_item"; a null view or a non-string tag gives false.
     */
    public static boolean isSuggestAd(View view) {
        if (view != null) {
            Object tag = view.getTag(SingleListPregnancyHomeRecyclerAdapter.TAG_SUGGEST_ITEM_KEY);
            if (tag instanceof String) {
                return "suggest_item".equals(tag);
            }
        }
        return false;
    }
}
