/*
 * Fetches ad items for a news feed and merges them into a news list adapter, driven by request
 * bundles from the host. onCreate builds the adapter, whose recycler-view hook asks the subclass
 * for a scroll helper. loadMoney (refresh) and loadMoreMoney (append) read bundle keys, build or
 * adjust the shared CRRequestConfig, and hand off to loadAd. loadAd issues the request through
 * CommonManager and splits the results by position id into a banner, fixed inserts and follow
 * items. Subclasses supply the page and position ids, custom flags and the scroll helper, and are
 * notified through notifyDataSetChangedNews and the onNewsNet hooks.
 */
package com.quavolix.crsdk.wallet.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.wallet.WalletQuickAdapter;
import com.chad.library.adapter.base.wallet.WalletQuickAdapterProvider;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.adapter.CRNewsHomeQuickAdapter;
import com.quavolix.crsdk.adapter.SupportFollowAdapterHelper;
import com.quavolix.crsdk.delegate.home.NewsHomeViewType;
import com.quavolix.crsdk.helper.HomeNewsRecyclerViewHelper;
import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.listener.OnCRCloseListener;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.model.BeiyunPlan;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.CRConverUtil;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.wallet.library.core.FragmentWallet;
import com.quavolix.crsdk.wallet.library.core.WalletCallBack;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseNewsHomeFragmentWallet extends FragmentWallet implements WalletQuickAdapterProvider {

    private static final String TAG = "BaseNewsHomeFragmentWallet";

    /**
     * Bundle keys read by loadMoney, loadMoreMoney and buildConfig. Missing int keys fall back to
     * 0, except the ordinal, which falls back to 1.
     */
    public static final String NEWS_CLASSIFYID = "classifyId";
    public static final String NEWS_ORDINAL = "newsOrdinal";
    public static final String NEWS_BEIYUN_TYPE = "beiyunType";
    public static final String NEWS_STYLE_TYPE = "styleType";
    public static final String NEWS_DATA_SIZE = "dataSize"; // 当前还有多少个业务数据
    public static final String NEWS_LAST_RECORD_POSITION = "lastRecordPosition";
    public static final String NEWS_VIEW_TYPE = "viewType";
    public static final String NEWS_BEIYUN_PLAN = "beiyun_plan";
    public static final String NEWS_AUTO_PLAYER_NAME = "autoPlayerName";
    public static final String NEWS_NEW_STYLE = "new_style";
    public static final String NEWS_LOAD_DATA_SIZE = "loadDataSize"; // 加载多少个业务数据
    public static final String NEWS_ROUND = "round";

    /**
     * Created in onCreate, so getWalletQuickAdapter returns null and the load methods cannot use
     * it before then.
     */
    protected CRNewsHomeQuickAdapter mCRNewsHomeQuickAdapter;
    /**
     * Shared request config, replaced by buildConfig on every refresh and reused with append
     * settings by load-more.
     */
    protected CRRequestConfig mNewsCRRequestConfig;
    /**
     * Tab id set by buildConfig, or read directly in loadMoreMoney when no config exists yet. It
     * drives the long-tail threshold choice and the scroll helper's tab id.
     */
    protected int classifyId;
    /**
     * Stays null until the adapter is attached to a RecyclerView, so every use is null-guarded.
     */
    protected HomeNewsRecyclerViewHelper mRecyclerViewScrollHelper;

    @Override
    protected void onCreate(@NonNull Fragment fragment, Bundle savedInstanceState) {
        super.onCreate(fragment, savedInstanceState);
        // Anonymous adapter whose overrides mostly delegate. Only setRecyclerView and
        // notifyOtherAdapter add behaviour, forwarding to the subclass hooks.
        mCRNewsHomeQuickAdapter = new CRNewsHomeQuickAdapter() {
            @Override
            public void convert(BaseViewHolder helper, MultiItemEntity item) {
                super.convert(helper, item);
            }

            @Override
            public void setRecyclerAdapter(RecyclerView.Adapter wrappedAdapter) {
                super.setRecyclerAdapter(wrappedAdapter);
            }

            @Override
            public void setRecyclerView(RecyclerView recyclerView) {
                super.setRecyclerView(recyclerView);
                // The subclass receives the RecyclerView first, then builds the scroll helper from
                // the adapter's helper. A config built before this point is not pushed into the
                // helper until the next buildConfig.
                setNewsRecyclerView(recyclerView);
                mRecyclerViewScrollHelper = getRecyclerViewScrollHelper(recyclerView, mCRNewsHomeQuickAdapter.getAdapterHelper());
            }

            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
            }

            @Override
            public void notifyOtherAdapter() {
                super.notifyOtherAdapter();
                // Lets the subclass refresh its own news adapter whenever the ad adapter notifies
                // its partners, as loadAd does after merging results.
                notifyDataSetChangedNews();
            }

        };
    }

    public abstract void notifyDataSetChangedNews();

    /**
     * 设置相应的广告请求参数
     */
    @Override
    public void loadMoney(Bundle requestParameters, WalletCallBack callBack) {
        super.loadMoney(requestParameters, callBack);
        // The super call has already run, so a null bundle only skips the ad request.
        if (requestParameters == null) {
            return;
        }
        int dataSize = requestParameters.getInt(NEWS_DATA_SIZE, 0);
        int lastRecordPosition = requestParameters.getInt(NEWS_LAST_RECORD_POSITION, 0);
        int round = requestParameters.getInt(NEWS_ROUND, 0);
        int viewType = requestParameters.getInt(NEWS_VIEW_TYPE, 0);
        BeiyunPlan plan = getBeiyunPlan(requestParameters);
        NewsHomeViewType newsViewType = NewsHomeViewType.getNewsViewType(viewType);
        // A last-record row counts as one of the supplied items, so it is removed from the
        // business count. Example: dataSize 10 with lastRecordPosition 5 gives 9 for
        // setLong_tail_topic.
        boolean hasLastRecordView = lastRecordPosition > 0 ? true : false;
        dataSize = dataSize - (hasLastRecordView ? 1 : 0);
        // A refresh always rebuilds the config from the bundle, and only then are the
        // refresh-specific values set on the new instance.
        buildConfig(requestParameters);
        mNewsCRRequestConfig.setLastRecordViewPosition(lastRecordPosition);
        mNewsCRRequestConfig.setLong_tail_topic(dataSize); /// 做初始化
        mNewsCRRequestConfig.setRound(round); // 设置长尾的
        // Passes isRefresh true, so a successful or failed response first clears the adapter's
        // existing ads.
        loadAd(lastRecordPosition, true, round, newsViewType, plan, callBack);
    }

    /**
     * Returns null when the key is absent or holds another Serializable type. Callers and subclass
     * id getters receive that null unchanged.
     */
    private BeiyunPlan getBeiyunPlan(Bundle requestParameters) {
        Serializable object = requestParameters.getSerializable(NEWS_BEIYUN_PLAN);
        if (object instanceof BeiyunPlan) {
            return (BeiyunPlan) object;
        } else {
            return null;
        }
    }

    /**
     * 设置相应的广告请求参数
     */
    @Override
    public void loadMoreMoney(Bundle requestParameters, WalletCallBack callBack) {
        super.loadMoreMoney(requestParameters, callBack);
        // Same contract as loadMoney: the super call runs even when the bundle is null.
        if (requestParameters == null) {
            return;
        }
        int dataSize = requestParameters.getInt(NEWS_DATA_SIZE, 0); // 整个有多少个业务数据
        int loadDataSize = requestParameters.getInt(NEWS_LOAD_DATA_SIZE, 0); // 加载多少个业务数据

        int lastRecordPosition = requestParameters.getInt(NEWS_LAST_RECORD_POSITION, 0);
        int viewType = requestParameters.getInt(NEWS_VIEW_TYPE, 0);
        NewsHomeViewType newsHomeViewType = NewsHomeViewType.getNewsViewType(viewType);
        BeiyunPlan beiyunPlan = getBeiyunPlan(requestParameters);
        // 计算需要请求广告，下面是一些计算
        int newsDataCount = dataSize - loadDataSize; // 获取业务真正从那个位置开始加载，需要看下广告数据有多少个
        // The adapter's item count is taken as the number of ads already placed. Adding it
        // converts the business start index into a combined list index.
        int adCount = mCRNewsHomeQuickAdapter.getItemCount(); // 计算广告数
        newsDataCount = newsDataCount + adCount;
        // 20 items per page, plus 1 when a last-record row is shown. That value only feeds
        // getFixAdCount for the extra string.
        int newLoadDataSize = 20 + ((lastRecordPosition > 0) ? 1 : 0);
        // Extra string sent with the append request. Example: dataSize 40, loadDataSize 20 and 3
        // ads give newsDataCount 23 and "23_<fixCount>_20".
        final String extra = newsDataCount + "_" + mCRNewsHomeQuickAdapter.getFixAdCount(newLoadDataSize) + "_" + loadDataSize;
        CRLogUtils.e("loadMoreMoney", "..业务数...>" + dataSize + "...业务加载数.....>" +
                loadDataSize + "....adCount.....>" + mCRNewsHomeQuickAdapter.getItemCount());
        // In that example newsIndex is 23 + 20 = 43. If the configured long-tail begin is above
        // 43, the method returns before loadAd and the callback is not called.
        int newsIndex = newsDataCount + loadDataSize; // 从第几个新闻开始
        // 判断是否还需要去加载广告，分类 4 使用视频长尾的起始位置
        if (mNewsCRRequestConfig == null) {
            classifyId = requestParameters.getInt(NEWS_CLASSIFYID, 0);
        }
        // Tab 4 compares against the video long-tail begin from the cached ad config; every other
        // tab uses the general long-tail begin.
        if (classifyId == 4) {
            if (CRController.getInstance().getCRCacheManager().getADConfig().getVideo_long_tail_begin() > newsIndex) {
                return;
            }
        } else {
            if (CRController.getInstance().getCRCacheManager().getADConfig().getLong_tail_begin() > newsIndex) {
                return;
            }
        }
        // Load-more can come before any refresh has built the config; building it here also sets
        // classifyId from the same bundle. When no config exists yet, classifyId is read from the
        // bundle above so the tab check uses this tab's value.
        if (mNewsCRRequestConfig == null) {
            buildConfig(requestParameters);
        }
        // Resets the request to append mode. The ordinal becomes 0 and video long-tail, topic and
        // round are zeroed, so refresh-only values are not sent with load-more.
        mNewsCRRequestConfig.setNewsTabInfo(classifyId, 0, false);
        mNewsCRRequestConfig.setNews_cid(classifyId);
        mNewsCRRequestConfig.setAppendAD(true, extra);
        mNewsCRRequestConfig.setVideo_long_tail(0);
        mNewsCRRequestConfig.setLong_tail_topic(0);
        mNewsCRRequestConfig.setRound(0);
        // Round -1 marks a load-more for putFollowData and the scroll helper, and isRefresh false
        // keeps the existing ads.
        loadAd(lastRecordPosition, false, -1, newsHomeViewType, beiyunPlan, callBack);
    }

    /**
     * 由于需要appendAD ，ordinal不同
     */
    protected void buildConfig(Bundle requestParameters) {
        // 业务数据需要放在外面
        classifyId = requestParameters.getInt(NEWS_CLASSIFYID, 0);
        // The ordinal defaults to 1 and is used only for the tab info here; loadMoreMoney later
        // overwrites it with 0 on the same config.
        int ordinal = requestParameters.getInt(NEWS_ORDINAL, 1);
        int beiyunType = requestParameters.getInt(NEWS_BEIYUN_TYPE, 0);
        int styleType = requestParameters.getInt(NEWS_STYLE_TYPE, 0);
        String autoVideoPlayerName = requestParameters.getString(NEWS_AUTO_PLAYER_NAME, "");
        int viewType = requestParameters.getInt(NEWS_VIEW_TYPE, 0);
        BeiyunPlan plan = getBeiyunPlan(requestParameters);
        NewsHomeViewType newsHomeViewType = NewsHomeViewType.getNewsViewType(viewType);
        // Registers a page refresh under the page id with hashNewsCode, the same key passed as the
        // local inventory key below.
        CRController.getInstance().addPageRefresh(getNewsPageId(newsHomeViewType, plan).value(), hashNewsCode());
        CRBaseReqInfo.Builder builder = CRBaseReqInfo.newBuilder()
                .withCr_id(getNewsPageId(newsHomeViewType, plan))
                .withAd_pos(getNewsPosId(newsHomeViewType, plan))
                .withBeiyunType(beiyunType).withLocalKucunKey(hashNewsCode());
        // The subclass adds its own flags to the builder before it is built into the config.
        buildNewsCustomFlag(builder, newsHomeViewType, plan);
        mNewsCRRequestConfig = new CRRequestConfig(builder.build());
        mNewsCRRequestConfig.setNewsTabInfo(classifyId, ordinal, false);
        mNewsCRRequestConfig.setNews_cid(classifyId);
        mNewsCRRequestConfig.setStyleType(styleType);
        mNewsCRRequestConfig.setLayoutInflater(getActivity(), null);
        mNewsCRRequestConfig.setAutoVideoPlayerName(autoVideoPlayerName);
        // Keeps the scroll helper on the newest config, since buildConfig replaces the instance
        // each time.
        if (mRecyclerViewScrollHelper != null) {
            mRecyclerViewScrollHelper.setConfig(mNewsCRRequestConfig);
            mRecyclerViewScrollHelper.setStyleType(styleType);
        }
    }

    /**
     * Shared by refresh and load-more. It primes the scroll helper and adapter, then issues the
     * request.
     */
    private void loadAd(int lastRecordPosition, final boolean isRefresh, final int round, final NewsHomeViewType newsHomeViewType,
                        final BeiyunPlan beiyunPlan, final WalletCallBack callBack) {
        if (mRecyclerViewScrollHelper != null) {
            mRecyclerViewScrollHelper.setRound(round);
            mRecyclerViewScrollHelper.setViewType(newsHomeViewType);
            mRecyclerViewScrollHelper.setBeiyunPlan(beiyunPlan);
            mRecyclerViewScrollHelper.setNews_cid(classifyId);
            // The helper's ordinal is always 1, whatever ordinal the bundle carried.
            mRecyclerViewScrollHelper.setNews_ordinal(1);
        }
        if (mCRNewsHomeQuickAdapter != null) {
            mCRNewsHomeQuickAdapter.setLastRecordPosition(lastRecordPosition);
        }

        CommonManager.getAdNews(mNewsCRRequestConfig, new NetCallBack<List<CRModel>>() {
            @Override
            public void onSuccess(Response<List<CRModel>> result) {
                if (isRefresh) {
                    // On refresh, old ads are dropped before the new ones are merged, so results
                    // replace rather than accumulate.
                    mCRNewsHomeQuickAdapter.clear();
                }
                // Groups the returned models by position id. Each id below then picks its own
                // list, which may be null when no ad came back for it.
                HashMap<Integer, List<CRModel>> adMaps = CRConverUtil.adMergeMap(result.data);
                if (callBack != null) {
                    // The banner view goes to the host through the wallet callback, only when a
                    // callback was supplied.
                    callBack.onResult(updateAdBanner(adMaps.get(CR_ID.BANNER.value()), callBack)); // 处理banner
                }
                List<CRModel> headLineList = adMaps.get(getNewsFixedPosId(newsHomeViewType, beiyunPlan).value());
                mCRNewsHomeQuickAdapter.setInsertData(headLineList);
                List<CRModel> followList = adMaps.get(getNewsFollowPosId(newsHomeViewType, beiyunPlan).value());
                // Follow items are stored against the round: the bundle round on refresh, -1 on
                // load-more.
                mCRNewsHomeQuickAdapter.putFollowData(followList, round);
                if (mCRNewsHomeQuickAdapter.getAdapter() != null) {
                    mCRNewsHomeQuickAdapter.getAdapter().notifyDataSetChangedWrap();
                    mCRNewsHomeQuickAdapter.notifyOtherAdapter();
                }

                if (mRecyclerViewScrollHelper != null) {
                    // After a short delay, an idle scroll state is simulated so the helper
                    // re-checks visible items once the new rows are laid out.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerViewScrollHelper.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
                        }
                    }, ViewUtil.ADD_DELAY_MILLIS);
                }
                // Subclasses see the merged map after the adapter has been updated and notified.
                onNewsNetSuccess(isRefresh, adMaps);
            }

            @Override
            public void onFailure(int code, String errMessage) {
                // A failed refresh still empties the adapter, so stale ads from the previous round
                // are not kept.
                if (isRefresh) {
                    mCRNewsHomeQuickAdapter.clear();
                    if (mCRNewsHomeQuickAdapter.getAdapter() != null) {
                        mCRNewsHomeQuickAdapter.getAdapter().notifyDataSetChangedWrap();
                    }
                }
                if (callBack != null) {
                    // The host receives null, the same value sent when the banner is closed.
                    callBack.onResult(null);
                }
                onNewsNetFailure(code, errMessage);
                if (mRecyclerViewScrollHelper != null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerViewScrollHelper.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
                        }
                    }, ViewUtil.ADD_DELAY_MILLIS);
                }
            }
        });
        // Hands the same config to the adapter right after the request is issued, for both refresh
        // and load-more.
        mCRNewsHomeQuickAdapter.setConfig(mNewsCRRequestConfig);
    }

    /**
     * Empty hook; it runs at the end of a successful response, with isRefresh telling refresh from
     * append.
     */
    protected void onNewsNetSuccess(boolean isRefresh, Map<Integer, List<CRModel>> newsListMap) {
    }

    protected void onNewsNetFailure(int code, String errMessage) {
    }

    /**
     * Only the first banner model is used. A null or empty list passes null to
     * ViewUtil.getBeiyunAdBanner.
     */
    protected View updateAdBanner(List<CRModel> models, WalletCallBack callBack) {
        CRModel crModel = null;
        if (models != null && !models.isEmpty()) {
            crModel = models.get(0);
        }
        return ViewUtil.getBeiyunAdBanner(getView().getActivity(), crModel, new OnCRCloseListener() {
            @Override
            public void onClose() {
                // Closing the banner reports null through the same callback that received the
                // view.
                if (callBack != null) {
                    callBack.onResult(null);
                }
            }
        });
    }

    @Override
    public WalletQuickAdapter getWalletQuickAdapter() {
        if (mCRNewsHomeQuickAdapter != null) {
            return mCRNewsHomeQuickAdapter;
        }
        return null;
    }

    /**
     * Delegates to ViewUtil with the second argument fixed to true.
     */
    protected void checkReportDisplayArea(RecyclerView recyclerView) {
        ViewUtil.checkReportDisplayArea(recyclerView, true);
    }

    public boolean isQuavoLix() {
        return true;
    }

    public boolean isYbb() {
        return false;
    }

    public boolean hasBesideView() {
        return true;
    }

    public abstract HomeNewsRecyclerViewHelper getRecyclerViewScrollHelper(RecyclerView recyclerView, SupportFollowAdapterHelper helper);

    public abstract CR_ID getNewsPageId(NewsHomeViewType newsHomeViewType, BeiyunPlan beiyunPlan);

    /**
     * Still used in buildConfig for the builder's ad position, while loadAd looks up fixed ads
     * through getNewsFixedPosId.
     */
    @Deprecated //  getNewsFixedPosId
    public abstract CR_ID getNewsPosId(NewsHomeViewType newsHomeViewType, BeiyunPlan beiyunPlan);

    public abstract CR_ID getNewsFixedPosId(NewsHomeViewType newsHomeViewType, BeiyunPlan beiyunPlan);

    public abstract CR_ID getNewsFollowPosId(NewsHomeViewType newsHomeViewType, BeiyunPlan beiyunPlan);

    public abstract void buildNewsCustomFlag(CRBaseReqInfo.Builder builder, NewsHomeViewType newsHomeViewType, BeiyunPlan beiyunPlan);

    @Override
    protected void onDestroyView() {
        super.onDestroyView();
        CRLogUtils.e(TAG, "NewsHomePureFragmentWallet......onDestroyView....>");
    }


    public abstract void setNewsRecyclerView(RecyclerView recyclerView);

    /**
     * Offsets the instance hash by 1100 to form a per-instance key. The int addition wraps on
     * overflow.
     */
    public int hashNewsCode() {
        return 1100 + hashCode();
    }
}
