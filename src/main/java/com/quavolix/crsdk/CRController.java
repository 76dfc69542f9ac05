/*
 * Central ad controller for the app. It requests ad (CR) lists for a page, splits each response by
 * ad position, and filters every position against the switches on the request's CRRequestConfig.
 * It then hands the kept ads to list adapters, recycler adapters and per-position managers. It
 * also sends ad statistics: show and click pings, stock ("kucun") reports, show periods and
 * closes. Many public methods choose between a CommonManager/ApiManager path and an older
 * HttpHelper path submitted to TaskManager, depending on CompatibilityControlUtil flags.
 * Background results are passed back to the main-looper handler as message codes. init(context)
 * must run first, because every lazily built manager is created with mContext.
 */
package com.quavolix.crsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.adapter.FeedsRecyclerAdapter;
import com.quavolix.crsdk.adapter.manager.AdapterGalleryManager;
import com.quavolix.crsdk.adapter.manager.AdapterManager;
import com.quavolix.crsdk.adapter.manager.AdapterRecyclerManager;
import com.quavolix.crsdk.adapter.model.AdapterModel;
import com.quavolix.crsdk.business.manager.CRBottomDownLoadMananger;
import com.quavolix.crsdk.config.Configer;
import com.quavolix.crsdk.event.VideoTabEvent;
import com.quavolix.crsdk.http.ApiManager;
import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.listener.FetchEvaluationListener;
import com.quavolix.crsdk.listener.OnRNBundleReady;
import com.quavolix.crsdk.manager.BesideCRManager;
import com.quavolix.crsdk.manager.BlockSignCRManager;
import com.quavolix.crsdk.manager.CRCacheManager;
import com.quavolix.crsdk.manager.CRDownLoadReceiver;
import com.quavolix.crsdk.manager.CRManager;
import com.quavolix.crsdk.manager.CRThirdManager;
import com.quavolix.crsdk.manager.CenterCacheManager;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.manager.CommunityBannerCRManager;
import com.quavolix.crsdk.manager.DownloadStatisticsManager;
import com.quavolix.crsdk.manager.EvaluationManager;
import com.quavolix.crsdk.manager.InsertCRManager;
import com.quavolix.crsdk.manager.NewsDetailCRManager;
import com.quavolix.crsdk.manager.NewsDetailHeaderCRManager;
import com.quavolix.crsdk.manager.OpenScreenManager;
import com.quavolix.crsdk.manager.PhotoAlbumCRManager;
import com.quavolix.crsdk.manager.PregnancyWelfareCRManager;
import com.quavolix.crsdk.manager.RecordCRManager;
import com.quavolix.crsdk.manager.ReportManager;
import com.quavolix.crsdk.manager.SecondFloorManager;
import com.quavolix.crsdk.manager.VideoCountDownManager;
import com.quavolix.crsdk.manager.VideoTabLogoMananger;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRConfigModel;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRRule;
import com.quavolix.crsdk.model.CRShowPeriodModel;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.model.CRValidateLog;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.EvaluationLocalModel;
import com.quavolix.crsdk.model.EvaluationModel;
import com.quavolix.crsdk.model.LoadCRModel;
import com.quavolix.crsdk.model.PingReportModel;
import com.quavolix.crsdk.model.RecordCRType;
import com.quavolix.crsdk.model.ReportType;
import com.quavolix.crsdk.model.ResultAdapter;
import com.quavolix.crsdk.model.StatRequestParams;
import com.quavolix.crsdk.model.TaskModel;
import com.quavolix.crsdk.model.TryRequestParams;
import com.quavolix.crsdk.protocol.StatisticsFactoryFuncion;
import com.quavolix.crsdk.summer.ICRCommonSend;
import com.quavolix.crsdk.summer.ILoadFollowSDKFactory;
import com.quavolix.crsdk.summer.ILoadRecyclerSDKFactory;
import com.quavolix.crsdk.summer.ILoadSDKFactory;
import com.quavolix.crsdk.summer.ITopicBannerFactory;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.crsdk.util.CompatibilityControlUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.core.VideoDownManager;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.app.common.util.AppConfigFlags;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.bean.FrameworkEvent;
import com.oblatia.framework.http.FitParamsConfig;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.protocol.StatisticsFactory;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Process-wide controller reached through getInstance(). Its state is plain fields: lazily created
 * managers, the stock-report queue flag and location/city values. Most of that state is touched
 * from the main-thread handler, while network calls run on TaskManager workers.
 */
@Deprecated
public class CRController {

    private static final String TAG = "CRController";
    /**
     * Message codes for the main-looper handler below. Each code picks one case in handleMessage,
     * so every code must stay distinct, including KUCUN_TONGJI_START and KUCUN_TONGJI_COMPLETE,
     * which are declared further down.
     */
    private static final int LOAD_AD_FINISH = 1;
    private static final int LOAD_AD_FAIL = 2;
    private static final int API_CR_PING = 3;
    /**
     * Carries the sampled position list fetched by requestQuavolixADListForStatics, so that the
     * cache write happens on the main thread.
     */
    private static final int SAVE_CACHE_FOR_STATICS = 7;
    private static final int REFRESH_RESULT_CACHE = 8;
    /**
     * Asks the handler to drop the current head of the stock-report queue without reporting it,
     * then move on to the next entry.
     */
    private static final int KUCUN_TONGJI_CONTINUE = 9;
    private static final int SAVE_CACHE_FOR_RULE = 10;
    private static final int LOAD_EVALUATION_FINISH = 12;
    private static final int LOAD_EVALUATION_FAIL = 13;
    /**
     * Obtained in the constructor from the user context. Any exception there is swallowed, so it
     * may stay null.
     */
    private ConfigManager configManager;

    public static final String CLIENT_ID = "0";

    /**
     * The singleton created by getInstance(). The constructor is public, so other instances can
     * exist, but the disable check inside methods always reads the singleton's flag through
     * getInstance().
     */
    public static CRController manager;
    private CRManager mCRManager;
    private InsertCRManager mInsertCRManager;
    private RecordCRManager mRecordCRManager;
    private CRCacheManager mCRCacheManager;
    private VideoCountDownManager mVideoCountDownManager;
    private CRThirdManager mCRThirdManager;
    private Context mContext;
    private AdapterManager mAdapterManager;
    private AdapterRecyclerManager mAdapterRecyclerManager;
    private AdapterGalleryManager mAdapterGalleryManager;
    private OpenScreenManager mOpenScreenManager;
    private String mCityID;
    private CommunityBannerCRManager mCommunityBannerCRManager;
    private SecondFloorManager mSecondFloorManager;
    private long mLastTime;
    /**
     * True while a stock report is in flight or the queue is being drained.
     * handleCheckNeedToPostKucunStatics only starts draining when this is false, and it is cleared
     * only when the queue head is found empty.
     */
    private boolean mIsPosting = false;
    /**
     * Set by init(). initConfigByServer refuses to fetch server configuration on the compatibility
     * path until this is true.
     */
    private boolean isInit = false;
    /**
     * Makes the three server configuration requests run at most once per instance. It is set
     * before they are submitted, so a failed request is not retried by later calls.
     */
    private boolean isInitConfiged = false;
    /**
     * Returned by isDisableAD only when AppConfigFlags.configFlag is on; otherwise it has no
     * effect.
     */
    private boolean mDisableAD = false;
    /**
     * Location set through location(String[]). getLocation replaces it with a fetched value
     * whenever it is null or its length is not exactly 2.
     */
    private String[] mLocation = null;

    /**
     * Both stock-report codes share the handler switch with the codes above, so their values must
     * not collide with any of them.
     */
    private static final int KUCUN_TONGJI_START = 11;
    private static final int KUCUN_TONGJI_COMPLETE = 6;

    /**
     * Synchronized lazy creation, so concurrent first callers get the same instance. The instance
     * has no context until init() is called on it.
     */
    public synchronized static CRController getInstance() {
        if (manager == null) {
            manager = new CRController();
        }
        return manager;
    }

