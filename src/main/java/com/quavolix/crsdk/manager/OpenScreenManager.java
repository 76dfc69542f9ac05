/*
 * Decides whether to show a full-screen open-screen ad at cold start and when the app returns from
 * the background. For a cold start, handleOpenScreen starts a 2.5-second timeout, fetches ads, and
 * keeps the open-screen SDK sources. checkADImageLoad then waits for the first image, or skips the
 * wait for a video, and success opens one of two ad activities. Any failure or the timeout reports
 * noAd to the config's listener. Going to the background on Wi-Fi prefetches ads into a serialized
 * cache and preloads their media. On return, handleOpenScreenAppForground reads that cache and
 * canShowAwakeAD filters it by stored timestamps, a daily show count, expiry and the server flag.
 * The flags mIsBack and isOverTime tell the timer and the network and image callbacks which one
 * has already answered.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.quavolix.crsdk.CRActivity;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.CRNewActivity;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRConfigModel;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.CPUUtil;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.crsdk.util.EvaluationADTool;
import com.quavolix.crsdk.util.SPUtil;
import com.quavolix.crsdk.video.core.VideoDownManager;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.storage.SerializableStore;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.sdk.common.download.callback.DownloadCallback;
import com.oblatia.sdk.common.download.manager.DownloadManager;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.HashUtils;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class OpenScreenManager extends BaseManager {
    private static final String TAG = "OpenScreenManager";

    private static Mode sMode = Mode.WELCOME;
    private long ADREQUEST_TIME = 2000;
    private boolean mIsInmobiAdValidate;

    /**
     * True once a result has been delivered, by success or fail, so the pending timeout's onFinish
     * returns without sending noAd as well.
     */
    private boolean mIsBack = false;
    private long mLastTime;

    /**
     * Set by the timeout; afterwards the cold-start callbacks drop their results because the
     * listener has already received noAd.
     */
    private boolean isOverTime = false;
    private CountDownTimer mNetRequestTimeOutTimer;
    /**
     * Only used to log how long the request ran before the timeout fired.
     */
    long startTime;

    /**
     * Stays 0 until the app first goes to the background, which makes interval2 in canShowAwakeAD
     * the full epoch time and so always long enough.
     */
    private long mAppBacktoBgTime;

    /**
     * Never reassigned in this class, so video ads depend only on CPUUtil.isArmCPUSystem().
     */
    private boolean isEnableVideoAD = true;

    public OpenScreenManager(Context context) {
        super(context);
    }

    /**
     * Both flags are reset so that the state left by an earlier run cannot silence this run's
     * timeout or callbacks.
     */
    public void handleOpenScreen(final CRRequestConfig mCRRequestConfig, final int defaultBg, final int resLogo, final int resInfo) {

        try {

            mIsBack = false;
            isOverTime = false;

            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                noAdCallback(mCRRequestConfig);
                return;
            }


            startTime = System.currentTimeMillis();
            // onFinish fires 2500 ms after start; onTick every 500 ms does nothing. If no result
            // has arrived by then, the listener gets noAd and later network results are ignored.
            mNetRequestTimeOutTimer = new CountDownTimer(2500, 500) {

                @Override
                public void onFinish() {
                    if (mIsBack) {
                        if (mNetRequestTimeOutTimer != null) {
                            mNetRequestTimeOutTimer.cancel();
                            mNetRequestTimeOutTimer = null;
                        }
                        return;
                    }
                    CRLogUtils.e(TAG, "......广告2500没返回,超时...>" + (System.currentTimeMillis() - startTime));
                    isOverTime = true;
                    if (!mIsBack) {
                        LogUtil.d(TAG, "广告2500没返回,超时");
                        noAdCallback(mCRRequestConfig);
                    }
                    if (mNetRequestTimeOutTimer != null) {
                        mNetRequestTimeOutTimer.cancel();
                        mNetRequestTimeOutTimer = null;
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {

                }
            };
            mNetRequestTimeOutTimer.start();
            // An iswake value of 0 (WELCOME) is counted as a first start; any other value is
            // counted as a second start.
            if (mCRRequestConfig.getIswake() == Mode.WELCOME.value()) {
                CRController.getInstance().postStatics((CRModel) null, ACTION.APP_START_FIRST);
            } else {
                CRController.getInstance().postStatics((CRModel) null, ACTION.APP_START_SECOND);
            }
            if (isEnableVideoAD && CPUUtil.isArmCPUSystem()) {
                mCRRequestConfig.setEnableVideoAD();
            }
            CommonManager.getAdNews(mCRRequestConfig, new NetCallBack<List<CRModel>>() {
                @Override
                public void onSuccess(Response<List<CRModel>> response) {
                    try {
                        if (isOverTime) {
                            return;
                        }

                        List<CRModel> list = response.data;
                        List<CRModel> openScreenList = new ArrayList<>();
                        if (list != null && !list.isEmpty()) {
                            for (CRModel crModel : list
                                    ) {
                                if (!StringUtils.isEmpty(crModel.source)) {
                                    if (CRSource.isOpenScreenSDKSource(crModel)) {
                                        openScreenList.add(new CRModel(crModel));
                                    }
                                }
                            }
                        }
                        if (openScreenList.isEmpty()) {
                            fail(mCRRequestConfig);
                        } else {
                            // Stores the request time that isADCacheExpired measures against, and
                            // clears the awake cache so that older prefetched ads are not reused.
                            saveADRequestTime(mContext);
                            saveADCacheList(null);
                            LogUtil.d(TAG, "保存时间saveADRequestTime:" + System.currentTimeMillis());
                            // Checked again before loading the image, because the timeout may have
                            // fired while the list was being saved.
                            if (isOverTime) {
                                return;
                            }
                            checkADImageLoad(mContext, false, false, openScreenList, mCRRequestConfig, defaultBg, resLogo, resInfo);
                        }
                    } catch (Exception e) {
                        fail(mCRRequestConfig);
                    }
                }

                @Override
                public void onFailure(int code, String desc) {
                    fail(mCRRequestConfig);
                }
            });
            // sMode is private and stays WELCOME in this class, so this passes 0 + 1 = 1.
            doPostStatics(sMode.value() + 1);
        } catch (Exception e) {
            fail(mCRRequestConfig);
        }
    }


    /**
     * Returns true only when at least one cached API-source ad passed canShowAwakeAD and its image
     * or video check was started. It returns false when ads are disabled, the cache is empty, or
     * an exception occurs. No timeout is used here, so success shows the ad no matter how long
     * loading takes.
     */
    public boolean handleOpenScreenAppForground(final CRRequestConfig CRRequestConfig, int defaultBg, int resLogo, int resInfo) {

        if (CRController.getInstance().isDisableAD()) {
            return false;
        }

        try {
            ReportManager.INSTANCE.forground(mContext);
            if (isEnableVideoAD && CPUUtil.isArmCPUSystem()) {
                CRRequestConfig.setEnableVideoAD();
            }
            EventTracker.trackEvent(UserManager.getInstance().getContext(), "appbg_send");
            // 唤醒后 开屏
            handleStartStatics();
            List<CRModel> validateADList = new ArrayList<>();

            List<CRModel> adCacheList = getADCacheList();
            if (adCacheList.isEmpty()) {
                // Called with null only for its side effect: it may still record and post the
                // awake inventory statistics even though nothing can be shown.
                canShowAwakeAD(null);
            } else {
                for (CRModel crModel : adCacheList
                        ) {

                    // 再去判断是否可展示,间隔和跳出时间两个条件满足才会去展示
                    if (canShowAwakeAD(crModel)) {
                        // Only API-source ads are shown on resume, even though the cache holds
                        // every open-screen SDK source.
                        if (CRSource.isAPISource(crModel)) {
                            validateADList.add(crModel);
                        }
                    }
                }
            }
            if (!validateADList.isEmpty()) {
                checkADImageLoad(mContext, true, true, validateADList, CRRequestConfig, defaultBg, resLogo, resInfo);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public void handleOpenScreenAppBackground() {

        if (CRController.getInstance().isDisableAD()) {
            return;
        }

        try {
            ReportManager.INSTANCE.background(mContext);
            EvaluationADTool.background();
            CRController.getInstance().getInsertCRManager().setSkipInsertAD(true);
            // Recorded before the Wi-Fi check, so the away-time rule on return works even when no
            // prefetch is made.
            mAppBacktoBgTime = System.currentTimeMillis();
            if (!NetworkUtils.isWifi(mContext)) {
                return;
            }
            // Once today's show limit is reached there is no prefetch, since nothing more could be
            // shown today.
            if (isTencentOverShowCount(mContext)) {
                LogUtil.d(TAG, "超出次数限制,不请求广告了");
                return;
            }
            // Request for the WELCOME position marked AWAKEN (1), with local inventory key 1000,
            // the same key doPostStatics uses.
            CRRequestConfig crRequestConfig = new CRRequestConfig(CRBaseReqInfo.newBuilder().withCr_id(CR_ID.WELCOME)
                    .withIswake(Mode.AWAKEN.value()).withMode(UserManager.getInstance().getUserIdentify(mContext.getApplicationContext()))
                    .withLocalKucunKey(1000).build());
            crRequestConfig.setEnableOpenScreenAD();
            if (isEnableVideoAD && CPUUtil.isArmCPUSystem()) {
                crRequestConfig.setEnableVideoAD();
            }
            // 退到后台时预先请求唤醒开屏广告并缓存
            CRController.getInstance().requestQuavolixAD(crRequestConfig, new OnCrListener() {
                @Override
                public void onComplete(HashMap<Integer, List<CRModel>> map) {
                    try {
                        List<CRModel> list = map.get(CR_ID.WELCOME.value());
                        List<CRModel> openScreenList = new ArrayList<>();
                        if (list != null && !list.isEmpty()) {
                            for (CRModel crModel : list
                                    ) {
                                if (!StringUtils.isEmpty(crModel.source)) {
                                    if (CRSource.isOpenScreenSDKSource(crModel)) {
                                        openScreenList.add(new CRModel(crModel));
                                    }
                                }
                            }
                        }
                        // An empty result clears the cache, so a later resume cannot show ads left
                        // over from an earlier prefetch.
                        if (openScreenList.isEmpty()) {
                            saveADCacheList(null);
                        } else {
                            saveADRequestTime(mContext);
                            saveADCacheList(openScreenList);
                            for (CRModel crModel : openScreenList
                                    ) {
                                if (CRSource.isAPISource(crModel)) {
                                    preLoadADImage(crModel);
                                }
                            }
                        }
                    } catch (Exception e) {
                        saveADCacheList(null);
                    }
                }

                @Override
                public void onFail(String msg) {
                    saveADCacheList(null);
                }
            });
        } catch (Exception e) {
            saveADCacheList(null);
        }
    }


    /**
     * Only the first model decides the wait. A video on an ARM CPU is shown at once, since
     * preLoadADImage fetches the file in advance. Otherwise the first image URL is loaded and the
     * ad is shown only after it arrives. isSecond marks the resume path, which has no timeout.
     */
    private void checkADImageLoad(final Context context, final boolean isSecond, final boolean bawake, final List<CRModel> crModelList, final CRRequestConfig crRequestConfig, final int defaultBg, final int resLogo, final int resInfo) {
        try {
            CRModel crModel = crModelList.get(0);
            if (crModel.isVideoType() && isEnableVideoAD && CPUUtil.isArmCPUSystem()) {

                success(isSecond, crModelList, context, crRequestConfig, bawake, defaultBg, resLogo, resInfo);

            } else {
                String imageUrl = crModel.images.get(0);
                ImageLoader.getInstance().loadUrl(context, imageUrl,
                        new ImageOptions(), new com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener() {

                            @Override
                            public void onSuccess(ImageView imageView, final Bitmap bmp,
                                                  String url, Object... extend) {
                                success(isSecond, crModelList, context, crRequestConfig, bawake, defaultBg, resLogo, resInfo);
                            }

                            @Override
                            public void onFail(String url, Object... extend) {
                                // The resume path calls noAd directly, skipping fail's timeout
                                // check, which only applies to cold starts.
                                if (isSecond) {
                                    mIsBack = true;
                                    noAdCallback(crRequestConfig);
                                } else {
                                    fail(crRequestConfig);
                                }
                            }

                            @Override
                            public void onExtend(Object... extend) {

                            }

                            @Override
                            public void onProgress(int current, int total) {

                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After a timeout, noAd has already been sent by the timer, so nothing more is reported.
     * Otherwise mIsBack stops the timer from reporting a second time.
     */
    private void fail(CRRequestConfig crRequestConfig) {
        if (isOverTime) {
            return;
        }
        mIsBack = true;
        noAdCallback(crRequestConfig);
    }

    /**
     * Nothing is reported unless the config exists, open-screen is enabled on it and a listener is
     * set.
     */
    private void noAdCallback(CRRequestConfig crRequestConfig) {
        if (crRequestConfig != null && crRequestConfig.isEnableOpenScreen() && crRequestConfig.getOnOpenScreenListener() != null) {
            crRequestConfig.getOnOpenScreenListener().noAd("没有广告返回");
        }
    }

    /**
     * The numeric value is compared with CRRequestConfig.getIswake() and, after adding 1, sent as
     * the awake value of the inventory statistics (1 or 2).
     */
    public enum Mode {
        WELCOME(0), AWAKEN(1);

        private int nCode;

        public int value() {
            return nCode;
        }

        Mode(int code) {
            this.nCode = code;
        }

    }

    private void success(final boolean isSecond, final List<CRModel> crModelList, Context context, CRRequestConfig crRequestConfig, final boolean bawake, int defaultBg, int resLogo, int resInfo) {
        // A cold-start result that arrives after the timeout is dropped; a resume result is always
        // shown.
        if (isSecond || !isOverTime) {
            mIsBack = true;
            CRModel crModel = crModelList.get(0);
            // A switchAdOpenSreen of 0 selects CRNewActivity; any other value selects CRActivity.
            if (crModel.switchAdOpenSreen == 0) {
                CRNewActivity.enterActivity(context, bawake, crModelList, crRequestConfig, defaultBg, resLogo, resInfo);
            } else {
                CRActivity.enterActivity(context, bawake, crModelList, crRequestConfig, defaultBg, resLogo, resInfo);
            }
        }
    }


    /**
     * A video counts as downloaded only if the file exists, is not empty, and its URL was flagged
     * by videoOnFinish, so a partly written file triggers a new download. For images, the load
     * results are ignored; the call only starts the fetch.
     */
    public void preLoadADImage(final CRModel crModel) {

        if (crModel.isVideoType() && isEnableVideoAD && CPUUtil.isArmCPUSystem()) {
            try {

                // For example, for a URL ending in "/ads/v1.mp4", getFileNameFromUrl returns
                // "/v1.mp4". The replace then yields "v1.mp4", giving the file "<md5 of
                // url>_v1.mp4".
                File file = new File(VideoDownManager.getOpenScreenVideoDir(mContext), HashUtils.md5(crModel.video) + "_" + getFileNameFromUrl(crModel.video).replace("/", ""));
                boolean isVideoDown = file.exists() && file.length() > 0 && videoIsFinish(crModel.video);
                if (!isVideoDown) {
                    DownloadManager.getInstance(mContext.getApplicationContext()).startDownloadAuto(crModel.video, "", VideoDownManager.getOpenScreenVideoDir(mContext), false, new DownloadCallback() {
                        @Override
                        public void onFinish(File result) {
                            super.onFinish(result);
                            if (result != null && result.exists()) {
                                videoOnFinish(crModel.video);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                String imageUrl = crModel.images.get(0);
                ImageLoader.getInstance().loadUrl(mContext, imageUrl,
                        new ImageOptions(), new com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener() {

                            @Override
                            public void onSuccess(ImageView imageView, final Bitmap bmp,
                                                  String url, Object... extend) {


                            }

                            @Override
                            public void onFail(String url, Object... extend) {


                            }

                            @Override
                            public void onExtend(Object... extend) {

                            }

                            @Override
                            public void onProgress(int current, int total) {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public boolean isOverTime() {
        return isOverTime;
    }


    /**
     * Lets outside code mark the result as delivered, which stops a running timeout from sending
     * noAd.
     */
    public void setIsBack(boolean mIsBack) {
        this.mIsBack = mIsBack;
    }

    // 1秒内只上报一次启动统计
    private void handleStartStatics() {
        if ((System.currentTimeMillis() - mLastTime) < 1000) {
            return;
        }
        mLastTime = System.currentTimeMillis();

        CRController.getInstance().postStatics((CRModel) null, ACTION.APP_START_SECOND);
    }


    private void saveADCacheList(List<CRModel> list) {
        try {
            Serializable object = list == null ? null : (Serializable) list;
            SerializableStore.saveObject(mContext, object, "ad_cache_list");
        } catch (Exception ignored) {
        }
    }

    public List<CRModel> getADCacheList() {
        try {
            List<CRModel> list = SerializableStore.getList(mContext,
                    "ad_cache_list", CRModel.class);
            if (list != null) {
                return list;
            }
        } catch (Exception ignored) {
        }

        return Collections.emptyList();
    }

    // 能否展示拉起广告
    public boolean canShowAwakeAD(CRModel crModel) {
        CRConfigModel adConfig = CRController.getInstance().getCRCacheManager().getADConfig();
        long duration = adConfig.getRestart_ad_interval();
        // 先去判断距上次上报的间隔和跳出时间是否足够
        long currentTime = System.currentTimeMillis();
        long lastStaticTime = getStaticsDate(mContext);
        long interval1 = currentTime - lastStaticTime;
        long interval2 = currentTime - mAppBacktoBgTime;
        if (interval1 >= duration * 1000 && interval2 >= adConfig.getLogin_out_time() * 1000) {
            LogUtil.d(TAG, "大于跳出时间,可以上报虚拟库存 getLogin_out_time:" + adConfig.getLogin_out_time() + "-->duration:" + duration + "--interval1:" + interval1 + "--interval2:" + interval2 + "-->lastStaticTime:" + lastStaticTime);
            // Saved at once so that a second call on the same resume, one per cached model, finds
            // interval1 near 0 and does not post again.
            saveStaticsDate(mContext);
            doPostStatics(Mode.AWAKEN.value() + 1);
        } else {
            LogUtil.d(TAG, "小于跳出时间,所以不请求虚拟库存:" + duration);
        }
        // A default of 0 means nothing has been shown yet, so this interval is always long enough.
        long lastOpenScreenShowTime = getLastOpenScreenShowTime(mContext);
        long interval3 = currentTime - lastOpenScreenShowTime;
        if (interval3 >= duration * 1000 && interval2 >= adConfig.getLogin_out_time() * 1000) {

            if (crModel != null) {
                if (!isTencentOverShowCount(mContext)) {

                    if (!isADCacheExpired(crModel)) {

                        if (crModel.getIswake() != 0) {
                            LogUtil.d(TAG, "大于跳出时间,可以展示 getLogin_out_time:" + adConfig.getLogin_out_time() + "-->getRestart_ad_interval:" + duration + "-->interval3:" + interval3 + "-->interval2:" + interval2 + "-->lastOpenScreenShowTime:" + lastOpenScreenShowTime);
                            return true;
                        } else {
                            LogUtil.d(TAG, "服务端控制不需要展示开屏");
                        }
                    } else {
                        LogUtil.d(TAG, "自售广告过期了");
                    }
                } else {
                    LogUtil.d(TAG, "广告展示次数超过了");
                }
            } else {
                LogUtil.d(TAG, "没有请求到广告,所以不展示");
            }
        } else {
            LogUtil.d(TAG, "小于跳出时间,所以不展示 getLogin_out_time:" + adConfig.getLogin_out_time() + "-->getRestart_ad_interval:" + duration + "-->interval3:" + interval3 + "-->interval2:" + interval2 + "-->lastOpenScreenShowTime:" + lastOpenScreenShowTime);
        }

        return false;
    }

    /**
     * The request time is shared by every cached model and is set when the list was fetched. With
     * expires = 300 and a fetch 200 s ago, 200000 < 300000, so the ad is still valid.
     */
    private boolean isADCacheExpired(CRModel crModel) {
        return ((System.currentTimeMillis() - getADRequestTime(mContext)) >= (crModel.expires * 1000L));
    }

    /**
     * Runs 500 ms later on the main thread. It marks the WELCOME page for refresh, builds a
     * WELCOME position with ordinal "1" and local key 1000, asks the controller whether to post
     * inventory statistics, then stores the statistics time that canShowAwakeAD reads.
     */
    public void doPostStatics(final int awake) {
        final Handler handler = new Handler(Looper.getMainLooper());

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    CRController.getInstance().addPageRefresh(CR_ID.WELCOME.value(), 1000);

                    CRPositionModel model = CRPositionModel.newBuilder().withPage_id(CR_ID.WELCOME.value())
                            .withPos_id(CR_ID.WELCOME.value()).withIs_awake(awake).withOrdinal("1").withlocalKey(1000).build();
                    CRController.getInstance().handleCheckNeedToPostKucunStatics(model);
                    saveStaticsDate(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    public void saveOpenScreenShowTime(Context context) {
        String key = "show_fullscreen_ad_time";
        long value = System.currentTimeMillis();
        SPUtil.setSmallParam(key, value);
    }

    public long getLastOpenScreenShowTime(Context context) {
        String key = "show_fullscreen_ad_time";
        long value = 0;
        return (long) SPUtil.getSmallParam(key, value);
    }

    public void saveStaticsDate(Context context) {
        String key = "saveStaticsDate";
        long value = System.currentTimeMillis();
        SPUtil.setSmallParam(key, value);
    }

    public long getStaticsDate(Context context) {
        String key = "saveStaticsDate";
        return (long) SPUtil.getSmallParam(key, 0L);
    }

    public void saveADRequestTime(Context context) {
        String key = "ADRequestTime";
        long value = System.currentTimeMillis();
        SPUtil.setSmallParam(key, value);
    }

    public long getADRequestTime(Context context) {
        String key = "ADRequestTime";
        return (long) SPUtil.getSmallParam(key, 0L);
    }

    /**
     * The count is kept only for the calendar day of the last recorded show. A stored time of 0
     * (never shown) or any earlier day resets it to 0 in storage. For example, a count of 2 from
     * yesterday reads as 0 today.
     */
    public int getTencentAwakeShowCount(Context context) {
        Calendar cal = Calendar.getInstance();
        Calendar oldCal = (Calendar) Calendar.getInstance().clone();
        oldCal.setTimeInMillis(getTencentAwakeShowDate(context));
        LogUtil.d(TAG, "-->上次时间 " + oldCal.get(Calendar.YEAR) + "," + oldCal.get(Calendar.MONTH) + "," + oldCal.get(Calendar.DAY_OF_MONTH));
        LogUtil.d(TAG, "-->这次时间 " + cal.get(Calendar.YEAR) + "," + cal.get(Calendar.MONTH) + "," + cal.get(Calendar.DAY_OF_MONTH));
        if (DateUtils2.isSameDay(oldCal, cal)) {
            String key = "today_show_awaken_tencent_ad_amount";
            int value = 0;
            return (int) SPUtil.getSmallParam(key, value);
        } else {
            saveTencentAwakeShowCount(context, 0);
            return 0;
        }
    }

    private void saveTencentAwakeShowCount(Context context, int count) {
        String key = "today_show_awaken_tencent_ad_amount";
        SPUtil.setSmallParam(key, count);
    }

    /**
     * Reading through getTencentAwakeShowCount first applies the day reset, so the first show of a
     * new day stores 1. The date is then set to today.
     */
    public void addTencentAwakeShowCount(Context context) {
        saveTencentAwakeShowCount(context, getTencentAwakeShowCount(context) + 1);
        saveTencentAwakeShowDate(context);
    }

    private void saveTencentAwakeShowDate(Context context) {
        String key = "show_awaken_tencent_ad_date";
        long value = System.currentTimeMillis();
        SPUtil.setSmallParam(key, value);
    }

    private long getTencentAwakeShowDate(Context context) {
        String key = "show_awaken_tencent_ad_date";
        long value = 0;
        return (long) SPUtil.getSmallParam(key, value);
    }

    public boolean isTencentOverShowCount(Context context) {
        // Shows are allowed while today's count is below the configured limit; a limit of 0 blocks
        // every show and every background prefetch.
        return getTencentAwakeShowCount(context) >= CRController.getInstance().getCRCacheManager().getADConfig().getRestart_ad_show_limit();
    }

    /**
     * The flag is keyed by the video URL itself and is set only after a download finishes with an
     * existing file.
     */
    public void videoOnFinish(String url) {
        SPUtil.setAppParam(url, true);
    }

    public boolean videoIsFinish(String url) {
        return (boolean) SPUtil.getAppParam(AppContext.getContext(), url, false);
    }

    public static String getFileNameFromUrl(String url) {
        // The result keeps the leading '/'. A URL with no '/' makes lastIndexOf return -1, and
        // substring then throws.
        return url.substring(url.lastIndexOf("/"));
    }
}
