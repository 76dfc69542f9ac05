/*
 * Wraps a host list's adapter in a CommunityNewAdapter and fills it with ad models fetched through
 * CommonManager.getAdNews. Both load entry points read paging values from a Bundle into one shared
 * CRRequestConfig before requesting. loadMoney resets the round, replaces the inserted data and
 * handles the single bottom "beside" ad. loadMoreMoney also adds long-tail paging values and
 * appends the results. initAdapter and initView must run before either load, since the loads use
 * mAdapter, mHostView and the beside container; scroll callbacks keep the config's list status
 * current.
 */
package com.quavolix.crsdk.wallet.community;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.CommunityNewAdapter;
import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.manager.BesideCRManager;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.CRConverUtil;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.wallet.library.core.FragmentWallet;
import com.quavolix.crsdk.wallet.library.core.WalletCallBack;

import java.util.HashMap;
import java.util.List;

public class CommunityHomeNewFeedFragmentWallet extends FragmentWallet {
    CommunityNewAdapter mAdapter;
    RelativeLayout mAdHomeBisideView;
    /**
     * The first beside-ad model from the latest successful loadMoney. Impression reporting reads
     * it later, so it can still hold a model from an earlier load.
     */
    CRModel mBesidModel;
    /**
     * Created once on the first request build and reused for every later request, so its settings
     * carry over between loads unless a build step overwrites them.
     */
    CRRequestConfig mCRRequestConfig;
    public static final String TAG = "CommunityHomeNewFeedFragmentWallet";
    private ListView mHostView;
    /**
     * Request round counter: loadMoney resets it to 0, and each config build uses the current
     * value and then increments it.
     */
    int mRound = 0;


    /**
     * Sent as the request's custom flag on every build.
     */
    public static final String TATAFEED_ADS_TOB = "tatafeed_ads_toB";
    // 参数：
    //"autoPlayerName":自动播放器的视频名称,默认空
    //"dataSize":"数据分页大小",
    //"loadDataSize":"上拉得到的数据大小，如果下拉刷新不传"

    public static final String COMMUNITY_AUTO_PLAYER_NAME = "autoPlayerName";
    public static final String COMMUNITY_DATA_SIZE = "dataSize";
    public static final String COMMUNITY_LOAD_DATA_SIZE = "loadDataSize";
    /**
     * Bundle key for the last recorded list position; any value above 0 means the data already
     * holds one ad slot.
     */
    public static final String COMMUNITY_LAST_RECORD_POSITION = "lastRecordPosition";

    /**
     * Only logs; setup is left to the base class.
     */
    @Override
    protected void onCreate(@NonNull Fragment rootView, Bundle savedInstanceState) {
        super.onCreate(rootView, savedInstanceState);
        CRLogUtils.e("BaseHomeWallet", "BaseHomeWallet......onCreate....>" + rootView);

    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        mAdHomeBisideView = (RelativeLayout) rootView.findViewById(R.id.rl_beside_ad);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CRLogUtils.e("BaseHomeWallet", "BaseHomeWallet......onResume....>");
    }

    @Override
    public BaseAdapter initAdapter(AbsListView lvHost, BaseAdapter originalAdapter) {
        // Kept so the request config and the delayed display check can reach the list.
        mHostView = (ListView) lvHost;
        mAdapter = new CommunityNewAdapter(getActivity(), lvHost, originalAdapter);
        return mAdapter;
    }

    /**
     * 填充req信息
     *
     * @param savedInstanceState
     */
    protected void buildInitReqConfig(Bundle savedInstanceState) {
        // The bundle must not be null, since it is read directly; a missing key gives -1, which
        // counts as "no ad slot".
        int lastRecordPosition = savedInstanceState.getInt(COMMUNITY_LAST_RECORD_POSITION, -1);//包含广告位
        if (mCRRequestConfig == null) {
            // The local stock key is this object's hashCode, the same value used for page-refresh
            // registration and the impression localKey.
            mCRRequestConfig = new CRRequestConfig(CRBaseReqInfo.newBuilder().withCr_id(CR_ID.COMUNITY_HOME)
                    .withAd_pos(CR_ID.COMUNITY_HOME_FEED_NEW).withLocalKucunKey(hashCode()).build());
            mCRRequestConfig.setListAndAdapter(mHostView, null);
        }
        // Settings from here on are rewritten on every build, because the config object is reused.
        mCRRequestConfig.setCustom_flag(TATAFEED_ADS_TOB);

        String autoPlayerName = savedInstanceState.getString(COMMUNITY_AUTO_PLAYER_NAME, "");
        if (!TextUtils.isEmpty(autoPlayerName)) {
            mCRRequestConfig.setAutoVideoPlayerName(autoPlayerName);
        }
        int dataSize = savedInstanceState.getInt(COMMUNITY_DATA_SIZE, 0);
        mCRRequestConfig.setEnableBesideAD(mAdHomeBisideView);

        mCRRequestConfig.setRound(mRound++);
        // Clears any append key left by an earlier load-more; buildLongTailReqConfig sets it again
        // when needed.
        mCRRequestConfig.setAppendAD(false, "");
        // Example: dataSize 20 and lastRecordPosition 5 give offset 1, so long_tata_tail is 19; a
        // position of 0 or -1 gives 20.
        boolean hasAd = lastRecordPosition > 0;//是否包含一个广告位
        int offset = hasAd ? 1 : 0;
        mCRRequestConfig.setLong_tata_tail(dataSize - offset);
        mCRRequestConfig.setLong_tail_topic(0);
        mCRRequestConfig.setVideo_long_tail(0);
        CRLogUtils.i(TAG, "dataSize=" + dataSize + ",adItemCount=" + mAdapter.getItemCount() + ",long_tata_tail=" + (dataSize - offset));
    }