    /**
     * Constructor work is wrapped in a catch-all, so a missing user context or a failed EventBus
     * registration never stops the controller from being built. In that case configManager stays
     * null.
     */
    public CRController() {
        try {
            configManager = ConfigManager.getInstance(UserManager.getInstance().getContext());
            // EventBus registration finds the empty onEventMainThread(FrameworkEvent) method
            // declared below as its subscriber method.
            EventBus.getDefault().register(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void disableAD(){
    }

    /**
     * Keeps the application context rather than the passed one, so that long-lived managers do not
     * hold an Activity. Also sets isInit, which initConfigByServer requires. It returns this so
     * calls can be chained with location().
     */
    public CRController init(Context context) {
        isInit = true;
        this.mContext = context.getApplicationContext();
        return this;
    }

    /**
     * Only null or arrays longer than two are rejected. An array of length 0 or 1 is stored, but
     * getLocation treats anything but length 2 as unset and fetches a fresh value.
     */
    public CRController location(String[] location) {
        if (location != null && location.length <= 2) {
            this.mLocation = location;
        }
        return this;
    }

    /**
     * Created on first use with mContext, so calling it before init() builds a CRManager with a
     * null context.
     */
    public CRManager getCRManager() {
        if (mCRManager == null) {
            mCRManager = new CRManager(mContext);
        }
        return mCRManager;
    }

    /**
     * Wraps the CRThirdManager singleton. It is used for ping URLs that FitParamsConfig does not
     * treat as inner URLs, and for third-party statistics.
     */
    private CRThirdManager getCRThirdManager() {
        if (mCRThirdManager == null) {
            mCRThirdManager = CRThirdManager.Instance();
        }
        return mCRThirdManager;
    }

    /**
     * Entry point for downloading ad configuration at start-up. It does nothing without network or
     * when ads are disabled. On the compatibility path it sends, once and only after init(), three
     * background requests: the sampled stock list, the ad config and the validation rules.
     * Otherwise it calls Configer.initialize on every call. Any exception is swallowed.
     */
    public void initConfigByServer() {
        try {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                return;
            }
            if (getInstance().isDisableAD()) {
                return;
            }
            if (CompatibilityControlUtil.CRController.isCompatibility(CompatibilityControlUtil.CRCONTROLLER_Init)) {
                // Checked before isInit, so a call made before init() returns without setting the
                // flag and can still succeed later.
                if (isInitConfiged) {
                    return;
                }
                if (isInit) {
                    isInitConfiged = true;
                    requestQuavolixADListForStatics();
                    requestQuavolixADConfig();
                    requestQuavolixADValidate();
                }
            }else {
                // This branch has no once-only guard, so each call re-runs Configer.initialize.
                Configer.initialize(mContext);
            }
        } catch (Exception e) {//防止各种奇奇怪怪的异常产生
            e.printStackTrace();
        }
    }

    /**
     * Older cache layer holding ad lists, marked pages, the stock queue and the config. Newer
     * paths read the same kinds of data from CenterCacheManager instead.
     */
    @Deprecated
    public CRCacheManager getCRCacheManager() {
        if (mCRCacheManager == null) {
            mCRCacheManager = new CRCacheManager(mContext);
        }
        return mCRCacheManager;
    }

    /**
     * Lazily created and then reused. Like the other getters here, it captures mContext at first
     * call.
     */
    public VideoCountDownManager getVideoCountDownManager() {
        if (mVideoCountDownManager == null) {
            mVideoCountDownManager = new VideoCountDownManager(mContext);
        }
        return mVideoCountDownManager;
    }

    /**
     * Maps a request config and ListView to their FeedsAdapter. updateAdapter, the position
     * converters and the load factories look adapters up through it.
     */
    private AdapterManager getAdapterManager() {
        if (mAdapterManager == null) {
            mAdapterManager = new AdapterManager(mContext);
        }
        return mAdapterManager;
    }

    /**
     * Recycler-side counterpart of getAdapterManager. Its lookups are keyed by cr_id and
     * RecyclerView.
     */
    private AdapterRecyclerManager getAdapterRecyclerManager() {
        if (mAdapterRecyclerManager == null) {
            mAdapterRecyclerManager = new AdapterRecyclerManager(mContext);
        }
        return mAdapterRecyclerManager;
    }

    /**
     * Gallery adapters used by the community-home banner. removePageRefresh drops them when that
     * page is left.
     */
    public AdapterGalleryManager getGalleryAdapterManager() {
        if (mAdapterGalleryManager == null) {
            mAdapterGalleryManager = new AdapterGalleryManager(mContext);
        }
        return mAdapterGalleryManager;
    }

    /**
     * 请求广告
     */
    public ResultAdapter requestQuavolixAD(final CRRequestConfig adConfig, final OnCrListener listener) {

        // A null config yields null, and the listener is never called.
        if (adConfig == null) {
            return null;
        }

        // Copies the last value passed to setCityID into every request. It is null if that was
        // never called.
        adConfig.setCity_id(mCityID);

        // Seeded with the caller's adapters, but the next step replaces the whole object with
        // handleADWork's result. That result is null if handleADWork caught an exception, and null
        // is then what this method returns.
        ResultAdapter resultAdapter = new ResultAdapter();
        try {
            resultAdapter.setBaseAdapter(adConfig.getFeedsAdapter());
            resultAdapter.setRecyclerAdapter(adConfig.getRecyclerAdapter());
            resultAdapter = handleADWork(adConfig);
            // Density is set after handleADWork has already built or updated the adapters, so only
            // the network request sees it.
            adConfig.setDensity(DensityUtil.getDensity(mContext));

            // The opening-screen request is sent without previous ids. Every other page sends the
            // ids remembered for its cr_id, read from the cache layer chosen by the compatibility
            // flag.
            if (adConfig.getCr_id() != CR_ID.WELCOME.value()) {
                String lastids = null;
                if (!CompatibilityControlUtil.CRController.isCompatibility(CompatibilityControlUtil.CRCONTROLLER_QuavolixAD_ID)) {
                    lastids = CenterCacheManager.Instance().getLastIds(adConfig.getCr_id());
                } else {
                    lastids = getCRCacheManager().getLastIds(adConfig.getCr_id());
                }
                adConfig.setLastIds(lastids);
            }
            // Two transport paths. CommonManager.getAdNews calls back with a grouped result. The
            // legacy path runs getAD on a TaskManager worker and routes the result through the
            // handler, where handleADFilter does the filtering.
            if (!CompatibilityControlUtil.CRController.isCompatibility(CompatibilityControlUtil.CRCONTROLLER_QuavolixAD)) {
                CommonManager.getAdNews(adConfig, new NetCallBack<List<CRModel>>() {
                    @Override
                    public void onSuccess(Response<List<CRModel>> response) {
                        // Groups the flat list by model position into a map. Every model also gets
                        // lastIds, the concatenation of all ids with a trailing bar. Example:
                        // models a@5, b@7, c@5 give lastIds "a|b|c|" and the map {5:[a,c], 7:[b]}.
                        if (response.isSuccess() && response.data != null) {
                            HashMap<Integer, List<CRModel>> map = new HashMap<>();
                            Iterator<CRModel> iterator = response.data.iterator();

                            // Distinct positions in first-seen order. isInList is a linear scan,
                            // so grouping is quadratic in the number of models.
                            List<Integer> linsPositions = new ArrayList<>();
                            StringBuilder sb = new StringBuilder();
                            while (iterator.hasNext()) {//data中可能混有其他位置信息
                                CRModel crModel = iterator.next();
                                if (!isInList(crModel.position, linsPositions)) {
                                    linsPositions.add(crModel.position);
                                }
                                sb.append(crModel.id);
                                sb.append("|");
                            }

                            // One pass over the whole response per distinct position. Models keep
                            // their response order within each list. After this loop the map is
                            // passed to newhandleNewADFilter, which removes the models it hands to
                            // adapters and managers.
                            for (int position : linsPositions) {
                                List<CRModel> tempAds = new ArrayList<>();
                                for (CRModel crModel : response.data) {
                                    crModel.lastIds = sb.toString();
                                    if (position == crModel.position) {
                                        tempAds.add(crModel);
                                    }
                                }
                                map.put(position, tempAds);
                            }
                            //广告过滤
                            newhandleNewADFilter(adConfig, map);

                            // The second-floor manager gets the map after filtering, so it only
                            // sees models that the filter left in the map. Passing null makes
                            // getSecondFloorManager fall back to AppContext on first creation.
                            if (adConfig.getCr_id() == CR_ID.HOME.value()) {//首页顶部二楼悬浮
                                getSecondFloorManager(null).initData(map);
                            }

                            if (listener != null) {
                                // isWelcome is only used to log that welcome-screen data has reached the
                                // UI thread; it does not change how the listener is called.
                                boolean isWelcome = adConfig.getCr_id() == CR_ID.WELCOME.value() && adConfig.getIswake() == OpenScreenManager.Mode.WELCOME.value();
                                // The welcome check only adds a log line; the listener is called
                                // the same way either way.
                                if (isWelcome) {
                                    LogUtil.log("kaiping", "开屏广告数据传递到UI线程");
                                }
                                // The listener receives the same map instance that the filter
                                // mutated. So it holds only models whose filter kept them (special
                                // false) or whose position no filter branch handled.
                                listener.onComplete(map);
                            }
                        } else {
                            // Success with null data is reported as an empty map. A non-success
                            // response and a transport failure both become onFail with an empty
                            // message.
                            if (listener != null) {
                                if (response.isSuccess()) {
                                    listener.onComplete(new HashMap<Integer, List<CRModel>>());
                                } else {
                                    listener.onFail("");
                                }
                            }
                        }
                    }

                    // The transport-failure callback gives no status or error text to the
                    // listener.
                    @Override
                    public void onFailure(int statusCode, String error) {
                        if (listener != null) {
                            listener.onFail("");
                        }
                    }
                });
            } else { // 获取广告
                // Runs on a TaskManager worker. Only building and sending the message happens
                // here; filtering and listener calls happen later on the main thread in the
                // LOAD_AD_FINISH case.
                TaskManager.getInstance().submit("ad_sdk", new HttpTaskBase() {
                    @Override
                    public void run() {
                        HttpHelper httpHelper = new HttpHelper();
                        // getAD returns null for a failed or thrown request and an empty map for a
                        // successful empty one. So empty data still counts as finished, and only
                        // real failures become LOAD_AD_FAIL.
                        HashMap<Integer, List<CRModel>> map = getAD(httpHelper, adConfig);
                        if (handler != null) {
                            Message message = new Message();
                            TaskModel taskModel = new TaskModel();

                            if (map == null) {
                                taskModel.map = new HashMap<>();
                                taskModel.mListener = listener;
                                taskModel.mAdid = adConfig.getCr_id();
                                taskModel.mCRRequestConfig = adConfig;
                                message.obj = taskModel;
                                message.what = LOAD_AD_FAIL;
                            } else {
                                taskModel.map = map;
                                taskModel.mListener = listener;
                                taskModel.mAdid = adConfig.getCr_id();
                                taskModel.mCRRequestConfig = adConfig;
                                message.obj = taskModel;
                                message.what = LOAD_AD_FINISH;
                            }
                            // Opening-screen results for the WELCOME mode go to the front of the
                            // main queue, so they are handled before messages already waiting. All
                            // other results are queued normally.
                            boolean isWelcome = adConfig.getCr_id() == CR_ID.WELCOME.value() && adConfig.getIswake() == OpenScreenManager.Mode.WELCOME.value();
                            if (isWelcome) {
                                handler.sendMessageAtFrontOfQueue(message);
                                LogUtil.log("kaiping", "开屏广告数据从后台线程往UI线程传送");
                            } else {
                                handler.sendMessage(message);
                            }
                        }
                    }
                });
            }
            // Tells video-tab listeners that a request has been dispatched. It is posted before
            // any result has arrived.
            if (adConfig != null && adConfig.isVideoTab() || adConfig.getCr_id() == CR_ID.TAB_VIDEO.value() && adConfig.getAd_pos() == CR_ID.TAB_VIDEO_ITEM) {
                EventBus.getDefault().post(new VideoTabEvent(1, 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFail("exception");
            }
        }
        return resultAdapter;
    }

    /**
     * Main-looper handler that serializes cache writes, adapter updates, listener callbacks and
     * the stock-report queue. Everything inside is wrapped in one catch-all, so a failing case
     * silently drops that message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            try {
                switch (message.what) {
                    // The legacy ad result path. handleADFilter mutates taskModel.map before
                    // second-floor data and the listener see it, in the same order as the
                    // CommonManager path.
                    case LOAD_AD_FINISH:
                        TaskModel taskModel = (TaskModel) message.obj;
                        CRController.this.handleADFilter(taskModel);
                        //设置二楼悬浮数据
                        if (taskModel.mCRRequestConfig.getCr_id() == CR_ID.HOME.value()) {
                            getSecondFloorManager(null).initData(taskModel.map);
                        }

                        if (taskModel.mListener != null) {
                            boolean isWelcome = taskModel.mCRRequestConfig.getCr_id() == CR_ID.WELCOME.value() && taskModel.mCRRequestConfig.getIswake() == OpenScreenManager.Mode.WELCOME.value();
                            if (isWelcome) {
                                LogUtil.log("kaiping", "开屏广告数据传递到UI线程");
                            }

                            taskModel.mListener.onComplete(taskModel.map);
                        }
                        break;
                    // The failure message carries an empty map. Only the listener is told, with an
                    // empty message.
                    case LOAD_AD_FAIL:
                        TaskModel taskModel2 = (TaskModel) message.obj;
                        if (taskModel2.mListener != null) {
                            taskModel2.mListener.onFail("");
                        }
                        break;
                    // Each non-blank URL becomes its own background request. URLs that
                    // FitParamsConfig reports as inner go through CRManager, the rest through
                    // CRThirdManager. A failed ping is reported only when the ping came with a
                    // CRModel, so pings from the public handlePingCRUrl(List) are not reported.
                    case API_CR_PING:
                        final PingReportModel pingReportModel = (PingReportModel) message.obj;
                        if (pingReportModel.ping_urls != null) {
                            for (int i = 0; i < pingReportModel.ping_urls.size(); i++) {
                                final String url = pingReportModel.ping_urls.get(i);
                                if (!StringUtil.isBlank(url)) {
                                    TaskManager.getInstance().submit("api_ad_ping", new HttpTaskBase() {
                                        @Override
                                        public void run() {
                                            try {
                                                HttpResult httpResult = null;
                                                if (!FitParamsConfig.getInstance().isInnerUrl(url)) {
                                                    CRThirdManager thirdManager = getCRThirdManager();
                                                    httpResult = thirdManager.requestWithoutParse(new HttpHelper(), url, 0, null);
                                                } else {
                                                    httpResult = getCRManager().requestWithoutParse(new HttpHelper(), url, 0, null);
                                                }

                                                // Only a non-success result triggers
                                                // postPingFailedReport. An exception inside the
                                                // request is caught and not reported.
                                                if (!httpResult.isSuccess()) {
                                                    if (pingReportModel.crModel != null) {
                                                        postPingFailedReport(pingReportModel.crModel, url);
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                        // 同时继续处理待上报的存量
                        CRPositionModel firstWaitModel = getCRCacheManager().getFirstWaitSendKucunCache();
                        // Each ping message also pumps the stock queue: it reports the queue head
                        // if there is one, or clears mIsPosting when the queue is empty.
                        if (firstWaitModel != null) {
                            doKucunStaticsReal(firstWaitModel);
                        } else {
                            mIsPosting = false;
                        }
                        break;
                    // Stored from the main thread. handleCheckNeedToPostKucunStatics and the
                    // show-period checks read this list later, and a list that was never loaded
                    // blocks stock reporting on the compatibility path.
                    case SAVE_CACHE_FOR_STATICS:
                        List<CRPositionModel> crPositionModelList = (List<CRPositionModel>) message.obj;
                        getCRCacheManager().saveADListForStatics(crPositionModelList);
                        break;
                    // Validation rules stored for later checkValidate calls in
                    // handleCheckValidateLog.
                    case SAVE_CACHE_FOR_RULE:
                        CRRule crRule = (CRRule) message.obj;
                        getCRCacheManager().saveADRule(crRule);
                        break;
                    // Replaces, not merges, the cached ads and cached id set for the request's
                    // cr_id. Each clear runs before its add, so ads from an earlier response to
                    // the same page are dropped.
                    case REFRESH_RESULT_CACHE:
                        List<CRModel> crModelList = (List<CRModel>) message.obj;
                        int cr_id = message.arg1;
                        getCRCacheManager().clearADCache(cr_id);
                        getCRCacheManager().addADListToCache(cr_id, crModelList);
                        getCRCacheManager().clearADCacheIds(cr_id);
                        getCRCacheManager().addADListToCacheIds(cr_id, crModelList);
                        break;
                    // Starts draining by reading the queue head from the cache. The model carried
                    // in the message is not used here.
                    case KUCUN_TONGJI_START:
                        CRPositionModel crPositionModel = getCRCacheManager().getFirstWaitSendKucunCache();
                        if (crPositionModel != null) {
                            doKucunStaticsReal(crPositionModel);
                        } else {
                            mIsPosting = false;
                        }
                        break;
                    // obj is the reported model on success and null on failure (see
                    // kucunComplete). A failed model therefore keeps its page mark, but it is
                    // still removed from the queue by continueDoKuncunStatics.
                    case KUCUN_TONGJI_COMPLETE:
                        CRPositionModel model = (CRPositionModel) message.obj;
                        // With the newer ReportManager path, marks stay in place after a report;
                        // only the legacy path unmarks the position.
                        if (!ReportManager.useNewStockReport()) { // 如果用了新的存量埋点，就不应该在上报数据库中移除
                            removeMarkADPage(model);
                        }
                        continueDoKuncunStatics();
                        break;
                    // Used when the head does not qualify for reporting. It drops the head and
                    // moves on without touching marks.
                    case KUCUN_TONGJI_CONTINUE:
                        continueDoKuncunStatics();
                        break;
                    // The listener's second argument is the inverse of hasMoreData, so it is true
                    // when this page is the last one. Nothing is called when the model or listener
                    // is missing.
                    case LOAD_EVALUATION_FINISH:
                        EvaluationLocalModel evaluationLocalModel = (EvaluationLocalModel) message.obj;
                        if (null != evaluationLocalModel.mListener && null != evaluationLocalModel.mModel) {
                            evaluationLocalModel.mListener.onFetch(evaluationLocalModel.mModel.getCoreData(), !evaluationLocalModel.mModel.hasMoreData());
                        }
                        break;
                    // Sent for a failed request, a null result or a submit exception in
                    // requestTryFeeds.
                    case LOAD_EVALUATION_FAIL:
                        EvaluationLocalModel failedLocalModel = (EvaluationLocalModel) message.obj;
                        if (null != failedLocalModel.mListener) {
                            failedLocalModel.mListener.onFailure();
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Synchronous request run on a TaskManager worker. It returns null on failure or exception, an
     * empty map for successful empty data, and otherwise a position-keyed map grouped the same way
     * as in requestQuavolixAD.
     */
    private HashMap<Integer, List<CRModel>> getAD(HttpHelper httpHelper, CRRequestConfig crRequestConfig) {

        try {
            HttpResult<List<CRModel>> httpResult = getCRManager().requestAD(httpHelper, crRequestConfig);
            HashMap<Integer, List<CRModel>> map = new HashMap<Integer, List<CRModel>>();

            if (httpResult != null && httpResult.isSuccess()) {
                List<CRModel> data = httpResult.getResult();
                // An empty response returns before the cache refresh message, so previously cached
                // ads for this cr_id stay in place.
                if (data == null || data.size() == 0) {
                    return map;
                }
                // Queues the cache replacement for the main thread before grouping, so the cache
                // refresh runs before the LOAD_AD_FINISH message posted by the caller.
                if (handler != null) {
                    Message message = new Message();
                    message.obj = data;
                    message.arg1 = crRequestConfig.getCr_id();
                    message.what = REFRESH_RESULT_CACHE;
                    handler.sendMessage(message);
                }

                // First pass collects distinct positions in first-seen order. The next pass builds
                // the shared lastIds string of every id followed by a bar.
                List<Integer> linsPositions = new ArrayList<>();
                for (CRModel crModel : data) {//data中可能混有其他位置信息
                    if (!isInList(crModel.position, linsPositions)) {
                        linsPositions.add(crModel.position);
                    }
                }
                StringBuilder sb = new StringBuilder();
                for (CRModel crModel : data) {
                    sb.append(crModel.id);
                    sb.append("|");
                }
                // For each position, picks its models in response order. Example: ids a@3, b@3,
                // c@9 give {3:[a,b], 9:[c]}, and every model has lastIds "a|b|c|".
                for (int position : linsPositions) {
                    List<CRModel> tempAds = new ArrayList<>();
                    for (CRModel crModel : data) {
                        crModel.lastIds = sb.toString();
                        if (position == crModel.position) {
                            tempAds.add(crModel);
                        }
                    }
                    map.put(position, tempAds);
                }

                return map;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 广告效果统计（曝光，点击）
     *
     * @param crModels
     * @param action
     */
    public void postStatics(List<CRModel> crModels, ACTION action) {
        // Batch statistics for exposure and click. Unlike the single-model overloads, this batch
        // version sends without checking isDisableAD.
        if (!CompatibilityControlUtil.CRController.isCompatibility(CompatibilityControlUtil.CRCONTROLLER_PostStatics)) {
            CommonManager.postStatics(crModels, action);
        } else {
            // Null entries are skipped. Each remaining model is rebuilt with the copy constructor,
            // and the id change below is made on that new object.
            final List<CRModel> tempList = new ArrayList<>();
            for (CRModel crModel : crModels) {
                if (crModel == null) {
                    continue;
                }
                CRModel temp = new CRModel(crModel);
                // For SDK-sourced ads, except the two app-start actions, the id sent is source, a
                // dash, planid and the literal suffix. Example: source s and planid 12 give
                // "s-12-abcd-efgh-hijk".
                if (CRSource.isSDKSource(temp.source) && action.value() != ACTION.APP_START_FIRST.value()
                        && action.value() != ACTION.APP_START_SECOND.value()) {
                    temp.setId(temp.source + "-" + temp.planid + "-abcd-efgh-hijk");
                }
                tempList.add(temp);
            }
            // The task key carries the current time in milliseconds.
            TaskManager.getInstance().submit("ad_sdk_tongji_" + System.currentTimeMillis(), new HttpTaskBase() {
                @Override
                public void run() {
                    HttpHelper httpHelper = new HttpHelper();
                    int size = tempList.size();
                    // More than one model goes as a batch. Exactly one goes through the
                    // single-model handler. An empty list reaches the single handler with null,
                    // which returns false for every action except the app-start ones.
                    if (size > 1) {
                        handlePostStatics(httpHelper, tempList, action);
                    } else {
                        handlePostStatics(httpHelper, size > 0 ? tempList.get(0) : null, action, null);
                    }
                }
            });
        }
    }

    /**
     * 广告效果统计（曝光，点击）
     *
     * @param crModel
     * @param action
     */
    @Deprecated
    public void postStatics(final CRModel crModel, final ACTION action) {
        // Same as the three-argument form with no extra parameters map.
        postStatics(crModel, action, null);
    }

    /**
     * 广告效果统计（曝光，点击）
     *
     * @param crModel
     * @param action
     */
    public void postStatics(final CRModel crModel, final ACTION action, final Map<String, Object> map) {
        // Single-model statistics. Returns early when ads are disabled. Otherwise it either
        // delegates to CommonManager or sends one background request built from a new CRModel.
        if (getInstance().isDisableAD()) {
            return;
        }
        if (!CompatibilityControlUtil.CRController.isCompatibility(CompatibilityControlUtil.CRCONTROLLER_PostStatics)) {
            CommonManager.postStatics(crModel, action, map);
        } else {
            try {
                final CRModel crModelCopy;
                // A null model is still submitted. handlePostStatics then either sends an
                // app-start report without the model or returns false.
                if (crModel != null) {
                    crModelCopy = new CRModel(crModel);
                    if (CRSource.isSDKSource(crModelCopy.source) && action.value() != ACTION.APP_START_FIRST.value()
                            && action.value() != ACTION.APP_START_SECOND.value()) {
                        crModelCopy.setId(crModelCopy.source + "-" + crModelCopy.planid + "-abcd-efgh-hijk");
                    }
                } else {
                    crModelCopy = null;
                }
                // The map is passed through unchanged to CRManager.postADStatics in
                // handlePostStatics.
                TaskManager.getInstance().submit("ad_sdk_tongji_" + System.currentTimeMillis(), new HttpTaskBase() {
                    @Override
                    public void run() {
                        HttpHelper httpHelper = new HttpHelper();
                        handlePostStatics(httpHelper, crModelCopy, action, map);
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * 广告展示周期统计
     */
    @Deprecated
    public void postADShowPeriod(final CRShowPeriodModel crShowPeriodModel) {
        // Reports how long an ad was shown. The CommonManager-era path ignores both the success
        // and the failure result.
        if (getInstance().isDisableAD()) {
            return;
        }
        if (!CompatibilityControlUtil.CRController.isCompatibility(CompatibilityControlUtil.CRCONTROLLER_PostADShowPeriod)) {
            ApiManager.postADShowPeriod(crShowPeriodModel, new NetCallBack<String>() {
                @Override
                public void onSuccess(Response<String> response) {

                }

                @Override
                public void onFailure(int statusCode, String error) {

                }
            });
        } else {
            try {
                // Legacy path. Sends via CRManager with the current user id; its success flag is
                // dropped by this caller.
                TaskManager.getInstance().submit("ad_show_period_tongji_" + System.currentTimeMillis(), new HttpTaskBase() {
                    @Override
                    public void run() {
                        HttpHelper httpHelper = new HttpHelper();
                        handlePostADShowPeriod(httpHelper, crShowPeriodModel);
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * SDK广告统计
     *
     * @param crModel
     * @param action
     */
    @Deprecated
    public void postSDKStatics(final CRModel crModel, final ACTION action, final String third_response, final boolean isUseful) {
        // Reports a third-party SDK ad event together with the raw third-party response and
        // whether it was usable. The result is only logged on the newer path and dropped on the
        // legacy one.
        if (getInstance().isDisableAD()) {
            return;
        }
        if (!CompatibilityControlUtil.CRController.isCompatibility(CompatibilityControlUtil.CRCONTROLLER_PostSDKStatics)) {
            ApiManager.postSDKStatics(crModel, action, third_response, isUseful, new NetCallBack<String>() {
                @Override
                public void onSuccess(Response<String> response) {
                    CRLogUtils.d("ad_sdk", "........postSDKStatics..........onSuccess");
                }

                @Override
                public void onFailure(int statusCode, String error) {
                    CRLogUtils.d("ad_sdk", "........postSDKStatics..........onFailure");
                }
            });
        } else {
            try {
                TaskManager.getInstance().submit("ad_sdk_tongji_third", new HttpTaskBase() {
                    @Override
                    public void run() {
                        HttpHelper httpHelper = new HttpHelper();
                        getCRManager().postSDKStatics(httpHelper, crModel, action, third_response, isUseful);
                    }
                });
            } catch (Exception e) {
            }
        }

    }

    /**
     * 添加刷新
     *
     * @param page_id
     * @param refreshPos
     */
    public void addPageRefresh(int page_id, int refreshPos) {
        // Marks a page as refreshed with forum id 0 and the given position. doKucunStaticsReal
        // only sends a stock report for a position that is still marked, unless the model is
        // skip-cache. Both branches make the same call.
        if (getInstance().isDisableAD()) {
            return;
        }
        if (!CompatibilityControlUtil.CRController.isCompatibility(CompatibilityControlUtil.CRCONTROLLER_AddPageRefresh)) {
            getCRCacheManager().markADPage(page_id, 0, refreshPos);
        } else {
            getCRCacheManager().markADPage(page_id, 0, refreshPos);
        }
    }

    /**
     * 添加刷新
     *
     * @param page_id
     * @param forum_id
     * @param pos_id
     */
    @Deprecated
    public void addPageAndPosRefresh(int page_id, int forum_id, int pos_id) {
        // Like addPageRefresh, but with an explicit forum id so one page can be marked separately
        // per forum.
        if (getInstance().isDisableAD()) {
            return;
        }
        if (!CompatibilityControlUtil.CRController.isCompatibility(CompatibilityControlUtil.CRCONTROLLER_AddPageAndPosRefresh)) {
            getCRCacheManager().markADPage(page_id, forum_id, pos_id);
        } else {
            getCRCacheManager().markADPage(page_id, forum_id, pos_id);
        }
    }

    /**
     * 移除刷新
     *
     * @param page_id
     * @param refreshPos
     * @param mListView
     */
    public void removePageRefresh(int page_id, int refreshPos, ListView mListView) {
        // Leaving a ListView page removes its mark, so queued stock reports for that position are
        // skipped, and drops the page's feeds adapter. The community home page also drops the
        // banner gallery adapter. Exceptions are swallowed.
        if (getInstance().isDisableAD()) {
            return;
        }
        try {
            if (!CompatibilityControlUtil.CRController.isCompatibility(CompatibilityControlUtil.CRCONTROLLER_RemovePageRefresh)) {
                getCRCacheManager().removeMarkADPageIfExist(page_id, 0, refreshPos);
            } else {
                getCRCacheManager().removeMarkADPageIfExist(page_id, 0, refreshPos);
            }
            getAdapterManager().removeFeedsAdapter(page_id, mListView);
            if (page_id == CR_ID.COMUNITY_HOME.value()) {
                getGalleryAdapterManager().removeFeedsAdapter(page_id, getCommunityBannerCRManager().getGalleryAD());
            }
        } catch (Exception e) {

        }
    }

    /**
     * 这里会有存量埋点
     *
     * @param mListView
     */
    public void removePageRefreshRecyclerView(int page_id, int refreshPos, RecyclerView mListView) {
        // RecyclerView counterpart of removePageRefresh. It unmarks the position and drops the
        // recycler feeds adapter for this page; there is no gallery cleanup.
        if (getInstance().isDisableAD()) {
            return;
        }
        try {
            if (!CompatibilityControlUtil.CRController.isCompatibility(CompatibilityControlUtil.CRCONTROLLER_RemovePageRefreshRecyclerView)) {
                getCRCacheManager().removeMarkADPageIfExist(page_id, 0, refreshPos);
            } else {
                getCRCacheManager().removeMarkADPageIfExist(page_id, 0, refreshPos);
            }
            getAdapterRecyclerManager().removeFeedsAdapter(page_id, mListView);
        } catch (Exception e) {

        }
    }

    /**
     * Queues a stock report for a position. On the compatibility path it requires the sampled list
     * to be loaded, then calls handleCheckDataOk on the model, queues it, and starts draining
     * through KUCUN_TONGJI_START if nothing is posting. On the other path it only queues the
     * model.
     */
    @Deprecated
    public void handleCheckNeedToPostKucunStatics(CRPositionModel crpositionModel) {
        if (getInstance().isDisableAD()) {
            return;
        }
        if (crpositionModel == null) {
            return;
        }
        try {
            if (CompatibilityControlUtil.CRController.isCompatibility(CompatibilityControlUtil.CRCONTROLLER_HandleCheckNeedToPostKucunStatics)) {
                // Without the sampled list from requestQuavolixADListForStatics, the model is
                // dropped, not queued.
                if (getCRCacheManager().getADListForStatics() == null) {
                    return;
                }
                crpositionModel.handleCheckDataOk();
                getCRCacheManager().addToWaitSendKucunCache(crpositionModel);
                // Only the first caller while idle sends the start message. Later models wait in
                // the cache queue and are drained one by one through KUCUN_TONGJI_COMPLETE and
                // KUCUN_TONGJI_CONTINUE.
                if (!mIsPosting) {
                    mIsPosting = true;
                    handler.sendMessage(
                            handler.obtainMessage(KUCUN_TONGJI_START, crpositionModel));
                }
            } else {
                getCRCacheManager().addToWaitSendKucunCache(crpositionModel);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Decides whether an ad at page_id/position/ordinal is a sampling point, using
     * CenterCacheManager data. A zero id, an empty ordinal, disabled ads or a missing sampled list
     * all give false. A matching entry passes if it lists the ordinal, or if the ordinal falls on
     * the long-tail grid from start in steps of intervals.
     */
    @Deprecated
    public boolean newhandleCheckNeedToPostShowPeriodStatics(int page_id, int position, String ordinal) {
        try {
            if (page_id == 0 || position == 0 || StringUtils.isEmpty(ordinal)) {
                return false;
            }
            if (getInstance().isDisableAD()) {
                return false;
            }
            List<CRPositionModel> crPositionModelList = CenterCacheManager.Instance().getADListForStatics();
            if (crPositionModelList == null) {
                return false;
            }
            for (CRPositionModel crPositionModel : crPositionModelList) {
                // Only entries for the same page and position are considered. Several entries may
                // match; the first one that passes returns true.
                if (crPositionModel.getPage_id() == page_id && crPositionModel.getPos_id() == position) {//根据采样位置进行判断
                    if (crPositionModel.containsOrdinal(ordinal)) {
                        return true;
                    } else {
                        // Topic item positions use the topic interval, all others the general one.
                        // A null config throws, and the outer catch turns that into false.
                        int start = CenterCacheManager.Instance().getLongTailStartKucun(crPositionModel);
                        CRConfigModel configModel = CenterCacheManager.Instance().getADConfig();
                        int intervals = 0;
                        if (crPositionModel.getPos_id() != CR_ID.BLOCK_ITEM.value()) {
                            intervals = configModel.getLong_tail_intervals();
                        } else {
                            intervals = configModel.getTopic_long_tail_intervals();
                        }
                        // Example: start 10 and intervals 5 accept ordinals 10, 15 and 20 but not
                        // 12. Java's remainder also makes 5 pass, since (5-10)%5 is 0. A
                        // non-numeric ordinal fails to parse and is skipped.
                        if (start > 0 && intervals > 0) {
                            try {
                                int index = Integer.parseInt(ordinal);
                                if ((index - start) % intervals == 0) {
                                    return true;
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 检查是否是需要上报的点
     *
     * @param page_id
     * @param position
     * @param ordinal
     * @return
     */
    @Deprecated
    public boolean handleCheckNeedToPostShowPeriodStatics(int page_id, int position, String ordinal) {
        // Same rules as the new version, but reads the sampled list, long-tail start and config
        // from CRCacheManager. The compatibility flag decides which cache layer answers.
        if (!CompatibilityControlUtil.CRController.isCompatibility(CompatibilityControlUtil.CRCONTROLLER_HandleCheckNeedToPostShowPeriodStatics)) {
            return newhandleCheckNeedToPostShowPeriodStatics(page_id, position, ordinal);
        }
        try {
            if (page_id == 0 || position == 0 || StringUtils.isEmpty(ordinal)) {
                return false;
            }
            if (getInstance().isDisableAD()) {
                return false;
            }
            List<CRPositionModel> crPositionModelList = getCRCacheManager().getADListForStatics();
            if (crPositionModelList == null) {
                return false;
            }
            for (CRPositionModel crPositionModel : crPositionModelList) {
                if (crPositionModel.getPage_id() == page_id && crPositionModel.getPos_id() == position) {//根据采样位置进行判断
                    if (crPositionModel.containsOrdinal(ordinal)) {
                        return true;
                    } else {
                        int start = getCRCacheManager().getLongTailStartKucun(crPositionModel);
                        int intervals = 0;
                        if (crPositionModel.getPos_id() != CR_ID.BLOCK_ITEM.value()) {
                            intervals = getCRCacheManager().getADConfig().getLong_tail_intervals();
                        } else {
                            intervals = getCRCacheManager().getADConfig().getTopic_long_tail_intervals();
                        }
                        if (start > 0 && intervals > 0) {
                            try {
                                int index = Integer.parseInt(ordinal);
                                if ((index - start) % intervals == 0) {
                                    return true;
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Drops the queue head that was just handled and reports the next one. An empty queue ends
     * draining by clearing mIsPosting, which lets the next queued model start a new drain.
     */
    @Deprecated
    private void continueDoKuncunStatics() {
        try {
            getCRCacheManager().removeFirstWaitSendKucunCache();
            CRPositionModel crPositionModel = getCRCacheManager().getFirstWaitSendKucunCache();
            if (crPositionModel != null) {
                doKucunStaticsReal(crPositionModel);
            } else {
                mIsPosting = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same qualifying test doKucunStaticsReal uses, without sending. A skip-cache model passes
     * the mark check; other models must be marked. The daily limit is then checked. That check
     * bumps the stored counter for welcome-page models, so calling this method counts toward the
     * limit.
     */
    public boolean isStockNeedReport(CRPositionModel model) {
        if (getInstance().isDisableAD()) {
            return false;
        }
        if (!CompatibilityControlUtil.CRController.isCompatibility(256)) {
            if (model.isSkipCache()) {
                if (!model.isSkipCache()) {
                    return false;
                }
            } else {
                if (!getCRCacheManager().isExistInMarkCache(model)) {
                    return false;
                }
            }
            if (isOverLimitToday(model)) {
                return false;
            }
        } else {
            if (model.isSkipCache()) {
                if (!model.isSkipCache()) {
                    return false;
                }
            } else {
                if (!getCRCacheManager().isExistInMarkCache(model)) {
                    return false;
                }
            }
            if (isOverLimitToday(model)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 进行存量上报
     *
     * @param crPositionModel
     */
    @Deprecated
    private void doKucunStaticsReal(final CRPositionModel crPositionModel) {
        // Reports one queued model. It re-checks the mark and the daily limit first, and a model
        // that fails either is skipped through KUCUN_TONGJI_CONTINUE. Otherwise it sends in the
        // background and always answers with KUCUN_TONGJI_COMPLETE, so the queue keeps moving
        // unless the task throws.
        try {

            // Set here as well as by the start path, because the ping handler and
            // continueDoKuncunStatics also call this method.
            mIsPosting = true;
            if (crPositionModel.isSkipCache()) {
                if (!crPositionModel.isSkipCache()) {
                    handler.sendMessage(
                            handler.obtainMessage(KUCUN_TONGJI_CONTINUE, crPositionModel));
                    return;
                }
            } else {
                if (!getCRCacheManager().isExistInMarkCache(crPositionModel)) {
                    handler.sendMessage(
                            handler.obtainMessage(KUCUN_TONGJI_CONTINUE, crPositionModel));
                    return;
                }
            }
            // Checked after the mark test, so unmarked models do not advance the welcome-page
            // counter.
            if (isOverLimitToday(crPositionModel)) {
                handler.sendMessage(
                        handler.obtainMessage(KUCUN_TONGJI_CONTINUE, crPositionModel));
                return;
            }

            // The legacy report API takes a list, so the single model is wrapped in a one-element
            // list.
            final List<CRPositionModel> list = new ArrayList<>();
            list.add(crPositionModel);
            // Each submission gets its own pool key derived from the current time and shares the
            // "kucun_ad_group" group.
            TaskManager.getInstance().submit(
                    TaskManager.getPoolKey("kucun_ad_" + System.currentTimeMillis()),
                    "kucun_ad_group", new HttpTaskBase() {
                        @Override
                        public void run() {
                            try {
                                boolean success = false;
                                // Handing the item to ReportManager counts as success at once; the
                                // network outcome is up to ReportManager. On the legacy path a
                                // null result, which happens when ads are disabled, counts as
                                // failure.
                                if (ReportManager.useNewStockReport()) { // 用新的存量上报
                                    ReportManager.INSTANCE.addReportItem(mContext, ReportType.STOCK, crPositionModel);
                                    success = true;
                                } else {
                                    HttpResult httpResult = postKucunADStatics(list);
                                    success = httpResult == null ? false : httpResult.isSuccess();
                                }
                                // Not reached if the task throws. In that case no completion
                                // message is sent and mIsPosting stays true until a ping message
                                // or a new report drains the queue.
                                kucunComplete(success, crPositionModel);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the model only on success, so the COMPLETE handler unmarks it only when the report
     * went through.
     */
    private void kucunComplete(boolean isSucess, CRPositionModel crPositionModel) {
        handler.sendMessage(handler.obtainMessage(KUCUN_TONGJI_COMPLETE, isSucess ? crPositionModel : null));
    }

    /**
     * 存量埋点
     *
     * @param crPositionModels
     * @return
     */
    public HttpResult postKucunADStatics(List<CRPositionModel> crPositionModels) {
        // Returns null when disabled; doKucunStaticsReal reads that as failure. Otherwise it runs
        // a blocking request on the calling thread, so it must not be called from the main thread.
        if (getInstance().isDisableAD()) {
            return null;
        }
        HttpHelper httpHelper = new HttpHelper();
        return getCRManager().postKucunADStatics(httpHelper, crPositionModels, String.valueOf(FrameworkProxy.getInstance().getUserId()));
    }

    /**
     * Runs the cache's validation rules against the ad's title and description. If a log is
     * produced, it is uploaded in the background with show_content attached, and the method
     * returns that log's ignore flag. If no log is produced, or on any exception, it returns
     * false.
     */
    public boolean handleCheckValidateLog(CRModel crModel, String title,
                                          String desc, String show_content) {
        if (getInstance().isDisableAD()) {
            return false;
        }
        try {
            final CRValidateLog crValidateLog = getCRCacheManager().checkValidate(crModel, title, desc);
            if (crValidateLog != null) {
                boolean isIgnore = crValidateLog.isIgnore();
                crValidateLog.setData(show_content);
                TaskManager.getInstance().submit("ad_sdk_validate_log", new HttpTaskBase() {
                    @Override
                    public void run() {
                        HttpHelper httpHelper = new HttpHelper();
                        getCRManager().postADValidateLog(httpHelper, crValidateLog);
                    }
                });
                // Read before the upload task runs, so the return value does not depend on upload
                // timing.
                return isIgnore;
            }
        } catch (Exception e) {

        }
        return false;
    }


    /**
     * 关闭广告
     */
    public void closeAD(CRModel model) {
        // A null model becomes an empty list, which still goes through the list version, including
        // its disabled check.
        List<CRModel> models = new ArrayList<>();
        if (model != null) {
            models.add(model);
        }
        closeAD(models);
    }

    /**
     * 关闭广告，可一次提交多条
     */
    public void closeAD(List<CRModel> models) {
        // Reports ad closes, several at once if needed. On the legacy path, models flagged isnotad
        // are left out. SDK-sourced ids get the source-planid-suffix form for every action, and
        // the rest are sent in one background request.
        if (getInstance().isDisableAD()) {
            return;
        }
        if (!CompatibilityControlUtil.CRController.isCompatibility(CompatibilityControlUtil.CRCONTROLLER_CloseAD)) {
            CommonManager.closeAD(models);
        } else {
            try {
                final List<CRModel> tempList = new ArrayList<>();
                for (CRModel crModel : models) {
                    if (crModel.isnotad) {
                        continue;
                    }
                    CRModel crModelCopy = new CRModel(crModel);
                    if (CRSource.isSDKSource(crModelCopy.source)) {
                        crModelCopy.setId(crModelCopy.source + "-" + crModelCopy.planid + "-abcd-efgh-hijk");
                    }
                    tempList.add(crModelCopy);
                }
                TaskManager.getInstance().submit("ad_sdk_close", new HttpTaskBase() {
                    @Override
                    public void run() {
                        HttpHelper httpHelper = new HttpHelper();
                        getCRManager().postCloseAD(httpHelper, tempList);
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * The request config is ignored; only the model is passed to CommonManager.
     */
    @Deprecated
    public void closeAD(CRModel crModel, CRRequestConfig crRequestConfig) {
        CommonManager.closeAD(crModel);
    }

    /**
     * Batch sender on a worker thread. It removes null entries in place, replaces a null source
     * with an empty string, and posts all models in one call. Only on success does it run the
     * per-model follow-up. It returns whether the batch post succeeded.
     */
    private boolean handlePostStatics(HttpHelper httpHelper, List<CRModel> crModels, ACTION action) {

        if (crModels == null || crModels.isEmpty()) {
            return false;
        }
        Iterator<CRModel> iterator = crModels.iterator();

        while (iterator.hasNext()) {
            CRModel crModel = iterator.next();

            // Safe to remove in place because the list is the private copy built in postStatics.
            if (crModel == null) {//从Cache中移除不完整的数据
                iterator.remove();
                continue;
            }

            if (crModel.source == null) {
                crModel.source = "";
            }
        }

        // The batch call passes no extra parameter map.
        HttpResult HttpResult = getCRManager().postADStatics(httpHelper, crModels, action, null);

        if (HttpResult != null && HttpResult.isSuccess()) {

            try {
                for (CRModel crModel : crModels) {
                    postStaticsHelper(httpHelper, HttpResult, crModel, action);
                }
            } catch (Exception e) {
            }
            return true;
        }
        return false;
    }

    /**
     * Per-model follow-up after a successful batch. It evicts the ad from the cache unless it
     * belongs to the DING_KUN_DAN record position, sends third-party statistics, and fires the
     * matching tracking pings for API-sourced ads. Exceptions in each stage are swallowed
     * separately.
     */
    private void postStaticsHelper(HttpHelper httpHelper, HttpResult HttpResult,
                                   CRModel crModel,
                                   ACTION action) {
        if (HttpResult != null && HttpResult.isSuccess()) {
            // Ads at this position stay cached after reporting; every other ad is removed from the
            // cache by id once its statistic succeeds.
            if (crModel.position != RecordCRType.DING_KUN_DAN.getPostionID()) {
                getCRCacheManager().removeAdFromCache(crModel.id);
            }
        }

        //第三方统计
        try {
            getCRThirdManager().postADGXBStatics(httpHelper, crModel, action);
        } catch (Exception e) {
        }

        try {
            if (!StringUtils.isEmpty(crModel.source) && CRSource.isAPISource(crModel)) {
                if (action == ACTION.SHOW) {
                    handlePingCRUrl(crModel, crModel.show_ping);
                } else if (action == ACTION.CLICK) {
                    // For sources that count clicks once, a model already marked isClicked sends
                    // no second click ping. Other sources ping on every click.
                    if (!crModel.isClicked || !CRSource.isCheckClickOnceSource(crModel)) {
                        handlePingCRUrl(crModel, crModel.click_ping);
                    }
                } else if (action == ACTION.VIDEO_PLAY) {
                    if (!crModel.reportStartOver || !CRSource.isCheckClickOnceSource(crModel)) {
                        handlePingCRUrl(crModel, crModel.start_ping);
                    }
                } else if (action == ACTION.VIDEO_COMPLETE) {
                    // All video progress pings (complete, quartiles, pause, resume) are gated by
                    // reportCompleteOver for count-once sources. Only the start ping uses
                    // reportStartOver.
                    if (!crModel.reportCompleteOver
                            || !CRSource.isCheckClickOnceSource(crModel)) {
                        handlePingCRUrl(crModel, crModel.complete_ping);
                    }
                } else if (action == ACTION.VIDEO_ONEQUARTER) {
                    if (!crModel.reportCompleteOver
                            || !CRSource.isCheckClickOnceSource(crModel)) {
                        handlePingCRUrl(crModel, crModel.firstQuartile_ping);
                    }
                } else if (action == ACTION.VIDEO_HALF) {
                    if (!crModel.reportCompleteOver
                            || !CRSource.isCheckClickOnceSource(crModel)) {
                        handlePingCRUrl(crModel, crModel.midPoint_ping);
                    }
                } else if (action == ACTION.VIDEO_THREEQUARTER) {
                    if (!crModel.reportCompleteOver
                            || !CRSource.isCheckClickOnceSource(crModel)) {
                        handlePingCRUrl(crModel, crModel.thirdQuartile_ping);
                    }
                } else if (action == ACTION.VIDEO_PAUSE) {
                    if (!crModel.reportCompleteOver
                            || !CRSource.isCheckClickOnceSource(crModel)) {
                        handlePingCRUrl(crModel, crModel.pause_ping);
                    }
                } else if (action == ACTION.VIDEO_CONTINUE) {
                    if (!crModel.reportCompleteOver
                            || !CRSource.isCheckClickOnceSource(crModel)) {
                        handlePingCRUrl(crModel, crModel.resume_ping);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Single-model sender on a worker thread. App-start actions send a dedicated report and record
     * a success or failure tracking event. Other actions need a model and pass the reporting gate
     * below. It returns whether the main statistic post succeeded.
     */
    @Deprecated
    private boolean handlePostStatics(HttpHelper httpHelper, CRModel crModel,
                                      ACTION action, Map<String, Object> map) {

        if (action == ACTION.APP_START_FIRST || action == ACTION.APP_START_SECOND) {
            HttpResult httpResult = getCRManager().postAppStartStatics(httpHelper, action);
            if (httpResult == null) {
                return false;
            }

            // The first and second app-start actions each record their own event name, so the four
            // outcomes are tracked separately.
            if (httpResult.isSuccess()) {
                if (action == ACTION.APP_START_FIRST) {
                    EventTracker.trackEvent(UserManager.getInstance().getContext(), "appbg_send_success_first");
                }

                if (action == ACTION.APP_START_SECOND) {
                    EventTracker.trackEvent(UserManager.getInstance().getContext(), "appbg_send_success_second");
                }
                return true;
            } else {
                if (action == ACTION.APP_START_FIRST) {
                    EventTracker.trackEvent(UserManager.getInstance().getContext(), "appbg_send_fail_first");
                }

                if (action == ACTION.APP_START_SECOND) {
                    EventTracker.trackEvent(UserManager.getInstance().getContext(), "appbg_send_fail_second");
                }

                return false;
            }
        } else {

            // The null-model check comes after the app-start branch, so app-start reports work
            // without a model.
            if (crModel == null) {
                return false;
            }

            if (crModel.source == null) {
                crModel.source = "";
            }

            // Reporting gate. Any non-SHOW action passes. A SHOW passes for the DING_KUN_DAN
            // position whatever isnotad says. Otherwise it needs the ad to be in the cached ad
            // list, flagged isSkipFilter, or at one of the listed positions, and isnotad must be
            // false. Example: a SHOW for an uncached ad at an unlisted position returns false.
            if (crModel.position == CR_ID.DING_KUN_DAN.value()
                    && action.value() == ACTION.SHOW.value()
                    || (getCRCacheManager().isInADListCache(crModel.id) || crModel.isSkipFilter
                    || crModel.position == CR_ID.HOME.value()
                    || crModel.position == CR_ID.HOME_ITEM_FOLLOW.value()
                    || crModel.position == CR_ID.NEWS_DETAIL_VIDEO_COUNT_DOWN.value()
                    || crModel.position == CR_ID.HOME_VIDEO_TAB_COUNT_DOWN.value()
                    || crModel.position == CR_ID.HOME_VIDEO_TAB_LOGO.value()
                    || crModel.position == CR_ID.HOME_P_NEWS_TAB.value()
                    || crModel.position == CR_ID.HOME_P_NEWS_FOLLOW.value()
                    || crModel.position == CR_ID.COMUNITY_HOME_FEED_FOLLOW.value()
                    || crModel.position == CR_ID.BLOCK_ITEM.value()
                    || crModel.position == CR_ID.CIRCLE_SEARCH_ITEM.value())
                    && !crModel.isnotad
                    || action.value() != ACTION.SHOW.value()) {// 允许上报
                // Same follow-up as postStaticsHelper: cache eviction on success, third-party
                // statistics, then per-action pings. Here the caller's extra map is passed on.
                HttpResult HttpResult = getCRManager().postADStatics(httpHelper, crModel, action, map);

                if (HttpResult != null && HttpResult.isSuccess()) {
                    if (crModel.position != RecordCRType.DING_KUN_DAN.getPostionID()) {
                        getCRCacheManager().removeAdFromCache(crModel.id);
                    }
                }
                try {
                    getCRThirdManager().postADGXBStatics(httpHelper, crModel,
                            action);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (!StringUtils.isEmpty(crModel.source)
                            && CRSource.isAPISource(crModel)) {
                        if (action == ACTION.SHOW) {
                            handlePingCRUrl(crModel, crModel.show_ping);
                        } else if (action == ACTION.CLICK) {
                            if (!crModel.isClicked || !CRSource.isCheckClickOnceSource(crModel)) {
                                handlePingCRUrl(crModel, crModel.click_ping);
                            }
                        } else if (action == ACTION.VIDEO_PLAY) {
                            if (!crModel.reportStartOver
                                    || !CRSource.isCheckClickOnceSource(crModel)) {
                                handlePingCRUrl(crModel, crModel.start_ping);
                            }
                        } else if (action == ACTION.VIDEO_COMPLETE) {
                            if (!crModel.reportCompleteOver
                                    || !CRSource.isCheckClickOnceSource(crModel)) {
                                handlePingCRUrl(crModel, crModel.complete_ping);
                            }
                        } else if (action == ACTION.VIDEO_ONEQUARTER) {
                            if (!crModel.reportCompleteOver
                                    || !CRSource.isCheckClickOnceSource(crModel)) {
                                handlePingCRUrl(crModel, crModel.firstQuartile_ping);
                            }
                        } else if (action == ACTION.VIDEO_HALF) {
                            if (!crModel.reportCompleteOver
                                    || !CRSource.isCheckClickOnceSource(crModel)) {
                                handlePingCRUrl(crModel, crModel.midPoint_ping);
                            }
                        } else if (action == ACTION.VIDEO_THREEQUARTER) {
                            if (!crModel.reportCompleteOver
                                    || !CRSource.isCheckClickOnceSource(crModel)) {
                                handlePingCRUrl(crModel, crModel.thirdQuartile_ping);
                            }
                        } else if (action == ACTION.VIDEO_PAUSE) {
                            if (!crModel.reportCompleteOver
                                    || !CRSource.isCheckClickOnceSource(crModel)) {
                                handlePingCRUrl(crModel, crModel.pause_ping);
                            }
                        } else if (action == ACTION.VIDEO_CONTINUE) {
                            if (!crModel.reportCompleteOver
                                    || !CRSource.isCheckClickOnceSource(crModel)) {
                                handlePingCRUrl(crModel, crModel.resume_ping);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Pings and third-party statistics are sent even when the main post failed; only
                // the return value reflects its outcome.
                return HttpResult != null && HttpResult.isSuccess();

            } else {
                return false;
            }
        }
    }

    /**
     * Blocking call on the worker, tagged with the current user id. A null result counts as
     * failure.
     */
    private boolean handlePostADShowPeriod(HttpHelper httpHelper, CRShowPeriodModel crShowPeriodModel) {

        HttpResult httpResult = getCRManager().postADShowPeriod(httpHelper, crShowPeriodModel, String.valueOf(FrameworkProxy.getInstance().getUserId()));

        return httpResult != null && httpResult.isSuccess();
    }


    /**
     * Background fetch of the ad configuration. A successful result is saved to the cache and,
     * when it names a JS URL, that script is downloaded through StatisticsFactory. Ad video cache
     * files are cleared after the attempt unless an exception stops it first.
     */
    private void requestQuavolixADConfig() {

        try {
            TaskManager.getInstance().submit("ad_sdk_seconde_duration", new HttpTaskBase() {
                @Override
                public void run() {

                    try {

                        HttpHelper httpHelper = new HttpHelper();
                        HttpResult<CRConfigModel> HttpResult = getCRManager().requestQuavolixADConfig(httpHelper);

                        // A failed request leaves the previously saved config untouched.
                        if (HttpResult != null && HttpResult.isSuccess()) {
                            CRConfigModel configModel = HttpResult.getResult();
                            if (configModel != null) {
                                getCRCacheManager().saveADConfig(mContext, configModel);
                            }
                            if (configModel != null && !TextUtils.isEmpty(configModel.getJs_embed_url())) {
                                StatisticsFactory factory = ProtocolInterpreter.getDefault().create(StatisticsFactory.class);
                                factory.downLoadJs(configModel.getJs_embed_url());
                            }
                        }

                        // Runs whether or not the config request succeeded.
                        VideoDownManager.clearADVideoCacheFiles(mContext, true);
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Background fetch of the sampled stock positions for the current user. The result is saved on
     * the main thread through SAVE_CACHE_FOR_STATICS. A failed request sends nothing, so any list
     * already cached stays.
     */
    private void requestQuavolixADListForStatics() {
        try {
            TaskManager.getInstance().submit("ad_sdk_list_statics", new HttpTaskBase() {
                @Override
                public void run() {
                    try {
                        HttpHelper httpHelper = new HttpHelper();
                        HttpResult<List<CRPositionModel>> HttpResult = getCRManager().requestADListForStatics(httpHelper, String.valueOf(FrameworkProxy.getInstance().getUserId()));

                        if (HttpResult != null && HttpResult.isSuccess()) {
                            List<CRPositionModel> models = HttpResult.getResult();
                            // A successful but empty result is stored as an empty list rather than
                            // skipped, which lets the stock queue accept models afterwards.
                            if (models == null) {
                                handler.sendMessage(
                                        handler.obtainMessage(SAVE_CACHE_FOR_STATICS, new ArrayList<CRPositionModel>()));
                                return;
                            }
                            handler.sendMessage(
                                    handler.obtainMessage(SAVE_CACHE_FOR_STATICS, models));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Background fetch of validation rules, saved on the main thread through SAVE_CACHE_FOR_RULE.
     * A successful null result is stored as a default CRRule, and a failure stores nothing.
     */
    private void requestQuavolixADValidate() {
        try {
            TaskManager.getInstance().submit("ad_sdk_list_check_rule", new HttpTaskBase() {
                @Override
                public void run() {
                    try {
                        HttpHelper httpHelper = new HttpHelper();
                        HttpResult<CRRule> HttpResult = getCRManager().requestQuavolixADValidate(httpHelper);

                        if (HttpResult != null && HttpResult.isSuccess()) {
                            CRRule models = HttpResult.getResult();
                            if (models == null) {
                                handler.sendMessage(
                                        handler.obtainMessage(SAVE_CACHE_FOR_RULE, new CRRule()));
                                return;
                            }
                            handler.sendMessage(
                                    handler.obtainMessage(SAVE_CACHE_FOR_RULE, models));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 签名广告展示
     */
    public void requestShowBlockSignCR(Activity activity, CRModel crModel, CRRequestConfig crRequestConfig) {
        // Shown only when the config enables block-sign ads. A new BlockSignCRManager is built for
        // the given activity on each call.
        if (crRequestConfig.isEnableBlockSignAD()) {
            getBlockSignCRManager(activity).handleSignAD(crModel, crRequestConfig);
        }
    }

    /**
     * Public ping with no model, so ping failures from here are not reported back.
     */
    public void handlePingCRUrl(List<String> urls) {
        handlePingCRUrl(null, urls);
    }

    private void handlePingCRUrl(CRModel crModel, List<String> urls) {
        // Empty or null URL lists are dropped. Otherwise the URLs are handed to the handler, which
        // submits one request per URL and also pumps the stock queue.
        if (urls != null && urls.size() > 0 && handler != null) {
            Message message = new Message();
            message.what = API_CR_PING;
            message.obj = new PingReportModel(crModel, urls);
            handler.sendMessage(message);
        }
    }

    /**
     * Unmarks a position so queued stock reports for it are skipped. Null models and the disabled
     * state are ignored.
     */
    public void removeMarkADPage(CRPositionModel crPositionModel) {
        if (getInstance().isDisableAD()) {
            return;
        }
        if (crPositionModel != null) {
            getCRCacheManager().removeMarkADPage(crPositionModel);
        }
    }

    public void removeMarkADPageList(List<CRPositionModel> crPositionModels) {
        if (crPositionModels != null && !getInstance().isDisableAD()) {
            for (CRPositionModel crPositionModel : crPositionModels) {
                removeMarkADPage(crPositionModel);
            }
        }
    }


    /**
     * Linear membership test used while grouping responses by position.
     */
    private boolean isInList(int position, List<Integer> lists) {
        for (int list : lists) {
            if (position == list) {
                return true;
            }
        }
        return false;
    }

    /**
     * 每天存量成功次数超过上限，则不再上报
     *
     * @param crPositionModel
     * @return
     */
    @Deprecated
    private boolean isOverLimitToday(CRPositionModel crPositionModel) {

        // Daily cap on stock reports, applied only to welcome-page models with is_awake 2; every
        // other model gives false. The check also advances the stored counter, so each call that
        // returns false counts one report.
        if (crPositionModel == null) {
            return false;
        }
        //这里做下特殊处理 缓存时间 当前日期 计数
        if (crPositionModel.getPage_id() == CR_ID.WELCOME.value() && crPositionModel.getIs_awake() == 2) {
            // With no stored time the default is now, so the first call ever is treated as the
            // same day and starts from count 0.
            long savetime = ConfigStore.getLong("second_screen_count_time", mContext, Calendar.getInstance().getTimeInMillis());//设置成当前时间不会被命中
            Calendar saveCalendar = (Calendar) Calendar.getInstance().clone();
            saveCalendar.setTimeInMillis(savetime);
            Calendar currentCalendar = (Calendar) Calendar.getInstance().clone();
            boolean isSameDay = DateUtils2.isSameDay(saveCalendar, currentCalendar);
            if (isSameDay) {
                int count = ConfigStore.getInt("second_screen_count", mContext, 0);
                // Example with a limit of 3: stored counts 0, 1 and 2 return false and become 1, 2
                // and 3. The next call sees 3, returns true, and changes neither the count nor the
                // stored time.
                if (count >= getCRCacheManager().getADConfig().getRestart_ad_show_limit()) {//超过存量数上限的限制
                    return true;
                }
                ConfigStore.putInt("second_screen_count", count + 1, mContext);
            } else {
                // The first call on a new day stores 1, counting itself, and never hits the limit.
                ConfigStore.putInt("second_screen_count", 1, mContext);
            }
            // Updated on every call that did not hit the limit, which is what keeps the counter
            // tied to today.
            ConfigStore.putLong("second_screen_count_time", mContext, Calendar.getInstance().getTimeInMillis());
        }
        return false;
    }

    /**
     * Before the request goes out, it queues a stock report with ordinal "1" for each page type
     * whose config enables a side, banner or album slot. It then creates or updates the page's
     * adapter, clearing ads only for PREGNANCY_HOME requests. It returns null if anything throws.
     */
    private ResultAdapter handleADWork(CRRequestConfig crRequestConfig) {
        try {
            ResultAdapter resultAdapter = new ResultAdapter();
            int cr_id = crRequestConfig.getCr_id();
            if (cr_id == CR_ID.TOPIC_DETAIL.value() && crRequestConfig.isEnableBesideAD()) {//话题广告
                CRPositionModel crPositionModel = CRPositionModel.newBuilder()
                        .withPage_id(CR_ID.TOPIC_DETAIL.value())
                        .withPos_id(CR_ID.TOPIC_DETAIL_BESIDE.value())
                        .withForum_id(crRequestConfig.getForum_id())
                        .withOrdinal("1")//采用话题默认的采样位置
                        .withlocalKey(crRequestConfig.getLocalKucunKey())
                        .build();
                // Called on the singleton, so the report queue and flags used are the shared ones,
                // even for another instance.
                getInstance().handleCheckNeedToPostKucunStatics(crPositionModel);
            }
            // A BLOCK_HOME request can queue two reports: this side one, skipped when appending
            // more results, and the banner one below.
            if (cr_id == CR_ID.BLOCK_HOME.value() && crRequestConfig.isEnableBesideAD() && !crRequestConfig.isAppendAD()) {//话题列表有广告
                // 过滤掉加载更多的广告
                CRPositionModel crPositionModel = CRPositionModel.newBuilder()
                        .withPage_id(CR_ID.BLOCK_HOME.value())
                        .withPos_id(CR_ID.BLOCK_BESIDE.value())
                        .withForum_id(crRequestConfig.getForum_id())
                        .withOrdinal("1")//采用话题默认的采样位置
                        .withlocalKey(crRequestConfig.getLocalKucunKey())
                        .build();
                getInstance().handleCheckNeedToPostKucunStatics(crPositionModel);
            }
            if (cr_id == CR_ID.PHOTOALBUM.value()) {// 图库大图
                CRPositionModel crPositionModel = CRPositionModel.newBuilder()
                        .withPage_id(CR_ID.PHOTOALBUM.value())
                        .withPos_id(CR_ID.PHOTOALBUM_ITEM.value())
                        .withForum_id(crRequestConfig.getForum_id())
                        .withOrdinal("1")//默认的采样位置
                        .withlocalKey(crRequestConfig.getLocalKucunKey())
                        .build();
                getInstance().handleCheckNeedToPostKucunStatics(crPositionModel);
            }
            // Both pregnancy home variants share this branch; plan B reports against its own side
            // position id. Requests flagged not to show impressions queue nothing.
            if ((cr_id == CR_ID.PREGNANCY_HOME.value() || cr_id == CR_ID.PREGNANCY_HOME_PLAN_B.value()) && crRequestConfig.isEnableBesideAD() && !crRequestConfig.ismIsNotShowImpression()) {//孕期侧边栏
                int curPosId = CR_ID.PREGNANCY_HOME_BESIDE.value();
                if (cr_id == CR_ID.PREGNANCY_HOME_PLAN_B.value()) {
                    curPosId = CR_ID.PREGNANCY_HOME_PLAN_B_BESIDE.value();
                }
                CRPositionModel crPositionModel = CRPositionModel.newBuilder()
                        .withPage_id(cr_id)
                        .withPos_id(curPosId)
                        .withForum_id(crRequestConfig.getForum_id())
                        .withOrdinal("1")//采用孕期默认的采样位置
                        .withlocalKey(crRequestConfig.getLocalKucunKey())
                        .build();
                getInstance().handleCheckNeedToPostKucunStatics(crPositionModel);
            }
            if (cr_id == CR_ID.PREGNANCY_WELFARE.value() && crRequestConfig.isEnablePWelfareAD() && !crRequestConfig.ismIsNotShowImpression()) {//孕期福利

                CRPositionModel crPositionModel = CRPositionModel.newBuilder()
                        .withPage_id(CR_ID.PREGNANCY_WELFARE.value())
                        .withPos_id(CR_ID.PREGNANCY_WELFARE_ITEM.value())
                        .withOrdinal("1")//采用孕期福利默认的采样位置
                        .withlocalKey(crRequestConfig.getLocalKucunKey())
                        .build();
                getInstance().handleCheckNeedToPostKucunStatics(crPositionModel);
            }
            if (cr_id == CR_ID.BLOCK_HOME.value() && crRequestConfig.isEnableCommunityBlockBanner()) {//小组小广告

                CRPositionModel crPositionModel = CRPositionModel.newBuilder()
                        .withPage_id(CR_ID.BLOCK_HOME.value())
                        .withPos_id(CR_ID.BLOCK_BANNER.value())
                        .withForum_id(crRequestConfig.getForum_id())
                        .withOrdinal("1")//采用话题默认的采样位置
                        .withlocalKey(crRequestConfig.getLocalKucunKey())
                        .build();
                getInstance().handleCheckNeedToPostKucunStatics(crPositionModel);
            }
            // Only a PREGNANCY_HOME request clears existing ads here. Other pages keep current ads
            // until the response is filtered.
            return updateAdapter(resultAdapter, crRequestConfig, crRequestConfig.getCrID() == CR_ID.PREGNANCY_HOME);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A ListView takes precedence over a RecyclerView. A view with no adapter registered gets a
     * new one built with clearing on, which is set on the view. An existing adapter is updated
     * with the given isClear. resultAdapter may be null when the filters call this only for its
     * side effects.
     */
    private ResultAdapter updateAdapter(ResultAdapter resultAdapter, CRRequestConfig crRequestConfig, boolean isClear) {
        try {
            if (crRequestConfig.getFeedsListView() != null) {
                AdapterModel adapterModel = getAdapterManager().existInMap(crRequestConfig, crRequestConfig.getFeedsListView());
                // Lookups are keyed by the config and the ListView, so the same view under a
                // different config gets its own adapter.
                if (adapterModel == null) {
                    FeedsAdapter feedsAdapter = getAdapterManager().createOrUpdateFeedsAdapter(crRequestConfig, true);
                    crRequestConfig.getFeedsListView().setAdapter(feedsAdapter);
                    if (resultAdapter != null) {
                        resultAdapter.setBaseAdapter(feedsAdapter);
                    }
                } else {
                    FeedsAdapter feedsAdapter = getAdapterManager().createOrUpdateFeedsAdapter(crRequestConfig, isClear);
                    if (resultAdapter != null) {
                        resultAdapter.setBaseAdapter(feedsAdapter);
                    }
                }
            } else if (crRequestConfig.getRecyclerView() != null) {
                // Recycler adapters are keyed by cr_id and view. The caller's own recycler adapter
                // is passed in, so the feeds adapter can wrap it.
                if (getAdapterRecyclerManager().existInMap(crRequestConfig.getCr_id(), crRequestConfig.getRecyclerView()) == null) {
                    FeedsRecyclerAdapter feedsAdapter = getAdapterRecyclerManager().createOrUpdateFeedsAdapter(crRequestConfig, crRequestConfig.getCr_id(), crRequestConfig.getForum_id(), crRequestConfig.getRecyclerView(), crRequestConfig.getRecyclerAdapter(), true);
                    crRequestConfig.getRecyclerView().setAdapter(feedsAdapter);
                    if (resultAdapter != null) {
                        resultAdapter.setRecyclerAdapter(feedsAdapter);
                    }
                } else {
                    FeedsRecyclerAdapter feedsAdapter = getAdapterRecyclerManager().createOrUpdateFeedsAdapter(crRequestConfig, crRequestConfig.getCr_id(), crRequestConfig.getForum_id(), crRequestConfig.getRecyclerView(), crRequestConfig.getRecyclerAdapter(), isClear);
                    if (resultAdapter != null) {
                        resultAdapter.setRecyclerAdapter(feedsAdapter);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultAdapter;
    }

    /**
     * Runs validation only for API-sourced ads whose source is not "myad". The title check uses
     * the title followed directly by the content, and the model's string form becomes the logged
     * content.
     */
    public boolean checkValidateLogMyAD(CRModel model) {
        if (getInstance().isDisableAD()) {
            return false;
        }
        try {
            if (CRSource.isAPISource(model) && !model.source.equals("myad")) {
                return getInstance().handleCheckValidateLog(model, model.getTitle() + model.getContent(), model.getAttr_text(), model.toString());
            }
        } catch (Exception e) {

        }
        return false;
    }


    /**
     * Acts only when the model's position matches, and then returns true so the caller can stop
     * testing. A fitting model is added to cache. The model is removed from the source map when it
     * does not fit or when special is true. Example: fit with special false keeps it in both
     * places; no fit drops it everywhere.
     */
    private boolean filterAndRemove(CRModel model, int position, List<CRModel> cache, Iterator iterator, boolean isFit, boolean special) {
        if (model.position == position) {
            if (isFit) {
                cache.add(model);
            }
            if (!isFit || special) {
                iterator.remove();
            }
            return true;
        }
        return false;
    }

    /**
     * 如果是符合配置的数据就往cache里添加
     * @param model
     * @param cache
     * @param iterator
     * @param isFit
     * @param special
     */
    private void filterAddRemove(CRModel model, List<CRModel> cache, Iterator iterator, boolean isFit, boolean special){
        // Same add and remove rules as filterAndRemove, for callers that have already matched the
        // position themselves.
        if (isFit) {
            cache.add(model);
        }
        if (!isFit || special) {
            iterator.remove();
        }
    }

    /**
     * 广告过滤
     *
     * @param map
     */
    private void newhandleNewADFilter(CRRequestConfig crRequestConfig, HashMap<Integer, List<CRModel>> map) {
        // Filter for the CommonManager path. It works in place on the response map, so the map
        // handed to the listener afterwards only holds what the filter left. A missing or
        // destroyed config empties the map and stops, so the listener then gets an empty result.
        try {
            if (crRequestConfig == null || crRequestConfig.isDestoryed()) {
                map.clear();
                return;
            }

            // Position-keyed buckets filled by handlerModelFilter and consumed by handleFeeds.
            SparseArray<List<CRModel>> adMap = new SparseArray<>();

            if (map != null && !map.isEmpty()) {
                Iterator<Map.Entry<Integer, List<CRModel>>> iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, List<CRModel>> entry = iterator.next();
                    List<CRModel> value = entry.getValue();

                    if (value.size() > 0) {
                        Iterator<CRModel> iterator2 = value.iterator();
                        while (iterator2.hasNext()) {
                            CRModel model = iterator2.next();
                            // Each call may remove the current model through iterator2, which is
                            // why the iterator is passed instead of using a for-each loop.
                            handlerModelFilter(adMap, crRequestConfig, model, iterator2);
                        }
                    }

                    // Runs on what is left in each list after filtering.
                    if (value.size() > 0) {
                        StatisticsFactoryFuncion.checkStatisticsUrl(value);
                    }
                }
            }

            // A fresh load rebuilds the adapter with ads cleared. A topic-only refresh clears just
            // the pregnancy-home topic slot. Appending more results keeps existing ads.
            if (!crRequestConfig.isAppendAD() && !crRequestConfig.isOnlyRefreshHomeTopic()) {
                updateAdapter(null, crRequestConfig, true);
            } else if (crRequestConfig.isOnlyRefreshHomeTopic()) {
                getAdapterRecyclerManager().clearADByPosId(crRequestConfig, CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value());
            }

            handleFeeds(crRequestConfig, adMap);

            // Bundle downloads are taken from the filtered map, so an RN ad removed by a special
            // filter here does not start a download from this call.
            downloadRN(mContext, crRequestConfig, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 过滤广告
     * @param adMap
     * @param crRequestConfig
     * @param model
     * @param iterator
     */
    private void handlerModelFilter(SparseArray<List<CRModel>> adMap, CRRequestConfig crRequestConfig, CRModel model, Iterator iterator){
        // Stamps the request's forum, topic, news and category ids onto each model and saves its
        // ordinal in oldOrdinal before anything can reorder it. API-sourced ads with load pings
        // fire them at this point, whether or not the model is kept.
        DownloadStatisticsManager.INSTANCE.put(model);
        model.setForum_id(crRequestConfig.getForum_id());
        model.setTopic_id(crRequestConfig.getTopic_id());
        model.setNews_id(crRequestConfig.getNews_id());
        model.setCat_id(crRequestConfig.getCat_id());
        model.oldOrdinal = model.ordinal;
        if (CRSource.isAPISource(model) && model.load_ping != null && model.load_ping.size() > 0) {
            handlePingCRUrl(model, model.load_ping);
        }

        // Video-tab home requests drop models that are not image styles 1 or -1, have no video and
        // are not RN ads. They are removed from the map and never reach a bucket.
        if (crRequestConfig.isEnableHomeAD() && crRequestConfig.isVideoTab() && model.image_style != 1 && model.image_style != -1 && StringUtils.isEmpty(model.video) && !model.isRNAd()) {
            iterator.remove();
            return;
        }

        // Branches by the model's position. When a branch's config switch is off, or the position
        // matches no branch, the model stays in the map untouched and reaches no bucket.
        int position = model.getPosition();
        // The top pregnancy slot is skipped during topic-only refreshes, which leaves those models
        // in the map.
        if (position == CR_ID.PREGNANCY_HOME.value()) {//处理孕期第一个广告位
            if (crRequestConfig.isEnablePregnancyHomeTop() && !crRequestConfig.isOnlyRefreshHomeTopic()) {
                filterAddRemove(model, getCRModelList(adMap, position), iterator, CRSource.isPregnancyHomeItemSDKSource(model), true);
            }
        } else if (position == CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value()) {//处理孕期话题广告位
            if (crRequestConfig.isEnablePregnancyHomeTop() && crRequestConfig.isEnablePregnancyHomeTopic()) {//动态获取配置参数
                filterAddRemove(model, getCRModelList(adMap, position), iterator, CRSource.isPregnancyHomeTopicItemSDKSource(model), true);
            }
        } else if (position == CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION.value()) {//处理孕期今日热点广告位
            if (crRequestConfig.isEnablePregnancyHomeTop() && crRequestConfig.isEnablePregnancyTodaySuggestion()) {//动态获取配置参数
                List<CRModel> crModels = getCRModelList(adMap, position);
                // Today-suggestion models are kept in the map (special false) on a normal load and
                // discarded on a topic-only refresh.
                if (!crRequestConfig.isOnlyRefreshHomeTopic()) {
                    filterAddRemove(model, crModels, iterator, CRSource.isPregnancyTodayItemSDKSource(model), false);
                } else {
                    //单独刷新话题部分时，丢弃今日热点
                    iterator.remove();
                }
            }
        } else if (position == CR_ID.PREGNANCY_HOME_CAROUSEL.value()) {//处理孕期佳礼推荐广告位
            // The carousel slot has no config switch and keeps its models in the map.
            filterAddRemove(model, getCRModelList(adMap, position), iterator, CRSource.isPregnancyHomeItemSDKSource(model), false);
        } else if (position == CR_ID.BLOCK_BESIDE.value()) {//话题侧边栏广告
            if (crRequestConfig.isEnableBesideAD()) {
                filterAddRemove(model, getCRModelList(adMap, position), iterator, !CRSource.isSDKSource(model.source), true);
            }
        } else if (position == CR_ID.TOPIC_DETAIL_BESIDE.value()) {//乐知话题侧边栏广告栏
            if (crRequestConfig.isEnableBesideAD()) {
                filterAddRemove(model, getCRModelList(adMap, position), iterator, !CRSource.isSDKSource(model.source), true);
            }
        } else if (position == CR_ID.PREGNANCY_HOME_BESIDE.value() || position == CR_ID.PREGNANCY_HOME_PLAN_B_BESIDE.value()) { //孕期侧边栏广告
            if (crRequestConfig.isEnableBesideAD()) {
                filterAddRemove(model, getCRModelList(adMap, position), iterator, !CRSource.isSDKSource(model.source), false);
            }
        } else if (position == CR_ID.TOPIC_DETAIL_HEADER.value()) {//话题详情页面头部
            if (crRequestConfig.isEnableTopicDetailHeaderAD()) {
                filterAddRemove(model, getCRModelList(adMap, position), iterator, CRSource.isTopicDetailHeaderSDKSource(model), true);
            }
        } else if (position == CR_ID.TOPIC_DETAIL_ITEM.value()) {//乐知话题
            if (crRequestConfig.isEnableTopicDetailItemAD()) {
                filterAddRemove(model, getCRModelList(adMap, position), iterator, CRSource.isTopicDetailItemSDKSource(model), true);
            }
        } else if (position == CR_ID.NEWS_DETAIL_HEADER_ITEM.value()) {//资讯详情页面头部
            if (crRequestConfig.isEnableNewsDetailHeaderAD()) {
                filterAddRemove(model, getCRModelList(adMap, position), iterator, CRSource.isNewsDetailHeaderSDKSource(model), true);
            }
        } else if (position == CR_ID.HOME.value()) {
            if (crRequestConfig.isEnableHomeAD()) {
                filterAddRemove(model, getCRModelList(adMap, position), iterator, CRSource.isHomeItemSDKSource(model), true);
            }
        } else if (position == CR_ID.HOME_VIDEO_TAB_LOGO.value()) {
            // The position test inside filterAndRemove always matches here, since the branch has
            // already checked it.
            if (crRequestConfig.isEnableHomeAD()) {
                List<CRModel> crModels = getCRModelList(adMap, position);
                filterAndRemove(model, CR_ID.HOME_VIDEO_TAB_LOGO.value(), crModels, iterator, CRSource.isHomeItemSDKSource(model), false);
            }
        } else if (position == CR_ID.HOME_ITEM_FOLLOW.value()) {
            if (crRequestConfig.isEnableHomeAD()) {
                filterAddRemove(model, getCRModelList(adMap, position), iterator, CRSource.isHomeItemSDKSource(model), true);
            }
        } else if (position == CR_ID.HOME_P_NEWS_TAB.value()) {
            if (crRequestConfig.isEnableHomeAD()) {
                filterAddRemove(model, getCRModelList(adMap, position), iterator, CRSource.isHomeItemSDKSource(model), true);
            }
        } else if (position == CR_ID.HOME_P_NEWS_FOLLOW.value()) {
            if (crRequestConfig.isEnableHomeAD()) {
                filterAddRemove(model, getCRModelList(adMap, position), iterator, CRSource.isHomeItemSDKSource(model), true);
            }
        } else if (position == CR_ID.TAB_VIDEO_ITEM.value()) {
            if (crRequestConfig.isEnableHomeAD()) {
                filterAddRemove(model, getCRModelList(adMap, position), iterator, CRSource.isHomeItemSDKSource(model), true);
            }
        } else if (position == CR_ID.BLOCK_BANNER.value()) {
            if (crRequestConfig.isEnableCommunityBlockBanner()) {
                filterAddRemove(model, getCRModelList(adMap, position), iterator, CRSource.isTopicBannerItemSDKSource(model), true);
            }
        } else if (position == CR_ID.BLOCK_MINI_BANNER.value()) {
            if (crRequestConfig.isEnableCommunityBlockBanner()) {
                filterAddRemove(model, getCRModelList(adMap, position), iterator, !CRSource.isSDKSource(model.source), true);
            }
        } else if (position == CR_ID.BLOCK_ITEM.value()) {//乐知话题
            if (crRequestConfig.isEnableTopicItemAD()) {
                filterAddRemove(model, getCRModelList(adMap, position), iterator, CRSource.isTopicItemSDKSource(model), true);
            }
        } else if (position == CR_ID.BLOCK_SIGN.value()) {//话题签名广告
            // SDK-sourced sign ads skip filtering and stay in the map; only non-SDK ones are
            // bucketed.
            if (crRequestConfig.isEnableBlockSignAD()) {
                if (!CRSource.isSDKSource(model.source)) {
                    filterAddRemove(model, getCRModelList(adMap, position), iterator, !CRSource.isSDKSource(model.source), false);
                }
            }
        } else if (position == CR_ID.COMUNITY_HOME_FEED.value()) {//小组list广告
            if (crRequestConfig.isEnableCommunityHomeListAD()) {
                filterAddRemove(model, getCRModelList(adMap, position), iterator, CRSource.isCommunityHomeItemSDKSource(model), true);
            }
        } else if (position == CR_ID.COMUNITY_HOME_FEED_FOLLOW.value()) {//小组list广告(倒序)
            if (crRequestConfig.isEnableCommunityHomeListAD()) {
                filterAddRemove(model, getCRModelList(adMap, position), iterator, CRSource.isCommunityHomeItemSDKSource(model), true);
            }
        } else if (position == CR_ID.COMUNITY_HOME.value()) {//小组大banner广告
            if (crRequestConfig.isEnableCommunityHomeBanner()) {
                filterAddRemove(model, getCRModelList(adMap, position), iterator, CRSource.isCommunityHomeBannerItemSDKSource(model), true);
            }
        } else if (position == CR_ID.PREGNANCY_WELFARE_ITEM.value()) {//孕期福利列表广告
            if (crRequestConfig.isEnablePWelfareAD()) {
                filterAddRemove(model, getCRModelList(adMap, position), iterator, !CRSource.isSDKSource(model.source), false);
            }
        } else if (position == CR_ID.MOTHER_CHANGE_ITEM.value()) {
            if (crRequestConfig.isEnableMotherChangeAd()) {
                filterAddRemove(model, getCRModelList(adMap, position), iterator, !CRSource.isSDKSource(model.source), false);
            }
        } else if (position == CR_ID.SCREEN_INSERT_HOME.value()) {//插屏-->首页
            if (crRequestConfig.getCr_id() == CR_ID.SCREEN_INSERT.value() && crRequestConfig.isEnableHomeInsert()) {
                filterAddRemove(model, getCRModelList(adMap, position), iterator, !CRSource.isSDKSource(model.source), true);
            }
        } else if (position == CR_ID.SCREEN_INSERT_COMMUNITY.value()) {//插屏-->社区
            if (crRequestConfig.getCr_id() == CR_ID.SCREEN_INSERT.value() && crRequestConfig.isEnableCommunityInsert()) {
                filterAddRemove(model, getCRModelList(adMap, position), iterator, !CRSource.isSDKSource(model.source), true);
            }
        } else if (position == CR_ID.TAB_VIDEO_INSERT.value()) {//插屏-->小视频
            if (crRequestConfig.getCr_id() == CR_ID.TAB_VIDEO.value() && crRequestConfig.isEnableVideoTabInsert()) {
                filterAddRemove(model, getCRModelList(adMap, position), iterator, !CRSource.isSDKSource(model.source), true);
            }
        } else if (position == CR_ID.SEARCH_WORDS.value()) {//搜索词
            // These search and tips positions have no config switch: non-SDK models are bucketed
            // and removed, SDK ones are just removed.
            filterAddRemove(model, getCRModelList(adMap, position), iterator, !CRSource.isSDKSource(model.source), true);
        } else if (position == CR_ID.SEARCH_RESULTS_ITEM.value()) {//搜索结果
            filterAddRemove(model, getCRModelList(adMap, position), iterator, !CRSource.isSDKSource(model.source), true);
        } else if (position == CR_ID.TODAY_TIPS_BANNER.value()) {//今日头条Banner
            filterAddRemove(model, getCRModelList(adMap, position), iterator, !CRSource.isSDKSource(model.source), true);
        } else if (position == CR_ID.TODAY_TIPS_ITEM.value()) {//今日头条列表item
            filterAddRemove(model, getCRModelList(adMap, position), iterator, !CRSource.isSDKSource(model.source), true);
        } else if (position == CR_ID.NEWS_DETAIL_RECOMMEND.value()) {//资讯详情页面推荐
            // The bucket is created before the switch is tested, so this position shows up in
            // adMap as an empty list even when news-detail ads are off.
            List<CRModel> crModels = getCRModelList(adMap, position);
            if (crRequestConfig.isEnableNewsDetailAD()) {
                filterAddRemove(model, crModels, iterator, !CRSource.isSDKSource(model.source), true);
            }
        } else if (position == CR_ID.NEWS_DETAIL_RECOMMEND_ITEM.value()) {//资讯详情页面推荐
            List<CRModel> crModels = getCRModelList(adMap, position);
            if (crRequestConfig.isEnableNewsDetailAD()) {
                filterAddRemove(model, crModels, iterator, !CRSource.isSDKSource(model.source), false);
            }
        } else if (position == CR_ID.FEEDS_SEE_TO_SEE.value()) {//底坤蛋上报用位置
            // These feed positions are bucketed without a switch and stay in the map (special
            // false). handleFeeds sends several of them to the list or follow loaders.
            filterAddRemove(model, getCRModelList(adMap, position), iterator, !CRSource.isSDKSource(model.source), false);
        } else if (position == CR_ID.FEEDS_FOLLOW.value()) {//底坤蛋上报用位置
            filterAddRemove(model, getCRModelList(adMap, position), iterator, !CRSource.isSDKSource(model.source), false);
        } else if (position == CR_ID.FEEDS_SEE_TO_SEE_NEW_HOT.value()) {//底坤蛋上报用位置
            filterAddRemove(model, getCRModelList(adMap, position), iterator, !CRSource.isSDKSource(model.source), false);
        } else if (position == CR_ID.FEEDS_SEE_TO_SEE_NEW_BEIYUN.value()) {//底坤蛋上报用位置
            filterAddRemove(model, getCRModelList(adMap, position), iterator, !CRSource.isSDKSource(model.source), false);
        } else if (position == CR_ID.FEEDS_SEE_TO_SEE_NEW_HOT_FOLLOW.value()) {//底坤蛋上报用位置
            filterAddRemove(model, getCRModelList(adMap, position), iterator, !CRSource.isSDKSource(model.source), false);
        } else if (position == CR_ID.FEEDS_SEE_TO_SEE_NEW_BEIYUN_FOLLOW.value()) {//底坤蛋上报用位置
            filterAddRemove(model, getCRModelList(adMap, position), iterator, !CRSource.isSDKSource(model.source), false);
        } else if (position == CR_ID.FEEDS_SEE_TO_SEE_NEW.value()) {//底坤蛋上报用位置
            filterAddRemove(model, getCRModelList(adMap, position), iterator, !CRSource.isSDKSource(model.source), false);
        } else if (position == CR_ID.FEEDS_FOLLOW_NEW.value()) {//底坤蛋上报用位置
            filterAddRemove(model, getCRModelList(adMap, position), iterator, !CRSource.isSDKSource(model.source), false);
        }

    }


    /**
     * 处理feeds信息流的广告
     *
     * @param crRequestConfig
     * @param adMap
     */
    private void handleFeeds(CRRequestConfig crRequestConfig, SparseArray<List<CRModel>> adMap) {

        // Walks each position bucket once and sends it to its consumer: list or follow SDK
        // loaders, the recycler loader, the community banner, news detail managers, the welfare
        // manager or insert ads. Topic banners and side ads are decided after the loop from the
        // combined buckets.
        if (adMap == null || adMap.size() <= 0) {
            return;
        }

        List<CRModel> commumityCloseADs = new ArrayList<>();
        List<CRModel> newsCloseADs = new ArrayList<>();

        for (int i = 0; i < adMap.size(); i++) {
            int id = adMap.keyAt(i);
            List<CRModel> crModels = adMap.get(id);

            int cr_id = (int) id;
            // These positions go to the general list loader. The second list argument is the
            // subset at the video tab logo position, which the ordinal map leaves out.
            if (cr_id == CR_ID.HOME.value() || cr_id == CR_ID.HOME_VIDEO_TAB_LOGO.value()
                    || cr_id == CR_ID.TAB_VIDEO_ITEM.value() || cr_id == CR_ID.HOME_P_NEWS_TAB.value()
                    || cr_id == CR_ID.BLOCK_ITEM.value()
                    || cr_id == CR_ID.COMUNITY_HOME_FEED.value()
                    || cr_id == CR_ID.TOPIC_DETAIL_ITEM.value()
                    || cr_id == CR_ID.FEEDS_SEE_TO_SEE.value()
                    || cr_id == CR_ID.FEEDS_SEE_TO_SEE_NEW_HOT.value()
                    || cr_id == CR_ID.FEEDS_SEE_TO_SEE_NEW_BEIYUN.value()
                    || cr_id == CR_ID.FEEDS_SEE_TO_SEE_NEW.value()
            ) {
                // The loader receives the ads grouped by zero-based ordinal, plus the current
                // feeds adapter model, which may be null.
                ProtocolInterpreter.getDefault().create(ILoadSDKFactory.class).loadSDKForListView(mContext, handleConvertCRModelList(crModels), handlerCRModelList(crModels), crRequestConfig, getAdapterManager().existInMap(crRequestConfig, crRequestConfig.getFeedsListView()));
            } else if (cr_id == CR_ID.HOME_ITEM_FOLLOW.value() || cr_id == CR_ID.HOME_P_NEWS_FOLLOW.value() //瀑布流组件加载方法的区别在于不需要加载在首页顶部的广告
                    || cr_id == CR_ID.COMUNITY_HOME_FEED_FOLLOW.value()
                    || cr_id == CR_ID.FEEDS_FOLLOW.value()
                    || cr_id == CR_ID.FEEDS_SEE_TO_SEE_NEW_HOT_FOLLOW.value()
                    || cr_id == CR_ID.FEEDS_SEE_TO_SEE_NEW_BEIYUN_FOLLOW.value()
                    || cr_id == CR_ID.FEEDS_FOLLOW_NEW.value()
            ) {
                // Follow-style positions use the follow loader, which takes no logo subset.
                ProtocolInterpreter.getDefault().create(ILoadFollowSDKFactory.class).loadSDKForListView(mContext,
                        handleConvertCRModelList(crModels), crRequestConfig, getAdapterManager().existInMap(crRequestConfig, crRequestConfig.getFeedsListView()));
            }

            // Pregnancy top and carousel ads are loaded only for a PREGNANCY_HOME request. They
            // are sorted by ordinal in place and position-adjusted before loading.
            if ((cr_id == CR_ID.PREGNANCY_HOME.value() || cr_id == CR_ID.PREGNANCY_HOME_CAROUSEL.value()) && crRequestConfig.getCr_id() == CR_ID.PREGNANCY_HOME.value() && crModels.size() > 0) {//孕期广告
                sortADByOrdinal(crModels);
                ViewUtil.adjustPosition(crRequestConfig, crModels);
                ProtocolInterpreter.getDefault().create(ILoadRecyclerSDKFactory.class).loadSDKForRecyclerView(mContext, handleConvertCRModelList(crModels), crRequestConfig, getAdapterRecyclerManager().existInMap(crRequestConfig.getCr_id(), crRequestConfig.getRecyclerView()));
            }

            // The topic slot is loaded whenever it has ads, whatever the nested config checks say.
            if (cr_id == CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value() && crModels.size() > 0) {//孕期话题广告
                if (crRequestConfig.isEnablePregnancyHomeTop()) {
                    if (crRequestConfig.isOnlyRefreshHomeTopic()) {
                    }
                    if (crRequestConfig.isEnablePregnancyHomeTopic()) {
                    } else {
                    }
                }
                ProtocolInterpreter.getDefault().create(ILoadRecyclerSDKFactory.class).loadSDKForRecyclerView(mContext, handleConvertCRModelList(crModels), crRequestConfig, getAdapterRecyclerManager().existInMap(crRequestConfig.getCr_id(), crRequestConfig.getRecyclerView()));
            }

            // An empty banner bucket reports no ads, and also asks for the no-banner handling when
            // the banner is enabled. Otherwise the old banner is cleared before the new ads are
            // shown.
            if (cr_id == CR_ID.COMUNITY_HOME.value()) {//社区大banner
                CommunityBannerCRManager communityBannerCRManager = getCommunityBannerCRManager();
                if (crModels.isEmpty()) {
                    if (crRequestConfig.isEnableCommunityHomeBanner()) {
                        communityBannerCRManager.handleNoBannerAD(crRequestConfig);
                    }
                    communityBannerCRManager.noADCallback(crRequestConfig);
                } else {
                    communityBannerCRManager.handleClearBanner(crRequestConfig);
                    communityBannerCRManager.handleBannerAD(crModels, crRequestConfig, getGalleryAdapterManager());
                }
            }

            // Banner and mini-banner ads are only collected here; they are handed to the topic
            // banner factory together after the loop.
            if (crRequestConfig.isEnableCommunityBlockBanner() && cr_id == CR_ID.BLOCK_BANNER.value()) {//社区小组banner
                if (adMap.get(cr_id) != null && adMap.get(cr_id).size() > 0) {
                    commumityCloseADs.addAll(adMap.get(cr_id));
                }
            }
            if (crRequestConfig.isEnableCommunityBlockBanner() && cr_id == CR_ID.BLOCK_MINI_BANNER.value()) {//社区小组小banner
                if (adMap.get(cr_id) != null && adMap.get(cr_id).size() > 0) {
                    newsCloseADs.addAll(adMap.get(cr_id));
                }
            }
            // These two news-detail managers are built fresh for each call.
            if (crRequestConfig.isEnableNewsDetailAD() && cr_id == CR_ID.NEWS_DETAIL_RECOMMEND.value()) {//乐知头部广告
                getNewsDetailCRManager().handleAllHeaderAD(crModels, crRequestConfig);
            }
            if (crRequestConfig.isEnableNewsDetailHeaderAD() && cr_id == CR_ID.NEWS_DETAIL_HEADER_ITEM.value()) {//乐知头部广告
                getNewsDetailHeaderCRManager().handleAllHeaderAD(crModels, crRequestConfig);
            }

            // The welfare manager gets the ordinal-sorted list. For every other position key in
            // this loop, the welfare listener is told there are no ads, so it can be called more
            // than once per response.
            if (cr_id == CR_ID.PREGNANCY_WELFARE_ITEM.value() && crModels.size() > 0) {//孕期福利列表广告
                List<CRModel> sortCRModels = sortADByOrdinal(crModels);
                getPregnancyWelfareCRManager().handlePWelfareAD(sortCRModels, crRequestConfig);

            } else if (crRequestConfig.isEnablePWelfareAD() && crRequestConfig.getOnPWelfareViewLoadListener() != null) {
                crRequestConfig.getOnPWelfareViewLoadListener().onPWelfareViewLoadOver(null);
            }

            // Insert ads need an InsertCRManager that was already created elsewhere; without one
            // these models are ignored. At most one model per kind is used: home, community or
            // video tab.
            if ((cr_id == CR_ID.SCREEN_INSERT_HOME.value()
                    || cr_id == CR_ID.SCREEN_INSERT_COMMUNITY.value()
                    || cr_id == CR_ID.TAB_VIDEO_INSERT.value())
                    && crModels.size() > 0) {
                if (mInsertCRManager != null) {
                    boolean isHomeUsed = false;//只要首页的cr广告
                    boolean isCommunityUsed = false;//只要社区的cr广告
                    boolean isSmallVideoUsed = false;//只要小视频的cr广告
                    // Home and community inserts also need the cache's permission to show; the
                    // video-tab insert does not.
                    for (CRModel model : crModels) {
                        if (crRequestConfig.isEnableHomeInsert() && model.position == CR_ID.SCREEN_INSERT_HOME.value()) {//只请求首页的插屏
                            if (getCRCacheManager().isCanShowHomeInsertAD() && !isHomeUsed) {
                                getInsertCRManager().handleShowInsertAD(crRequestConfig, model);
                                isHomeUsed = true;
                            }
                        } else if (crRequestConfig.isEnableCommunityInsert() && model.position == CR_ID.SCREEN_INSERT_COMMUNITY.value()) {//只请求社区的插屏
                            if (getCRCacheManager().isCanShowCommunityInsertAD() && !isCommunityUsed) {
                                getInsertCRManager().handleShowInsertAD(crRequestConfig, model);
                                isCommunityUsed = true;
                            }
                        } else if (crRequestConfig.isEnableVideoTabInsert()
                                && model.position == CR_ID.TAB_VIDEO_INSERT.value()
                                && !isSmallVideoUsed) {
                            getInsertCRManager().videoTabInsert(crRequestConfig, model);
                            isSmallVideoUsed = true;
                        }
                    }
                }
            }
        }

        // Topic banners are refreshed only on a fresh load with at least one banner or mini-banner
        // ad.
        if (!crRequestConfig.isAppendAD()
                && (commumityCloseADs.size() > 0 || newsCloseADs.size() > 0)) {
            ITopicBannerFactory iTopicBannerFactory = ProtocolInterpreter.getDefault().create(ITopicBannerFactory.class);
            iTopicBannerFactory.handleTopicBanner(mContext, crRequestConfig, commumityCloseADs, newsCloseADs);
        }

        // Side ad priority on a fresh load: pregnancy home (or plan B), then block side, then
        // topic detail side, otherwise clear. Only the first model of the chosen list is used.
        if (crRequestConfig.isEnableBesideAD() && !crRequestConfig.isAppendAD()) {//没有加载更多的面广告
            // For plan B requests the plan B side bucket replaces the default pregnancy one.
            List<CRModel> crModels = adMap.get(CR_ID.PREGNANCY_HOME_BESIDE.value());
            if (crRequestConfig.getCrID() == CR_ID.PREGNANCY_HOME_PLAN_B) {
                crModels = adMap.get(CR_ID.PREGNANCY_HOME_PLAN_B_BESIDE.value());
            }
            List<CRModel> topicModels = adMap.get(CR_ID.BLOCK_BESIDE.value());
            List<CRModel> topicModels2 = adMap.get(CR_ID.TOPIC_DETAIL_BESIDE.value());
            if (crModels != null && crModels.size() > 0) {
                for (CRModel model : crModels) {
                    if (crRequestConfig.isEnableBesideAD()) {
                        BesideCRManager besideCRManager = getBesideADManager();
                        // Keeps a soft handle to this side manager so checkPregnancyBesideAD can
                        // reach it later. Each getBesideADManager call builds a new manager.
                        mRefPregnancyBeside = new SoftReference<>(besideCRManager);
                        besideCRManager.handlePHomeAD(model, crRequestConfig);
                        break;
                    }
                }
            } else if (topicModels != null && topicModels.size() > 0) {
                for (CRModel model : topicModels) {
                    if (crRequestConfig.isEnableBesideAD()) {
                        getBesideADManager().handleAD(model, crRequestConfig);
                        break;
                    }
                }
            } else if (topicModels2 != null && topicModels2.size() > 0) {
                for (CRModel model : topicModels2) {
                    if (crRequestConfig.isEnableBesideAD()) {
                        getBesideADManager().handleAD(model, crRequestConfig);
                        break;
                    }
                }
            } else {
                // Reached when no side bucket has ads, so a stale side ad is cleared.
                getBesideADManager().handleClearAD(null, crRequestConfig);
            }
        }
    }

    /**
     * 获取某个位置的cr列表，没有的话就返回一个空集合，防止空指针
     *
     * @param adMap
     * @param id
     * @return
     */
    private List<CRModel> getCRModelList(SparseArray<List<CRModel>> adMap, int id){
        // Creates and stores an empty list on demand, so handlerModelFilter can add to it at once.
        // Keys created this way stay in adMap even if nothing is added.
        if ((adMap == null)) {
            return null;
        }
        List<CRModel> crModels = adMap.get(id);
        if (crModels == null) {
            crModels = new ArrayList<>();
            adMap.put(id, crModels);
        }
        return crModels;
    }


    /**
     * 过滤广告
     *
     * @param taskModels
     * @return
     */
    private TaskModel handleADFilter(TaskModel taskModels) {

        try {
            // Filter for the handler path. It sorts models into fixed buckets by position and
            // config switches, loads each bucket into its adapter or manager, and returns the same
            // TaskModel. A destroyed or missing config empties the map and returns at once.
            if (taskModels != null && (taskModels.mCRRequestConfig == null || taskModels.mCRRequestConfig.isDestoryed())) {//CRRequestConfig被释放，就直接返回
                if (taskModels != null && taskModels.map != null) {
                    taskModels.map.clear();
                }
                return taskModels;
            }

            // One bucket per consumer. Some buckets collect several positions: TAB_VIDEO_ITEM,
            // HOME and HOME_P_NEWS_TAB all go to crModels_home.
            List<CRModel> crModels_home = new ArrayList<CRModel>();
            List<CRModel> crModels_pregnancy_home = new ArrayList<CRModel>();
            List<CRModel> crModels_pregnancy_home_topic = new ArrayList<CRModel>();
            List<CRModel> crModels_pregnancy_home_today = new ArrayList<CRModel>();                   //今日热点
            List<CRModel> crModels_home_follow = new ArrayList<CRModel>();
            List<CRModel> crModels_pregnancy_home_beside = new ArrayList<CRModel>();
            List<CRModel> crModels_topic_beside = new ArrayList<CRModel>();
            List<CRModel> crModels_topic_item = new ArrayList<CRModel>();
            List<CRModel> crModels_topic_detail_beside = new ArrayList<CRModel>();
            List<CRModel> crModels_topic_detail_header = new ArrayList<CRModel>();
            List<CRModel> crModels_topic_detail_item = new ArrayList<CRModel>();
            List<CRModel> crModels_news_detail_header = new ArrayList<CRModel>();
            List<CRModel> crModels_topic_list_banner = new ArrayList<CRModel>();
            List<CRModel> crModels_topic_list_mini_banner = new ArrayList<CRModel>();
            List<CRModel> crModels_topic_desc_sign = new ArrayList<CRModel>();
            List<CRModel> crModels_bbs_desc_banner = new ArrayList<CRModel>();
            List<CRModel> crModels_bbs_desc_item = new ArrayList<CRModel>();
            List<CRModel> crModels_bbs_home_follow = new ArrayList<CRModel>();
            List<CRModel> crModels_pregnancy_welfare = new ArrayList<CRModel>();
            List<CRModel> crModels_mother_change = new ArrayList<CRModel>();
            List<CRModel> crModels_insert = new ArrayList<CRModel>();
            List<CRModel> crModels_search = new ArrayList<>();
            List<CRModel> crModels_search_result_item = new ArrayList<>();
            List<CRModel> crModels_today_banner = new ArrayList<>();//今日头条Banner
            List<CRModel> crModels_today_item = new ArrayList<>();//今日头条item
            List<CRModel> crModels_news_detail_recommend = new ArrayList<CRModel>();//资讯详情页面推荐
            List<CRModel> crModels_news_detail_recommend_item = new ArrayList<CRModel>();//资讯详情页面推荐item


            // Works in place on the map that the listener receives after this method returns.
            HashMap<Integer, List<CRModel>> map = taskModels.map;
            if (map != null && !map.isEmpty()) {
                Iterator<Map.Entry<Integer, List<CRModel>>> iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, List<CRModel>> entry = iterator.next();
                    List<CRModel> value = entry.getValue();

                    // Runs before filtering, unlike the newer filter, so it sees every model in
                    // the response.
                    if (value != null && value.size() > 0) {
                        StatisticsFactoryFuncion.checkStatisticsUrl(value);
                    }

                    if (value != null && value.size() > 0) {

                        Iterator<CRModel> iterator2 = value.iterator();
                        while (iterator2.hasNext()) {
                            CRModel model = iterator2.next();
                            DownloadStatisticsManager.INSTANCE.put(model);
                            // Same stamping as handlerModelFilter: request ids and the original
                            // ordinal, before any sorting.
                            if (taskModels != null && taskModels.mCRRequestConfig != null) { // 统计结构
                                model.setForum_id(taskModels.mCRRequestConfig.getForum_id());
                                model.setTopic_id(taskModels.mCRRequestConfig.getTopic_id());
                                model.setNews_id(taskModels.mCRRequestConfig.getNews_id());
                                model.setCat_id(taskModels.mCRRequestConfig.getCat_id());
                                model.oldOrdinal = model.ordinal;
                            }
                            if (CRSource.isAPISource(model) && model.load_ping != null && model.load_ping.size() > 0) {
                                handlePingCRUrl(model, model.load_ping);
                            }

                            // The tests run in sequence, and the first filter that matches a
                            // model's position handles it (through continue). Swapping blocks
                            // changes which bucket a position reaches only where two tests cover
                            // the same position.
                            if (taskModels.mCRRequestConfig.isEnablePregnancyHomeTop()) {
                                if (!taskModels.mCRRequestConfig.isOnlyRefreshHomeTopic() && filterAndRemove(model, CR_ID.PREGNANCY_HOME.value(), crModels_pregnancy_home, iterator2, CRSource.isPregnancyHomeItemSDKSource(model), true)) {//顶部第一条
                                    continue;
                                }
                                if (taskModels.mCRRequestConfig.isEnablePregnancyHomeTopic() && filterAndRemove(model, CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value(), crModels_pregnancy_home_topic, iterator2, CRSource.isPregnancyHomeTopicItemSDKSource(model), true)) {//话题
                                    continue;
                                }
                                // On topic-only refreshes, today-suggestion models are discarded.
                                // Otherwise they are bucketed and left in the map.
                                if (taskModels.mCRRequestConfig.isEnablePregnancyTodaySuggestion() && model.position == CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION.value()) {
                                    if (!taskModels.mCRRequestConfig.isOnlyRefreshHomeTopic()) {
                                        //今日热点
                                        if (filterAndRemove(model, CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION.value(), crModels_pregnancy_home_today, iterator2, CRSource.isPregnancyTodayItemSDKSource(model), false)) {
                                            continue;
                                        }
                                    } else {
                                        // 只刷新话题时丢弃今日热点广告
                                        iterator2.remove();
                                        continue;
                                    }
                                }
                            }
                            // Pregnancy side models stay in the map (special false), while topic
                            // side models are removed once bucketed.
                            if (taskModels.mCRRequestConfig.isEnableBesideAD()) {
                                if (filterAndRemove(model, CR_ID.BLOCK_BESIDE.value(), crModels_topic_beside, iterator2, !CRSource.isSDKSource(model.source), true)) {
                                    continue;
                                }
                                if (filterAndRemove(model, CR_ID.TOPIC_DETAIL_BESIDE.value(), crModels_topic_detail_beside, iterator2, !CRSource.isSDKSource(model.source), true)) {
                                    continue;
                                }
                                if (filterAndRemove(model, CR_ID.PREGNANCY_HOME_BESIDE.value(), crModels_pregnancy_home_beside, iterator2, !CRSource.isSDKSource(model.source), false)) {
                                    continue;
                                }
                            }
                            if (taskModels.mCRRequestConfig.isEnableTopicDetailHeaderAD() && filterAndRemove(model, CR_ID.TOPIC_DETAIL_HEADER.value(), crModels_topic_detail_header, iterator2, CRSource.isTopicDetailHeaderSDKSource(model), true)) {
                                continue;
                            }
                            if (taskModels.mCRRequestConfig.isEnableTopicDetailItemAD() && filterAndRemove(model, CR_ID.TOPIC_DETAIL_ITEM.value(), crModels_topic_detail_item, iterator2, CRSource.isTopicDetailItemSDKSource(model), true)) {
                                continue;
                            }
                            if (taskModels.mCRRequestConfig.isEnableNewsDetailHeaderAD() && filterAndRemove(model, CR_ID.NEWS_DETAIL_HEADER_ITEM.value(), crModels_news_detail_header, iterator2, CRSource.isNewsDetailHeaderSDKSource(model), true)) {
                                continue;
                            }
                            // Home-family models carry the request's style type and news category
                            // and ordinal. This is copied before the video-tab filter, which can
                            // still drop them.
                            if (taskModels.mCRRequestConfig.isEnableHomeAD()) {
                                if (model.position == CR_ID.HOME.value()) {
                                    model.styleType = taskModels.mCRRequestConfig.getStyleType();
                                    model.news_cid = taskModels.mCRRequestConfig.getNewsCid();
                                    model.news_ordinal = taskModels.mCRRequestConfig.getNewsOrdinal();
                                } else if (model.position == CR_ID.HOME_ITEM_FOLLOW.value()) {
                                    model.styleType = taskModels.mCRRequestConfig.getStyleType();
                                    model.news_cid = taskModels.mCRRequestConfig.getNewsCid();
                                    model.news_ordinal = taskModels.mCRRequestConfig.getNewsOrdinal();
                                } else if (model.position == CR_ID.HOME_P_NEWS_TAB.value()) {
                                    model.styleType = taskModels.mCRRequestConfig.getStyleType();
                                    model.news_cid = taskModels.mCRRequestConfig.getNewsCid();
                                    model.news_ordinal = taskModels.mCRRequestConfig.getNewsOrdinal();
                                } else if (model.position == CR_ID.HOME_P_NEWS_FOLLOW.value()) {
                                    model.styleType = taskModels.mCRRequestConfig.getStyleType();
                                    model.news_cid = taskModels.mCRRequestConfig.getNewsCid();
                                    model.news_ordinal = taskModels.mCRRequestConfig.getNewsOrdinal();
                                }
                                // 视频Tab只保留视频广告
                                if (taskModels.mCRRequestConfig.isVideoTab() && model.image_style != 1 && model.image_style != -1 && StringUtils.isEmpty(model.video) && !model.isRNAd()) {
                                    iterator2.remove();
                                    continue;
                                }
                                // The video item, home and pregnancy news tab positions share
                                // crModels_home; the two follow positions share
                                // crModels_home_follow.
                                if (filterAndRemove(model, CR_ID.TAB_VIDEO_ITEM.value(), crModels_home, iterator2, CRSource.isHomeItemSDKSource(model), true)) {
                                    continue;
                                }
                                if (filterAndRemove(model, CR_ID.HOME.value(), crModels_home, iterator2, CRSource.isHomeItemSDKSource(model), true)) {
                                    continue;
                                }
                                if (filterAndRemove(model, CR_ID.HOME_ITEM_FOLLOW.value(), crModels_home_follow, iterator2, CRSource.isHomeItemSDKSource(model), true)) {
                                    continue;
                                }
                                if (filterAndRemove(model, CR_ID.HOME_P_NEWS_TAB.value(), crModels_home, iterator2, CRSource.isHomeItemSDKSource(model), true)) {
                                    continue;
                                }
                                if (filterAndRemove(model, CR_ID.HOME_P_NEWS_FOLLOW.value(), crModels_home_follow, iterator2, CRSource.isHomeItemSDKSource(model), true)) {
                                    continue;
                                }

                            }
                            // Banner models and non-SDK mini-banner models are bucketed only when
                            // the community block banner is enabled.
                            if (taskModels.mCRRequestConfig.isEnableCommunityBlockBanner()) {
                                if (filterAndRemove(model, CR_ID.BLOCK_BANNER.value(), crModels_topic_list_banner, iterator2, CRSource.isTopicBannerItemSDKSource(model), true)) {
                                    continue;
                                }
                                if (filterAndRemove(model, CR_ID.BLOCK_MINI_BANNER.value(), crModels_topic_list_mini_banner, iterator2, !CRSource.isSDKSource(model.source), true)) {
                                    continue;
                                }
                            }
                            if (taskModels.mCRRequestConfig.isEnableTopicItemAD() && filterAndRemove(model, CR_ID.BLOCK_ITEM.value(), crModels_topic_item, iterator2, CRSource.isTopicItemSDKSource(model), true)) {
                                continue;
                            }
                            // SDK-sourced sign ads skip this test and stay in the map.
                            if (taskModels.mCRRequestConfig.isEnableBlockSignAD() && !CRSource.isSDKSource(model.source)) {
                                if (filterAndRemove(model, CR_ID.BLOCK_SIGN.value(), crModels_topic_desc_sign, iterator2, !CRSource.isSDKSource(model.source), false)) {
                                    continue;
                                }
                            }
                            // Community feed ads go to the bucket loaded by the list loader, and
                            // community feed follow ads to the one loaded by the follow loader.
                            if (taskModels.mCRRequestConfig.isEnableCommunityHomeListAD()) {
                                if (filterAndRemove(model, CR_ID.COMUNITY_HOME_FEED.value(), crModels_bbs_home_follow, iterator2, CRSource.isCommunityHomeItemSDKSource(model), true)) {
                                    continue;
                                }
                                if (filterAndRemove(model, CR_ID.COMUNITY_HOME_FEED_FOLLOW.value(), crModels_bbs_desc_item, iterator2, CRSource.isCommunityHomeItemSDKSource(model), true)) {
                                    continue;
                                }
                            }
                            if (taskModels.mCRRequestConfig.isEnableCommunityHomeBanner()) {
                                if (filterAndRemove(model, CR_ID.COMUNITY_HOME.value(), crModels_bbs_desc_banner, iterator2, CRSource.isCommunityHomeBannerItemSDKSource(model), true)) {
                                    continue;
                                }
                            }
                            if (taskModels.mCRRequestConfig.isEnablePWelfareAD()) {
                                if (filterAndRemove(model, CR_ID.PREGNANCY_WELFARE_ITEM.value(), crModels_pregnancy_welfare, iterator2, !CRSource.isSDKSource(model.source), false)) {
                                    continue;
                                }
                            }
                            if (taskModels.mCRRequestConfig.isEnableMotherChangeAd()) {
                                if (filterAndRemove(model, CR_ID.MOTHER_CHANGE_ITEM.value(), crModels_mother_change, iterator2, !CRSource.isSDKSource(model.source), false)) {
                                    continue;
                                }
                            }
                            // Insert positions are only accepted for their own request type: home
                            // and community inserts for SCREEN_INSERT, the video insert for
                            // TAB_VIDEO.
                            if (taskModels.mCRRequestConfig.getCr_id() == CR_ID.SCREEN_INSERT.value()) {//首页请求的插屏广告
                                if (taskModels.mCRRequestConfig.isEnableHomeInsert()) {
                                    if (filterAndRemove(model, CR_ID.SCREEN_INSERT_HOME.value(), crModels_insert, iterator2, !CRSource.isSDKSource(model.source), true)) {
                                        continue;
                                    }
                                }
                                if (taskModels.mCRRequestConfig.isEnableCommunityInsert()) {
                                    if (filterAndRemove(model, CR_ID.SCREEN_INSERT_COMMUNITY.value(), crModels_insert, iterator2, !CRSource.isSDKSource(model.source), true)) {
                                        continue;
                                    }
                                }
                            } else if (taskModels.mCRRequestConfig.getCr_id() == CR_ID.TAB_VIDEO.value()) {
                                if (taskModels.mCRRequestConfig.isEnableVideoTabInsert()
                                        && filterAndRemove(
                                        model,
                                        CR_ID.TAB_VIDEO_INSERT.value(),
                                        crModels_insert,
                                        iterator2,
                                        !CRSource.isSDKSource(model.source),
                                        true)
                                        ) {
                                    continue;
                                }
                            }
                            // Search and tips positions are bucketed for every request, with no
                            // config switch.
                            if (filterAndRemove(model, CR_ID.SEARCH_WORDS.value(), crModels_search, iterator2, !CRSource.isSDKSource(model.source), true)) {
                                continue;
                            }
                            if (filterAndRemove(model, CR_ID.SEARCH_RESULTS_ITEM.value(), crModels_search_result_item, iterator2, !CRSource.isSDKSource(model.source), true)) {
                                continue;
                            }
                            if (filterAndRemove(model, CR_ID.TODAY_TIPS_BANNER.value(), crModels_today_banner, iterator2, !CRSource.isSDKSource(model.source), true)) {
                                continue;
                            }
                            if (filterAndRemove(model, CR_ID.TODAY_TIPS_ITEM.value(), crModels_today_item, iterator2, !CRSource.isSDKSource(model.source), true)) {
                                continue;
                            }

                            //乐知的头部也有广告
                            if (taskModels.mCRRequestConfig.isEnableNewsDetailAD() && filterAndRemove(model, CR_ID.NEWS_DETAIL_RECOMMEND.value(), crModels_news_detail_recommend, iterator2, !CRSource.isSDKSource(model.source), true)) {
                                continue;
                            }
                            // The last test. A model matching none of the tests stays in the map
                            // untouched.
                            if (taskModels.mCRRequestConfig.isEnableNewsDetailAD()) {
                                filterAndRemove(model, CR_ID.NEWS_DETAIL_RECOMMEND_ITEM.value(), crModels_news_detail_recommend_item, iterator2, !CRSource.isSDKSource(model.source), false);
                            }
                        }
                    }
                }
            }

            // Same adapter reset rules as in the newer filter.
            if (!taskModels.mCRRequestConfig.isAppendAD() && !taskModels.mCRRequestConfig.isOnlyRefreshHomeTopic()) {
                updateAdapter(null, taskModels.mCRRequestConfig, true);//获取新的
            } else if (taskModels.mCRRequestConfig.isOnlyRefreshHomeTopic()) {//清除话题广告
                getAdapterRecyclerManager().clearADByPosId(taskModels.mCRRequestConfig, CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value());
            }

            // Checked again after the adapter update. The map is still passed to downloadRN, but
            // it has just been emptied, so nothing downloads.
            if (taskModels != null && (taskModels.mCRRequestConfig == null || taskModels.mCRRequestConfig.isDestoryed())) {
                if (taskModels != null && taskModels.map != null) {
                    taskModels.map.clear();
                }
                downloadRN(mContext, taskModels.mCRRequestConfig, taskModels.map);
                return taskModels;
            }
            // Each non-empty feed bucket is converted to an ordinal map and handed to its loader.
            // Only the home bucket passes the logo subset.
            if (crModels_home.size() > 0) {
                ProtocolInterpreter.getDefault().create(ILoadSDKFactory.class).loadSDKForListView(mContext, handleConvertCRModelList(crModels_home), handlerCRModelList(crModels_home), taskModels.mCRRequestConfig,
                        getAdapterManager().existInMap(taskModels.mCRRequestConfig, taskModels.mCRRequestConfig.getFeedsListView()));
            }
            if (crModels_home_follow.size() > 0) {
                ProtocolInterpreter.getDefault().create(ILoadFollowSDKFactory.class).loadSDKForListView(mContext, handleConvertCRModelList(crModels_home_follow), taskModels.mCRRequestConfig,
                        getAdapterManager().existInMap(taskModels.mCRRequestConfig, taskModels.mCRRequestConfig.getFeedsListView()));
            }
            // Topic and community buckets pass null in place of the logo subset.
            if (crModels_topic_item.size() > 0) {
                ProtocolInterpreter.getDefault().create(ILoadSDKFactory.class).loadSDKForListView(mContext, handleConvertCRModelList(crModels_topic_item), null, taskModels.mCRRequestConfig,
                        getAdapterManager().existInMap(taskModels.mCRRequestConfig, taskModels.mCRRequestConfig.getFeedsListView()));
            }
            if (crModels_bbs_home_follow.size() > 0) {
                ProtocolInterpreter.getDefault().create(ILoadSDKFactory.class).loadSDKForListView(mContext, handleConvertCRModelList(crModels_bbs_home_follow), null, taskModels.mCRRequestConfig,
                        getAdapterManager().existInMap(taskModels.mCRRequestConfig, taskModels.mCRRequestConfig.getFeedsListView()));
            }
            if (crModels_bbs_desc_item.size() > 0) {
                ProtocolInterpreter.getDefault().create(ILoadFollowSDKFactory.class).loadSDKForListView(mContext, handleConvertCRModelList(crModels_bbs_desc_item), taskModels.mCRRequestConfig,
                        getAdapterManager().existInMap(taskModels.mCRRequestConfig, taskModels.mCRRequestConfig.getFeedsListView()));

            }
            if (crModels_topic_detail_item.size() > 0) {
                ProtocolInterpreter.getDefault().create(ILoadSDKFactory.class).loadSDKForListView(mContext, handleConvertCRModelList(crModels_topic_detail_item), null, taskModels.mCRRequestConfig,
                        getAdapterManager().existInMap(taskModels.mCRRequestConfig, taskModels.mCRRequestConfig.getFeedsListView()));
            }
            // Sorted in place and position-adjusted before loading, matching handleFeeds.
            if (crModels_pregnancy_home.size() > 0) {//孕期第一条广告
                crModels_pregnancy_home = sortADByOrdinal(crModels_pregnancy_home);
                ViewUtil.adjustPosition(taskModels.mCRRequestConfig, crModels_pregnancy_home);
                ProtocolInterpreter.getDefault().create(ILoadRecyclerSDKFactory.class).loadSDKForRecyclerView(mContext, handleConvertCRModelList(crModels_pregnancy_home), taskModels.mCRRequestConfig,
                        getAdapterRecyclerManager().existInMap(taskModels.mCRRequestConfig.getCr_id(), taskModels.mCRRequestConfig.getRecyclerView()));
            }

            if (crModels_pregnancy_home_topic.size() > 0) {//孕期话题广告
                ProtocolInterpreter.getDefault().create(ILoadRecyclerSDKFactory.class).loadSDKForRecyclerView(mContext, handleConvertCRModelList(crModels_pregnancy_home_topic), taskModels.mCRRequestConfig,
                        getAdapterRecyclerManager().existInMap(taskModels.mCRRequestConfig.getCr_id(), taskModels.mCRRequestConfig.getRecyclerView()));
            }

            // The community banner manager is told on every response. An empty bucket triggers
            // noADCallback even for pages that do not show that banner.
            CommunityBannerCRManager communityBannerCRManager = getCommunityBannerCRManager();
            if (crModels_bbs_desc_banner.isEmpty()) {
                if (taskModels.mCRRequestConfig.isEnableCommunityHomeBanner()) {
                    communityBannerCRManager.handleNoBannerAD(taskModels.mCRRequestConfig);
                }
                communityBannerCRManager.noADCallback(taskModels.mCRRequestConfig);
            } else {
                communityBannerCRManager.handleClearBanner(taskModels.mCRRequestConfig);
                communityBannerCRManager.handleBannerAD(crModels_bbs_desc_banner, taskModels.mCRRequestConfig, getGalleryAdapterManager());
            }

            // Same side ad priority as handleFeeds. Plan B has no separate bucket on this path.
            if (taskModels.mCRRequestConfig.isEnableBesideAD() && !taskModels.mCRRequestConfig.isAppendAD()) { //孕期侧边栏&话题侧边栏&乐知话题侧边栏
                if (crModels_pregnancy_home_beside.size() > 0) {
                    for (CRModel model : crModels_pregnancy_home_beside) {
                        if (taskModels.mCRRequestConfig.isEnableBesideAD()) {
                            BesideCRManager besideCRManager = getBesideADManager();
                            mRefPregnancyBeside = new SoftReference<>(besideCRManager);
                            besideCRManager.handlePHomeAD(model, taskModels.mCRRequestConfig);
                            break;
                        }
                    }
                } else if (crModels_topic_beside.size() > 0) {
                    for (CRModel model : crModels_topic_beside) {
                        if (taskModels.mCRRequestConfig.isEnableBesideAD()) {
                            getBesideADManager().handleAD(model, taskModels.mCRRequestConfig);
                            break;
                        }
                    }
                } else if (crModels_topic_detail_beside.size() > 0) {
                    for (CRModel model : crModels_topic_detail_beside) {
                        if (taskModels.mCRRequestConfig.isEnableBesideAD()) {
                            getBesideADManager().handleAD(model, taskModels.mCRRequestConfig);
                            break;
                        }
                    }
                } else {
                    getBesideADManager().handleClearAD(null, taskModels.mCRRequestConfig);
                }
            }

            // Runs on every fresh load with the banner enabled, even when both banner lists are
            // empty, so an empty response clears the topic banner.
            if (taskModels.mCRRequestConfig.isEnableCommunityBlockBanner() && !taskModels.mCRRequestConfig.isAppendAD()) {
                ITopicBannerFactory iTopicBannerFactory = ProtocolInterpreter.getDefault().create(ITopicBannerFactory.class);
                iTopicBannerFactory.handleTopicBanner(mContext, taskModels.mCRRequestConfig, crModels_topic_list_banner, crModels_topic_list_mini_banner);
            }

            // Called even with an empty list, so the news detail header gets told there are no
            // ads.
            if (taskModels.mCRRequestConfig.isEnableNewsDetailAD()) {
                getNewsDetailCRManager().handleAllHeaderAD(crModels_news_detail_recommend, taskModels.mCRRequestConfig);
            }

            if (taskModels.mCRRequestConfig.isEnableNewsDetailHeaderAD()) {
                getNewsDetailHeaderCRManager().handleAllHeaderAD(crModels_news_detail_header, taskModels.mCRRequestConfig);
            }

            // The welfare listener is told there are no ads only when the welfare bucket is empty
            // and the feature is enabled.
            if (crModels_pregnancy_welfare.size() > 0) {//孕期福利广告
                List<CRModel> sortCRModels = sortADByOrdinal(crModels_pregnancy_welfare);
                getPregnancyWelfareCRManager().handlePWelfareAD(sortCRModels, taskModels.mCRRequestConfig);
            } else if (taskModels.mCRRequestConfig.isEnablePWelfareAD() && taskModels.mCRRequestConfig.getOnPWelfareViewLoadListener() != null) {
                taskModels.mCRRequestConfig.getOnPWelfareViewLoadListener().onPWelfareViewLoadOver(null);
            }

            taskModels.mCRRequestConfig.isEnableBlockSignAD();

            // Same one-per-kind insert selection as handleFeeds; it needs an existing
            // InsertCRManager.
            if (crModels_insert.size() > 0) {
                if (mInsertCRManager != null) {
                    boolean isHomeUsed = false;//只要首页的cr广告
                    boolean isCommunityUsed = false;//只要社区的cr广告
                    boolean isSmallVideoUsed = false;//只要小视频的cr广告
                    for (CRModel model : crModels_insert) {
                        if (taskModels.mCRRequestConfig.isEnableHomeInsert() && model.position == CR_ID.SCREEN_INSERT_HOME.value()) {//只请求首页的插屏
                            if (getCRCacheManager().isCanShowHomeInsertAD() && !isHomeUsed) {
                                getInsertCRManager().handleShowInsertAD(taskModels.mCRRequestConfig, model);
                                isHomeUsed = true;
                            }
                        } else if (taskModels.mCRRequestConfig.isEnableCommunityInsert() && model.position == CR_ID.SCREEN_INSERT_COMMUNITY.value()) {//只请求社区的插屏
                            if (getCRCacheManager().isCanShowCommunityInsertAD() && !isCommunityUsed) {
                                getInsertCRManager().handleShowInsertAD(taskModels.mCRRequestConfig, model);
                                isCommunityUsed = true;
                            }
                        } else if (taskModels.mCRRequestConfig.isEnableVideoTabInsert()
                                && model.position == CR_ID.TAB_VIDEO_INSERT.value()
                                && !isSmallVideoUsed) {
                            getInsertCRManager().videoTabInsert(taskModels.mCRRequestConfig, model);
                            isSmallVideoUsed = true;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block, so RN bundles still download after a filtering exception.
        downloadRN(mContext, taskModels.mCRRequestConfig, taskModels.map);
        return taskModels;
    }

    /**
     * 只保留{@link CR_ID#HOME_VIDEO_TAB_LOGO}位置的广告
     *
     * @param selfCRModels
     * @return
     */
    private List<CRModel> handlerCRModelList(List<CRModel> selfCRModels) {
        // Keeps only the video tab logo models. handleConvertCRModelList skips them, so they reach
        // the loader through this separate list.
        List<CRModel> list = new ArrayList<>();
        if (selfCRModels == null || selfCRModels.size() == 0) {
            return list;
        }
        for (CRModel crModel : selfCRModels) {
            if (crModel == null) {
                continue;
            }
            if (crModel.position != CR_ID.HOME_VIDEO_TAB_LOGO.value()) {// 只有logo要特殊处理，其他走默认行为
                continue;
            }
            list.add(crModel);
        }
        return list;
    }

    /**
     * Sorts the given list in place by ordinal and returns that same list. It returns null if
     * sorting throws, for example on a null ordinal.
     */
    public List<CRModel> sortADByOrdinal(List<CRModel> crModels) {

        try {
            // Raw Comparator with casts; the ordinals are compared as objects through compareTo.
            Collections.sort(crModels, new Comparator() {
                @Override
                public int compare(Object o, Object t1) {
                    CRModel crModel = (CRModel) o;
                    CRModel crModel2 = (CRModel) t1;
                    return crModel.ordinal.compareTo(crModel2.ordinal);
                }
            });
            return crModels;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * 按ordinal分组转换成加载用的数据
     *
     * @param selfCRModels
     * @return
     */
    private TreeMap<Integer, List<LoadCRModel>> handleConvertCRModelList(List<CRModel> selfCRModels) {

        // Groups models by zero-based ordinal in a TreeMap, so loaders see slots in ascending
        // order. Example: ordinals 3, 1, 3 for a, b, c give {0:[b], 2:[a,c]}.
        TreeMap<Integer, List<LoadCRModel>> listMap = new TreeMap<>();
        for (CRModel crModel : selfCRModels) {
            // Ordinals of zero or below have no slot and are dropped, as are logo models, which
            // travel separately.
            if (crModel.ordinal <= 0) {
                continue;
            }
            if (crModel.position == CR_ID.HOME_VIDEO_TAB_LOGO.value()) {// 只有logo要特殊处理，其他走默认行为
                continue;
            }
            List<LoadCRModel> list = listMap.get(crModel.ordinal - 1);
            if (list == null) {
                list = new ArrayList<>();
                listMap.put(crModel.ordinal - 1, list);
            }
            // SDK-sourced ads are wrapped without view data, to be filled by the SDK loader.
            // Others carry a CRDataModel built for their zero-based slot.
            if (CRSource.isSDKSource(crModel.source)) {
                list.add(new LoadCRModel(false, crModel));
            } else {
                list.add(new LoadCRModel(crModel, new CRDataModel(crModel, crModel.ordinal - 1)));
            }
        }
        return listMap;
    }

    /**
     * 返回与adapter交互后后，listview的真正位置(减掉了广告条)
     * ps:当广告个数<=1时crid将无效
     *
     * @param crRequestConfig
     * @param lv_position
     * @return
     */
    public int convertToListViewPosition(CRRequestConfig crRequestConfig, int lv_position) {
        // Maps a ListView position to the row position used by the host list. It returns the input
        // unchanged when ads are off, no adapter is registered, or a lookup throws.
        if (getInstance().isDisableAD()) {
            return lv_position;
        }
        try {
            AdapterModel feedsAdapterModel = getAdapterManager().existInMap(crRequestConfig, crRequestConfig.getFeedsListView());
            if (feedsAdapterModel != null && feedsAdapterModel.getFeedsAdapter() != null) {
                return feedsAdapterModel.getFeedsAdapter().getRealPosition(lv_position);
            }
        } catch (Exception e) {

        }
        return lv_position;
    }

    /**
     * 根据listView的adapter的position获取内部数据的真实postion，即剔除掉广告影响后的数据真实position
     *
     * @param crRequestConfig
     * @param lv_position
     * @return
     */
    public int convertToDataPosition(CRRequestConfig crRequestConfig, int lv_position) {
        // Maps a ListView position to the index in the host's own data, leaving out ad rows. It
        // falls back to the input on the same conditions as the method above.
        if (getInstance().isDisableAD()) {
            return lv_position;
        }
        try {
            AdapterModel feedsAdapterModel = getAdapterManager().existInMap(crRequestConfig, crRequestConfig.getFeedsListView());
            if (feedsAdapterModel != null && feedsAdapterModel.getFeedsAdapter() != null) {
                return feedsAdapterModel.getFeedsAdapter().getOriginalPosition(lv_position);
            }
        } catch (Exception e) {

        }
        return lv_position;
    }

    /**
     * Removes ads from the page's feeds adapter. It does nothing when ads are off or no adapter is
     * registered.
     */
    public void clearFeedsAD(CRRequestConfig crRequestConfig) {
        if (getInstance().isDisableAD()) {
            return;
        }
        try {
            AdapterModel adapterModel = getAdapterManager().existInMap(crRequestConfig, crRequestConfig.getFeedsListView());
            if (adapterModel == null) {
                return;
            }
            adapterModel.getFeedsAdapter().clearAD();
        } catch (Exception e) {

        }
    }

    /**
     * 获取侧边广告
     * @return
     */
    public BesideCRManager getBesideADManager() {
        // Builds a new manager on every call, so no side ad state is shared between calls.
        // checkPregnancyBesideAD relies on the soft reference stored in mRefPregnancyBeside
        // instead.
        return new BesideCRManager(mContext);
    }

    /**
     * 资讯详情页面顶部广告
     * @return
     */
    public NewsDetailCRManager getNewsDetailCRManager() {
        // New instance per call, like the other page-scoped managers below.
        return new NewsDetailCRManager(mContext);
    }

    public NewsDetailHeaderCRManager getNewsDetailHeaderCRManager() {
        return new NewsDetailHeaderCRManager(mContext);
    }

    /**
     * 孕期福利
     */
    public PregnancyWelfareCRManager getPregnancyWelfareCRManager() {
        return new PregnancyWelfareCRManager(mContext);
    }

    /**
     * 签名广告
     * @param activity
     * @return
     */
    public BlockSignCRManager getBlockSignCRManager(Activity activity) {
        return new BlockSignCRManager(activity);
    }

    /**
     * Cached, so the banner state set by handleBannerAD is seen by later calls such as
     * removePageRefresh.
     */
    public CommunityBannerCRManager getCommunityBannerCRManager() {
        if (mCommunityBannerCRManager == null) {
            mCommunityBannerCRManager = new CommunityBannerCRManager(mContext);
        }
        return mCommunityBannerCRManager;
    }

    /**
     * The context is used only when the manager is first created; null falls back to AppContext.
     * An Activity passed on any call is set on the manager each time.
     */
    public SecondFloorManager getSecondFloorManager(Context context) {
        if (mSecondFloorManager == null) {
            if (context != null) {
                mSecondFloorManager = new SecondFloorManager(context);
            } else {
                mSecondFloorManager = new SecondFloorManager(AppContext.getContext());
            }
        }
        if (context != null && context instanceof Activity) {
            mSecondFloorManager.setContext((Activity) context);
        }
        return mSecondFloorManager;
    }

    /**
     * Cached and built with the application context.
     */
    public OpenScreenManager getOpenScreenManager() {
        if (mOpenScreenManager == null) {
            mOpenScreenManager = new OpenScreenManager(mContext);
        }
        return mOpenScreenManager;
    }

    /**
     * Cached after first use. The filters use the field directly and skip insert ads until this
     * has been called once.
     */
    public InsertCRManager getInsertCRManager() {
        if (mInsertCRManager == null) {
            mInsertCRManager = new InsertCRManager(mContext);
        }
        return mInsertCRManager;
    }

    /**
     * Cached and built with the application context.
     */
    public RecordCRManager getRecordAdManager() {
        if (mRecordCRManager == null) {
            mRecordCRManager = new RecordCRManager(mContext);
        }
        return mRecordCRManager;
    }

    /**
     * New instance per call, built with the caller's context rather than the application one.
     */
    public PhotoAlbumCRManager getPhotoAlbumAdManager(Context context) {
        return new PhotoAlbumCRManager(context);
    }

    /**
     * The legacy branch makes a blocking request on the calling thread.
     */
    @Deprecated
    public void postPageLoadStatistics(String data) {
        if (getInstance().isDisableAD()) {
            return;
        }
        if (!CompatibilityControlUtil.CRController.isCompatibility(CompatibilityControlUtil.CRCONTROLLER_PostPageLoadStatistics)) {
            ApiManager.postPageLoadStatistics(data, null);
        } else {
            getCRManager().postPageLoadStatistics(new HttpHelper(), data);
        }
    }

    /**
     * The legacy branch makes a blocking request on the calling thread.
     */
    @Deprecated
    public void postPageShareStatistics(String data) {
        if (getInstance().isDisableAD()) {
            return;
        }
        if (!CompatibilityControlUtil.CRController.isCompatibility(CompatibilityControlUtil.CRCONTROLLER_PostPageShareStatistics)) {
            ApiManager.postPageShareStatistics(data, null);
        } else {
            getCRManager().postPageShareStatistics(new HttpHelper(), data);
        }
    }

    /**
     * ping地址请求失败上报
     */
    @Deprecated
    public void postPingFailedReport(final CRModel crModel, final String url2Report) {
        // Reports a ping URL that failed. It is called from ping tasks on worker threads. The
        // legacy branch submits its own task and swallows errors.
        if (getInstance().isDisableAD()) {
            return;
        }
        if (!CompatibilityControlUtil.CRController.isCompatibility(CompatibilityControlUtil.CRCONTROLLER_PostPingFailedReport)) {
            ApiManager.postADPingFailed(crModel, url2Report, null);
        } else {
            TaskManager.getInstance().submit("api_ping_failed_report", new HttpTaskBase() {
                @Override
                public void run() {
                    try {
                        getCRThirdManager().postADPingFailed(new HttpHelper(), crModel, url2Report);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * 下载RN广告的bundle，完成后刷新列表
     */
    private void downloadRN(Context context, final CRRequestConfig crRequestConfig, HashMap<Integer, List<CRModel>> map) {
        // Collects RN ads from the filtered map and starts their bundle downloads. When a bundle
        // is ready, the config's feeds adapter is refreshed so the RN row can draw.
        List<CRModel> rnModels = new ArrayList<>();
        if (map != null && map.size() > 0) {
            for (Map.Entry<Integer, List<CRModel>> entry : map.entrySet()) {
                List<CRModel> value = entry.getValue();
                // Null lists inside the map are skipped.
                if (value != null) {
                    for (CRModel crModel : value) {
                        if (crModel.isRNAd()) {
                            rnModels.add(crModel);
                        }
                    }
                }
            }
        }
        // One shared callback for all models, so the adapter may be refreshed once per finished
        // bundle. An empty list starts nothing.
        downloadRNBundle(context, rnModels, new OnRNBundleReady() {
            @Override
            public void onReady() {
                BaseAdapter feedsAdapter = crRequestConfig.getFeedsAdapter();
                if (feedsAdapter != null) {
                    feedsAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Models without RN parameters are skipped. Each download reports to the same ready callback.
     */
    private void downloadRNBundle(Context context, List<CRModel> crModels, OnRNBundleReady ready) {
        if (crModels == null) {
            return;
        }
        for (CRModel crModel : crModels) {
            if (crModel != null && crModel.rn_param != null) {
                crModel.rn_param.downloadRNBundle(context, ready);
            }
        }
    }

    /**
     * EventBus subscriber method, called on the main thread for each FrameworkEvent; it does
     * nothing.
     */
    public void onEventMainThread(FrameworkEvent event) {
    }

    /**
     * 请求活动站
     *
     * @param tryRequestParams
     * @param requestListener
     */
    @Deprecated
    public void requestTryFeeds(final TryRequestParams tryRequestParams, final FetchEvaluationListener requestListener) {
        // Fetches an activity feed page. On the legacy path the worker sends the result, or a
        // failure, to the handler, so the listener is called on the main thread.
        if (getInstance().isDisableAD()) {
            return;
        }
        if (!CompatibilityControlUtil.CRController.isCompatibility(CompatibilityControlUtil.CRCONTROLLER_TryFeeds)) {
            EvaluationManager.getInstance().requestTryFeeds(tryRequestParams, requestListener);
        } else {
            // Without a handler the request is skipped and the listener is never called.
            if (handler == null) {
                return;
            }
            try {
                TaskManager.getInstance().submit("ad_try_feeds", new HttpTaskBase() {
                    @Override
                    public void run() {
                        HttpHelper httpHelper = new HttpHelper();
                        // A failed request, a null result and a successful empty model all give
                        // the failure callback.
                        HttpResult<EvaluationModel> httpResult = getCRManager().requestTryFeeds(httpHelper, tryRequestParams);
                        if (httpResult != null && httpResult.isSuccess()) {
                            EvaluationModel evaluationModel = httpResult.getResult();
                            if (evaluationModel != null) {
                                EvaluationLocalModel evaluationLocalModel = new EvaluationLocalModel();
                                evaluationLocalModel.mModel = evaluationModel;
                                evaluationLocalModel.mListener = requestListener;
                                Message message = Message.obtain();
                                message.obj = evaluationLocalModel;
                                message.what = LOAD_EVALUATION_FINISH;
                                // Returns here so the failure message below is sent only when no
                                // success message was sent.
                                handler.sendMessage(message);
                                return;
                            }

                        }
                        requestTryFeedsFailed(requestListener);
                    }
                });
            } catch (Exception e) {
                requestTryFeedsFailed(requestListener);
            }
        }
    }

    @Deprecated
    private void requestTryFeedsFailed(FetchEvaluationListener requestListener) {
        // Builds a failure message with no model; the handler then calls onFailure.
        if (handler == null) {
            return;
        }
        EvaluationLocalModel evaluationLocalModel = new EvaluationLocalModel();
        evaluationLocalModel.mListener = requestListener;
        Message message = Message.obtain();
        message.obj = evaluationLocalModel;
        message.what = LOAD_EVALUATION_FAIL;
        handler.sendMessage(message);
    }

    /**
     * 关联广告
     *
     * @param adid
     * @param viewpos
     */
    @Deprecated
    public void requestViewact(final long adid, final int viewpos) {
        // Reports a link between an ad and a view position. The legacy path sends it in the
        // background and ignores the result.
        if (getInstance().isDisableAD()) {
            return;
        }
        if (!CompatibilityControlUtil.CRController.isCompatibility(CompatibilityControlUtil.CRCONTROLLER_Viewact)) {
            EvaluationManager.getInstance().requestViewact(adid, viewpos);
        } else {
            try {
                TaskManager.getInstance().submit("ad_viewact", new HttpTaskBase() {
                    @Override
                    public void run() {
                        HttpHelper httpHelper = new HttpHelper();
                        getCRManager().requestViewact(httpHelper, adid, viewpos);
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * 活动专用打点接口
     *
     * @param params
     */
    @Deprecated
    public void postBatchStat(final List<StatRequestParams> params) {
        // Batch statistics for activity events. The legacy path sends them in one background
        // request and ignores the result.
        if (getInstance().isDisableAD()) {
            return;
        }
        if (!CompatibilityControlUtil.CRController.isCompatibility(CompatibilityControlUtil.CRCONTROLLER_PostBatchStat)) {
            EvaluationManager.getInstance().postBatchStat(params);
        } else {
            try {
                TaskManager.getInstance().submit("ad_stat", new HttpTaskBase() {
                    @Override
                    public void run() {
                        HttpHelper httpHelper = new HttpHelper();
                        getCRManager().postBatchStat(httpHelper, params);
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the set location when it has exactly two entries. Otherwise it fetches one through
     * ICRCommonSend and stores it, so a fetched value without exactly two entries is fetched again
     * on the next call.
     */
    public String[] getLocation() {
        if (mLocation == null || mLocation.length != 2) {//先取设置的，否则调用方法获取
            mLocation = ProtocolInterpreter.getDefault().create(ICRCommonSend.class).getLocation();
        }
        return mLocation;
    }

    /**
     * 初始化下载广告对话框
     */
    public void initAdDownload() {
        // Initializes the download bottom bar before the download receiver is registered.
        CRBottomDownLoadMananger.getInstance().initialize();
        CRDownLoadReceiver.getInstance().registerDownLoadReceiver();
    }

    /**
     * 移除刷新
     *
     * @param page_id
     * @param forud_id
     * @param refreshPos
     */
    public void removePageRefresh(int page_id, int forud_id, int refreshPos) {
        // Unmarks a page and position for a specific forum id, leaving adapters untouched. Both
        // branches make the same call.
        if (getInstance().isDisableAD()) {
            return;
        }
        try {
            if (!CompatibilityControlUtil.CRController.isCompatibility(8192)) {
                getCRCacheManager().removeMarkADPageIfExist(page_id, forud_id, refreshPos);
            } else {
                getCRCacheManager().removeMarkADPageIfExist(page_id, forud_id, refreshPos);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 重置视频Tab logo数据
     */
    public void resetVideoLogoData() {
        // Resets the video tab logo data held by VideoTabLogoMananger.
        VideoTabLogoMananger.getInstance().resetData();
    }

    /**
     * 孕期侧边广告判断展示
     *
     * @param mAdvanceLayout
     * @param mListView
     * @param dataBean
     * @param playVisible
     */
    public void checkPregnancyBesideAD(View mAdvanceLayout, ListView mListView, CRRequestConfig dataBean, boolean playVisible) {
        // Uses the side manager last used for a pregnancy side ad. It does nothing if none was
        // used yet or the soft reference has been cleared.
        BesideCRManager besideCRManager = mRefPregnancyBeside == null ? null : mRefPregnancyBeside.get();
        if (besideCRManager == null){
            return ;
        }
        besideCRManager.checkPregnancyBesideAD(mAdvanceLayout, mListView, dataBean, playVisible);
    }

    /**
     * Soft reference, so the side manager can be collected under memory pressure; callers must
     * allow for it being gone.
     */
    private SoftReference<BesideCRManager> mRefPregnancyBeside;

    /**
     * Disabling takes effect only when AppConfigFlags.configFlag is on. Otherwise ads count as
     * enabled whatever mDisableAD holds.
     */
    public boolean isDisableAD() {
        if (AppConfigFlags.configFlag) {
            return mDisableAD;
        }
        return false;
    }

    /**
     * Stored for later requests; each requestQuavolixAD copies it into its config.
     */
    public void setCityID(String id) {
        mCityID = id;
    }

}