    /**
     * 根据广告位数量等填充req信息
     *
     * @param bundle
     */
    protected void buildLongTailReqConfig(Bundle bundle) {

        // Reads paging values whose defaults mean "absent": dataSize 0, loadDataSize -1 and
        // lastRecordPosition -1.
        int dataSize = bundle.getInt(COMMUNITY_DATA_SIZE, 0);
        int loadDataSize = bundle.getInt(COMMUNITY_LOAD_DATA_SIZE, -1);
        int lastRecordPosition = bundle.getInt(COMMUNITY_LAST_RECORD_POSITION, -1);//包含广告位
        int offset = 0;
        String tailKey = null;
        // Below 20 items, no append key is set, so the append flag stays false from
        // buildInitReqConfig and offset stays 0.
        if (dataSize >= 20) {
            // Example: dataSize 40, loadDataSize 20 and 3 adapter items give 23; if loadDataSize
            // is absent (-1), the result is dataSize + 1 + the item count.
            int realEndPosition = dataSize - loadDataSize + mAdapter.getItemCount();//纯净的position
            boolean hasAd = lastRecordPosition > 0;//包含广告位
            offset = hasAd ? 1 : 0;
            // The key has the form "end_fixCount_loadSize", for example
            // "23_<getFixAdCount(21)>_20" when one ad slot is present.
            tailKey = realEndPosition + "_" + mAdapter.getFixAdCount(offset + 20) + "_" + loadDataSize;
            mCRRequestConfig.setAppendAD(true, tailKey);
        }
        // Overwrites the value buildInitReqConfig set, using the offset computed here.
        mCRRequestConfig.setLong_tata_tail(dataSize - offset);
        mCRRequestConfig.setLong_tail_topic(0);
        mCRRequestConfig.setVideo_long_tail(0);
        // The logged long_tata_tail subtracts lastRecordPosition, so it can differ from the value
        // stored on the line above.
        CRLogUtils.i(TAG, "dataSize=" + dataSize + ",loadDataSize=" + loadDataSize + ",adItemCount=" + mAdapter.getItemCount() + ",lastRecordPosition=" + lastRecordPosition + ",last=" + tailKey + ",long_tata_tail=" + (dataSize - lastRecordPosition));

    }

    @Override
    public void loadMoreMoney(Bundle bundle, WalletCallBack walletCallBack) {
        CRLogUtils.i(TAG, "----loadMoreMoney-----" + mAdapter.getItemCount());
        super.loadMoreMoney(bundle, walletCallBack);


        // The initial build runs first so the long-tail step can change its append and tail
        // values.
        buildInitReqConfig(bundle);
        buildLongTailReqConfig(bundle);

        CommonManager.getAdNews(mCRRequestConfig, new NetCallBack<List<CRModel>>() {
            @Override
            public void onSuccess(Response<List<CRModel>> data) {
                // Groups the returned models by position id; a missing feed position yields null,
                // which is logged as 0 and passed on unchanged.
                HashMap<Integer, List<CRModel>> handler = CRConverUtil.adMergeMap(data.data);
                List<CRModel> getData = handler.get(CR_ID.COMUNITY_HOME_FEED_NEW.value());
                CRLogUtils.i(TAG, "----loadMoreMoney------getData--" + (getData == null ? 0 : getData.size()));
                mAdapter.addInsertData(getData);
            }

            @Override
            public void onFailure(int errCode, String errorMsg) {
                // Any failure clears all inserted data, not just the page being appended.
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
            }
        });
        // Runs right after the request is dispatched, without waiting for its callback.
        mAdapter.setAdConfig(mCRRequestConfig);
    }

    /**
     * 初始化加载完公共数据 这只数据
     *
     * @param bundle
     * @param callBack
     */
    @Override
    public void loadMoney(Bundle bundle, WalletCallBack callBack) {
        CRLogUtils.i(TAG, "----loadMoney-----" + mAdapter.getItemCount());
        super.loadMoney(bundle, callBack);
        // Registers this instance for page refresh under the community home page; onDestroyView
        // removes the same hashCode.
        CRController.getInstance().addPageRefresh(CR_ID.COMUNITY_HOME.value(), this.hashCode());
        // Resets the round before building, so the first request of a fresh load uses round 0.
        mRound = 0;
        buildInitReqConfig(bundle);
        CommonManager.getAdNews(mCRRequestConfig, new NetCallBack<List<CRModel>>() {
            @Override
            public void onSuccess(Response<List<CRModel>> data) {
                HashMap<Integer, List<CRModel>> handler = CRConverUtil.adMergeMap(data.data);

                // Clears before setting, so a refresh replaces earlier ads instead of adding to
                // them.
                mAdapter.clear();
                List<CRModel> getData = handler.get(CR_ID.COMUNITY_HOME_FEED_NEW.value());
                CRLogUtils.i(TAG, "----loadMoney------getData--" + (getData == null ? 0 : getData.size()));
                mAdapter.setInsertData(getData);

                List<CRModel> besideList = handler.get(CR_ID.COMUNITY_HOME_BESIDE.value());
                if (besideList != null && besideList.size() > 0) {
                    mBesidModel = besideList.get(0);
                    // Only the first beside model is used; any others in the list are ignored.
                    new BesideCRManager(getView().getActivity()).handleAD(mBesidModel, mCRRequestConfig);
                } else {
                    // When no beside ad comes back, views from the previous beside ad are removed
                    // from the container.
                    if (mCRRequestConfig != null && mCRRequestConfig.getBesideADViewGroup() != null) {
                        mCRRequestConfig.getBesideADViewGroup().removeAllViews();
                    }
                }

                doShowImpression();
                if (mHostView != null) {
                    // Delayed by ViewUtil.ADD_DELAY_MILLIS so the visibility check runs after the
                    // list has had time to show the new items.
                    mHostView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtil.checkReportDisplayArea(mHostView, true);
                        }
                    }, ViewUtil.ADD_DELAY_MILLIS);
                }
            }

            @Override
            public void onFailure(int errCode, String errorMsg) {
                // The impression is still reported on failure, using whatever beside model an
                // earlier load left behind.
                doShowImpression();
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
            }
        });
        mAdapter.setAdConfig(mCRRequestConfig);

    }

    /**
     * Reports a beside-ad stock impression at ordinal "1" only when the config has the beside ad
     * enabled; the model display report also needs a stored beside model.
     */
    private void doShowImpression() {
        //底部吸边广告展示上报
        if (mCRRequestConfig != null && mCRRequestConfig.isEnableBesideAD()) {
            CRPositionModel postionModel = CRPositionModel.newBuilder()
                    .withPage_id(CR_ID.COMUNITY_HOME.value())
                    .withPos_id(CR_ID.COMUNITY_HOME_BESIDE.value())
                    .withForum_id(mCRRequestConfig.getForum_id())
                    .withOrdinal("1")
                    .withlocalKey(hashCode())
                    .build();
            CRController.getInstance().handleCheckNeedToPostKucunStatics(postionModel);
            if (mBesidModel != null) {
                ViewUtil.showReport(mBesidModel);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CRLogUtils.e("BaseHomeWallet", "BaseHomeWallet......onPause....>");
    }

    @Override
    protected void onDestroyView() {
        super.onDestroyView();
        // Unregisters the page refresh that loadMoney registered with the same hashCode.
        CRController.getInstance().removePageRefresh(CR_ID.COMUNITY_HOME.value(), 0, hashCode());
        CRLogUtils.e("BaseHomeWallet", "BaseHomeWallet......onDestroyView....>");
    }

    @Override
    public void onScroll(AbsListView scrollView, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        super.onScroll(scrollView, firstVisibleItem, visibleItemCount, totalItemCount);

        if (mCRRequestConfig != null) {
            // Any scroll tick marks the list as moving (status 3).
            mCRRequestConfig.setListViewStatus(3);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView scrollView, int scrollState) {
        super.onScrollStateChanged(scrollView, scrollState);
        // Status values: 2 when idle, 3 during a touch scroll, and 1 for any other state, such as
        // a fling.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // The display check runs only when scrolling stops, so ads are checked for reporting
            // once the list is at rest.
            ViewUtil.checkReportDisplayArea((ListView) scrollView, true);//主线程,这里判断已经显示了出来的广告
            if (mCRRequestConfig != null) {
                mCRRequestConfig.setListViewStatus(2);
            }
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            if (mCRRequestConfig != null) {
                mCRRequestConfig.setListViewStatus(3);
            }
        } else {
            if (mCRRequestConfig != null) {
                mCRRequestConfig.setListViewStatus(1);
            }
        }

    }

    /**
     * Only logs; the view setup happens in initView.
     */
    @Override
    protected void onCreateView(@NonNull Fragment rootView) {
        super.onCreateView(rootView);
        CRLogUtils.e("BaseHomeWallet", "BaseHomeWallet......onCreateView....>" + rootView);
    }
}
