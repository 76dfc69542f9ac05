/*
 * Decides when to load, cache and refresh mini-app info records, using the AppInfoStorage
 * singleton for persistence and an AppInfoClient from RVProxy for network fetches. The accelerator
 * config holds the maximum data ages and an "important" app list with per-app expired flags.
 * setMaxDataSeconds and setImportantConfig write it, getLoadStrategy reads it to choose SYNC_LOAD,
 * ASYNC_LOAD or NONE from a stored record's age, and syncExpiredImportantApps and doRequestAppInfo
 * clear the flags once fresh data arrives. requestAppInfo posts a fetch to the urgent executor and
 * answers through a callback, while getAppInfo reads stored records back. Every public method
 * except requestAppInfo is annotated @WorkerThread.
 */
package com.alibaba.triver.center;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.center.channel.AppInfoResult;
import com.alibaba.triver.center.channel.TriverAppModel;
import com.alibaba.triver.center.storage.AppInfoDao;
import com.alibaba.triver.center.storage.AppInfoStorage;
import com.alibaba.triver.common.TriverError;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.utils.SPUtils;
import com.alibaba.triver.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppInfoCenterInternal {
    private static final String TAG = "AppInfoCenter";
    /**
     * One day in seconds (86400); used when a negative sync age is passed and as the starting
     * threshold in getLoadStrategy.
     */
    public static final long DEFAULT_MAX_SYNC_SECONDS = 3600 * 24;
    /**
     * Thirty minutes in seconds (1800); the async counterpart of the constant above.
     */
    public static final long DEFAULT_MAX_ASYNC_SECONDS = 30 * 60;

    /**
     * Static, so it is shared by every instance; maps appId to an AppModel JSON string, is read
     * only by getAppInfo when storage has no record, and is emptied by clearCache.
     */
    public static Map<String, String> cachedAppInfoJson = new HashMap<>();

    /**
     * Negative arguments fall back to the defaults, and values are stored in milliseconds; for
     * example -1 for sync becomes 86400 and is saved as 86400000. Zero is kept as zero.
     */
    @WorkerThread
    public void setMaxDataSeconds(long maxSyncDataSec, long maxAsyncDataSec) {
        if (maxSyncDataSec < 0) {
            maxSyncDataSec = DEFAULT_MAX_SYNC_SECONDS;
        }

        if (maxAsyncDataSec < 0) {
            maxAsyncDataSec = DEFAULT_MAX_ASYNC_SECONDS;
        }

        // Loads the stored config, or starts a new one, so that fields other than the two times
        // survive the save.
        AcceleratorConfig config = AppInfoStorage.getInstance().getAcceleratorConfig();
        if (config == null) {
            config = new AcceleratorConfig();
        }

        config.maxAsyncTime = maxAsyncDataSec * 1000;
        config.maxSyncTime = maxSyncDataSec * 1000;

        AppInfoStorage.getInstance().saveAcceleratorConfig(config);
        RVLogger.d(TAG, "set maxSyncDataSec to " + maxSyncDataSec + " set maxAsyncDataSec to " + maxAsyncDataSec);
    }

    /**
     * Replaces the stored important list with the given one, carrying over staleness. A stored,
     * non-expired item whose timeStamp differs from the incoming one marks the incoming item
     * expired; for example, stored 5 and incoming 6 gives expired=true. A null or empty argument
     * leaves the config untouched.
     */
    @WorkerThread
    public void setImportantConfig(List<AcceleratorConfig.ConfigItem> importantList) {
        if (importantList == null || importantList.isEmpty()) {
            return;
        }

        AcceleratorConfig config = AppInfoStorage.getInstance().getAcceleratorConfig();
        if (config == null) {
            config = new AcceleratorConfig();
        }

        List<AcceleratorConfig.ConfigItem> configImportantList = config.important;

        //配表为空时，更新后直接使用
        if (configImportantList == null || configImportantList.isEmpty()) {
            config.important = importantList;
        } else {
            // Indexes the current list by appId; with duplicate appIds the later item wins, and
            // null entries are skipped.
            Map<String, AcceleratorConfig.ConfigItem> configItemMap = new HashMap<>();
            for (AcceleratorConfig.ConfigItem item : configImportantList) {
                if (item == null) {
                    continue;
                }
                configItemMap.put(item.appId, item);
            }

            // Incoming items with no stored counterpart, or whose stored counterpart is already
            // expired, keep the expired flag they arrived with; stored items absent from the new
            // list are dropped when the list is replaced below.
            for (AcceleratorConfig.ConfigItem item : importantList) {
                AcceleratorConfig.ConfigItem configItem = configItemMap.get(item.appId);
                //本地有缓存，配表没过期的情况下，检测时间戳是否变化，配表缓存都没有映射成过期
                if (configItem != null && !configItem.expired) {
                    if (configItem.timeStamp != item.timeStamp) {
                        item.expired = true;
                        RVLogger.d(TAG, "appId:" + configItem.appId + " expired!");
                    } else {
                        item.expired = false;
                    }
                }
            }

            config.important = importantList;
        }

        AppInfoStorage.getInstance().saveAcceleratorConfig(config);
        RVLogger.d(TAG, "setImportantConfig finish!");
    }

    /**
     * Fetches fresh info for every important app flagged expired, requesting the "*" version of
     * each. It blocks on the client call, then persists successful results and clears their flags.
     * The config is saved only if at least one app came back successfully, so flags stay set after
     * a total failure.
     */
    @WorkerThread
    public void syncExpiredImportantApps() {
        AcceleratorConfig config = AppInfoStorage.getInstance().getAcceleratorConfig();
        if (config == null || config.important == null) {
            return;
        }

        Map<String, AcceleratorConfig.ConfigItem> configItemMap = new HashMap<>();
        for (AcceleratorConfig.ConfigItem item : config.important) {
            if (item.expired) {
                configItemMap.put(item.appId, item);
            }
        }

        if (!configItemMap.isEmpty()) {
            Set<String> keys = configItemMap.keySet();
            Map<String, String> syncKeys = new HashMap<>();
            for (String key : keys) {
                syncKeys.put(key, "*");
            }

            if (syncKeys.isEmpty()) {
                return;
            }

            AppInfoClient infoClient = RVProxy.get(AppInfoClient.class);
            if (infoClient == null) {
                return;
            }

            AppRequestParams requestParams = new AppRequestParams();
            requestParams.extRequest = syncKeys;
            AppInfoResult result = infoClient.requestAppInfo(requestParams);

            if (result == null) {
                RVLogger.d(TAG, "dataSync requestAppInfo error!");
                return;
            }

            List<TriverAppModel> triverAppModelList = result.data;
            if (triverAppModelList == null || triverAppModelList.isEmpty()) {
                RVLogger.d(TAG, "dataSync requestAppInfo error!");
                return;
            }

            Iterator<TriverAppModel> iterator = triverAppModelList.iterator();
            List<AppInfoDao> appInfoDaoList = new ArrayList<>();
            while (iterator.hasNext()) {
                TriverAppModel triverAppModel = iterator.next();
                // Unsuccessful entries are skipped, so their apps remain expired and will be
                // requested again on the next sync.
                if (triverAppModel.success) {
                    String appId = triverAppModel.getAppInfoModel().getAppId();
                    AcceleratorConfig.ConfigItem item_temp = configItemMap.get(appId);
                    if (item_temp != null) {
                        item_temp.expired = false;
                    }

                    AppInfoDao appInfoDao = new AppInfoDao();
                    appInfoDao.appId = triverAppModel.getAppInfoModel().getAppId();
                    appInfoDao.appInfo = triverAppModel;
                    appInfoDao.lastRequestTimeStamp = System.currentTimeMillis();
                    appInfoDao.version = triverAppModel.getAppVersion();
                    appInfoDaoList.add(appInfoDao);
                }
            }

            if (!appInfoDaoList.isEmpty()) {
                AppInfoStorage.getInstance().saveAppInfos(appInfoDaoList);
                // Saves the same config instance whose items were just changed through
                // configItemMap, which persists the cleared flags.
                AppInfoStorage.getInstance().saveAcceleratorConfig(config);
            }
            RVLogger.d(TAG, "dataSync finish!");
        } else {
            RVLogger.d(TAG, "need not dataSync!");
        }
    }

    /**
     * Chooses how to load an app from the age of its stored record; a missing record always means
     * SYNC_LOAD. Thresholds come, in rising precedence, from the defaults, the accelerator config,
     * a bizType config entry and a per-app important config entry. An expired important item
     * overrides age. With a one-day sync age and a 30-minute async age, a record fetched 10
     * minutes ago gives NONE, 2 hours ago gives ASYNC_LOAD and 25 hours ago gives SYNC_LOAD.
     */
    @WorkerThread
    public AppInfoStrategy getLoadStrategy(String appId, String version) {
        AppInfoDao infoDao = AppInfoStorage.getInstance().getAppInfo(appId, TextUtils.isEmpty(version) ? "*" : version);
        if (infoDao != null) {
            // These are cutoff timestamps, not durations: a record requested at or before
            // maxSyncTime is too old to use at all.
            long maxSyncTime = System.currentTimeMillis() - DEFAULT_MAX_SYNC_SECONDS * 1000;
            long maxAsyncTime = System.currentTimeMillis() - DEFAULT_MAX_ASYNC_SECONDS * 1000;

            AcceleratorConfig config = AppInfoStorage.getInstance().getAcceleratorConfig();
            AcceleratorConfig.ConfigItem item = null;
            if (config != null) {
                // The config getters are subtracted directly from epoch milliseconds, matching the
                // millisecond values written by setMaxDataSeconds.
                maxSyncTime = System.currentTimeMillis() - config.getMaxSyncTime();
                maxAsyncTime = System.currentTimeMillis() - config.getMaxAsyncTime();
                LoadTime loadTime = getLoadTimeFromBizType(infoDao.appInfo); //根据bizType+subbiztype配的缓存时间
                item = AppInfoStorage.getInstance().getAcceleratorConfig().getImportantConfig(appId);
                // A per-app entry in the important config group replaces the bizType-based times
                // when present.
                LoadTime loadLoadTime = getLoadTimeFromImportantConfig(appId);
                if (loadLoadTime != null) {
                    loadTime = loadLoadTime;
                }

                if (loadTime != null) {
                    // LoadTime values are seconds, hence the multiplication. A value of 0, such as
                    // a missing JSON field, makes the cutoff equal to now, so every record counts
                    // as too old and gets SYNC_LOAD.
                    maxSyncTime = System.currentTimeMillis() - loadTime.maxSyncSeconds * 1000;
                    maxAsyncTime = System.currentTimeMillis() - loadTime.maxAsyncSeconds * 1000;
                }
            } else {
                LoadTime loadTime = getLoadTimeFromBizType(infoDao.appInfo);
                if (loadTime != null) {
                    maxSyncTime = System.currentTimeMillis() - loadTime.maxSyncSeconds * 1000;
                    maxAsyncTime = System.currentTimeMillis() - loadTime.maxAsyncSeconds * 1000;
                }
            }

            // The item is only looked up when a config exists, so without one an expired flag
            // cannot influence the result. The item's own strategy decides, and anything other
            // than SYNC_LOAD maps to ASYNC_LOAD.
            if (item != null && item.expired) {
                AppInfoStrategy strategy = AppInfoStrategy.getStrategy(item.strategy);
                if (strategy == AppInfoStrategy.SYNC_LOAD) {
                    RVLogger.d(TAG, appId + " important app local cache expired, strategy syncLoad!");
                    return AppInfoStrategy.SYNC_LOAD;
                } else {
                    RVLogger.d(TAG, appId + " important app local cache expired, strategy asyncLoad.");
                    return AppInfoStrategy.ASYNC_LOAD;
                }
            }

            // Between the two cutoffs the cached data is still returned, but a background refresh
            // is requested.
            if (infoDao.lastRequestTimeStamp <= maxSyncTime) {
                RVLogger.d(TAG, appId + " local cache over maxSyncTime, syncLoad strategy.");
                return AppInfoStrategy.SYNC_LOAD;
            } else if(infoDao.lastRequestTimeStamp > maxAsyncTime){
                RVLogger.d(TAG, appId + " local cache can be used.");
                return AppInfoStrategy.NONE;
            } else {
                RVLogger.d(TAG, appId + " local cache over maxASyncTime, asyncLoad strategy!");
                return AppInfoStrategy.ASYNC_LOAD;
            }
        } else {
            RVLogger.d(TAG, appId + " no appInfo in local cache! strategy syncLoad.");
            return AppInfoStrategy.SYNC_LOAD;
        }
    }

    /**
     * Returns the stored AppModel for appId and version, with an empty version meaning "*". A
     * stored record with a non-empty type is returned only when it equals the requested type,
     * while an untyped record matches any type. A record with null appInfo yields null.
     */
    @WorkerThread
    public AppModel getAppInfo(String type, String appId, String version) {
        String finalVersion = TextUtils.isEmpty(version) ? "*" : version;
        AppInfoDao appInfoDao = AppInfoStorage.getInstance().getAppInfo(appId, finalVersion);
        if (appInfoDao != null) {
            if (appInfoDao.appInfo == null || (!TextUtils.isEmpty(appInfoDao.type) && !appInfoDao.type.equals(type))) {
                return null;
            } else {
                if (!TextUtils.isEmpty(appInfoDao.type) && !appInfoDao.type.equals(type)) {
                    RVLogger.d(TAG, appId + " getAppInfo success but type is " + appInfoDao.type);
                    return null;
                } else {
                    return appInfoDao.appInfo;
                }
            }

        } else {
            // Only when storage has no record is the static JSON map consulted; it is keyed by
            // appId alone, so the requested version and type are not checked. A parsed entry is
            // written to storage with the current time, so later calls find it there untyped.
            if (cachedAppInfoJson.containsKey(appId)) {
                try {
                    AppModel cacheAppModel = JSONObject.parseObject(cachedAppInfoJson.get(appId), AppModel.class);
                    if (cacheAppModel != null) {
                        AppInfoDao infoDao = new AppInfoDao();
                        infoDao.appId = cacheAppModel.getAppId();
                        infoDao.appInfo = cacheAppModel;
                        infoDao.lastRequestTimeStamp = System.currentTimeMillis();
                        infoDao.lastUsedTimeStamp = infoDao.lastRequestTimeStamp;
                        infoDao.version = cacheAppModel.getAppVersion();
                        AppInfoStorage.getInstance().saveAppInfo(infoDao);
                        return cacheAppModel;
                    }
                } catch (Exception e) {
                }

            }
        }

        return null;
    }

    /**
     * Clears stored records unused for clearSeconds, at most once per clearSeconds interval. The
     * very first call only records the current time as the last clear and deletes nothing. For
     * example, with clearSeconds 86400 and the last clear two days ago, records are cleared and
     * the timestamp is reset.
     */
    @WorkerThread
    public void clearUnusedCache(long clearSeconds) {
        long lastClearTimeStamp = SPUtils.readLong("lastClearTimeStamp", -1);
        if (lastClearTimeStamp == -1) {
            SPUtils.writeLong("lastClearTimeStamp", System.currentTimeMillis());
        } else {
            long curTimeStamp = System.currentTimeMillis();
            if (lastClearTimeStamp < (curTimeStamp - clearSeconds * 1000)) {
                List<String> keepList = null;
                AppInfoStorage storage = null;
                // Apps in the important list, plus the fixed appId added below, are passed as a
                // keep list so they are not cleared.
                if (AppInfoStorage.getInstance().getAcceleratorConfig() != null && AppInfoStorage.getInstance().getAcceleratorConfig().important != null) {
                    List<AcceleratorConfig.ConfigItem> configItems = AppInfoStorage.getInstance().getAcceleratorConfig().important;
                    keepList = new ArrayList<>();
                    for (AcceleratorConfig.ConfigItem item : configItems) {
                        keepList.add(item.appId);
                    }
                } else {
                    keepList = new ArrayList<>();
                }
                keepList.add("66666692");
                AppInfoStorage.getInstance().clearUnusedAppInfos(clearSeconds * 1000, keepList);
                SPUtils.writeLong("lastClearTimeStamp", System.currentTimeMillis());
                RVLogger.d(TAG, "clearUnusedCache finish!");
            }
        }
    }

    /**
     * Runs doRequestAppInfo on the URGENT executor and returns immediately. The wrapper lets a
     * null callback be passed safely, and the callback runs on the executor's thread.
     */
    public void requestAppInfo(final AppRequestParams params,final AppInfoCallback callback) {
        Runnable cacheTask = new Runnable() {
            @Override
            public void run() {
                doRequestAppInfo(params, new AppInfoCallback() {
                    @Override
                    public void onSuccess(String accUsedStrategy,List<AppModel> appModelList) {
                        if (callback != null) {
                            callback.onSuccess(accUsedStrategy,appModelList);
                        }
                    }

                    @Override
                    public void onError(String accUsedStrategy,String code, String message, JSONObject extInfo) {
                        if (callback != null) {
                            callback.onError(accUsedStrategy,code, message, extInfo);
                        }
                    }
                });
            }
        };

        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.URGENT).execute(cacheTask);
    }

    /**
     * Fetches info synchronously and reports exactly one onSuccess or onError. The strategy string
     * is "default" when there is no client or no result, and the result's channel otherwise. Valid
     * models are converted and returned, are stored only when needCache is set, and clear their
     * important expired flags. When a main appId was requested, success depends on that app's own
     * entry being valid.
     */
    @WorkerThread
    private void doRequestAppInfo(AppRequestParams params,final AppInfoCallback callback) {
        AppInfoClient infoClient = RVProxy.get(AppInfoClient.class);

        if (infoClient == null) {
            callback.onError("default",TriverError.SYSTEM_ERROR.errorCode, InternationalUtil.getString(TriverError.SYSTEM_ERROR.errorMsgResId), null);
            return;
        }

        AppInfoResult result = infoClient.requestAppInfo(params);

        if (result == null) {
            callback.onError("default",TriverError.EMPTY_REQUEST_APP.errorCode, InternationalUtil.getString(TriverError.EMPTY_REQUEST_APP.errorMsgResId), null);
            RVLogger.d(TAG, "requestAppInfo error!");
            return;
        }

        List<TriverAppModel> triverAppModelList = result.data;

        if (triverAppModelList == null || triverAppModelList.isEmpty()) {
            callback.onError(result.channel,TriverError.EMPTY_REQUEST_APP.errorCode,InternationalUtil.getString(TriverError.EMPTY_REQUEST_APP.errorMsgResId), null);
            RVLogger.d(TAG, "requestAppInfo error!");
            return;
        }
        // The first element of mainRequest is the appId; every comparison below uses it.
        String mainRequest = params.mainRequest.first;

        try {
            // Debug builds log the whole request as JSON; other builds log only the main appId.
            String logParams = CommonUtils.isApkDebug() ? JSON.toJSONString(params) : mainRequest;
            RVLogger.d(TAG,logParams  + " requestAppInfo finish!");
        }catch (Exception e){
            RVLogger.e("Triver", "log error", e);
        }

        List<AppModel> appModelList = new ArrayList<>();
        List<AppInfoDao> appInfoDaoList = new ArrayList<>();
        boolean importantUpdate = false;

        TriverAppModel mainAppModel = null;
        AcceleratorConfig config = AppInfoStorage.getInstance().getAcceleratorConfig();
        for (TriverAppModel triverAppModel : triverAppModelList) {
            if (isAppInfoValid(triverAppModel)) {
                AppInfoDao appInfoDao = new AppInfoDao();
                appInfoDao.appId = triverAppModel.getAppId();
                appInfoDao.appInfo = triverAppModel;
                appInfoDao.lastRequestTimeStamp = System.currentTimeMillis();
                appInfoDao.lastUsedTimeStamp = appInfoDao.lastRequestTimeStamp;
                appInfoDao.version = triverAppModel.getAppVersion();
                // Only the main app's record is tagged with mainRequestType, which getAppInfo
                // later matches against. When the developer-version switch is on, that record is
                // versioned by its developer version instead of the app version.
                if (mainRequest != null && mainRequest.equals(triverAppModel.getAppId()) && params.mainRequestType != null) {
                    appInfoDao.type = params.mainRequestType;
                    if (CommonUtils.useDeveloperVersionForDB() && triverAppModel.getAppInfoModel() != null) {
                        appInfoDao.version = triverAppModel.getAppInfoModel().getDeveloperVersion();
                    }
                }

                appInfoDaoList.add(appInfoDao);
                // Converts by serialising the TriverAppModel to JSON and parsing it back as a
                // plain AppModel.
                AppModel tmpAppModel = JSONObject.parseObject(com.alibaba.fastjson.JSONObject.toJSONString(triverAppModel), AppModel.class);
                appModelList.add(tmpAppModel);
                if (config != null) {
                    AcceleratorConfig.ConfigItem importantConfig = config.getImportantConfig(triverAppModel.getAppId());
                    if (importantConfig != null) {
                        importantConfig.expired = false;
                        importantUpdate = true;
                    }
                }
            }

            // Set even when the entry is invalid, so its error fields can be returned to the
            // caller below.
            if (mainRequest != null && mainRequest.equals(triverAppModel.getAppId())) {
                mainAppModel = triverAppModel;
            }
        }

        if(params.needCache && !appInfoDaoList.isEmpty()){
            AppInfoStorage.getInstance().saveAppInfos(appInfoDaoList);
        }

        // With no main appId, any non-empty response succeeds, even one where no entry was valid
        // and the list is empty.
        if (TextUtils.isEmpty(mainRequest)) {
            callback.onSuccess(result.channel,appModelList);
        } else {
            if (mainAppModel != null) {
                if (isAppInfoValid(mainAppModel)) {
                    callback.onSuccess(result.channel,appModelList);
                } else {
                    // Copies the server-supplied error presentation fields of the main app so the
                    // caller can show the error.
                    JSONObject extInfo = new JSONObject();
                    extInfo.put("errorInfo", mainAppModel.errorInfo);
                    extInfo.put("buttonText", mainAppModel.buttonText);
                    extInfo.put("buttonUrl", mainAppModel.buttonUrl);
                    extInfo.put("errorLogo", mainAppModel.errorLogo);
                    extInfo.put("errorSubInfo", mainAppModel.errorSubInfo);
                    extInfo.put("downgradeUrl", mainAppModel.downgradeUrl);
                    extInfo.put("guideTip", mainAppModel.guideTip);
                    extInfo.put("guideTipUrl", mainAppModel.guideTipUrl);
                    extInfo.put("buttonType", mainAppModel.buttonType);
                    callback.onError(result.channel,mainAppModel.errorCode, mainAppModel.errorMsg, extInfo);
                }
            } else {
                // The main appId was missing from the response entirely.
                callback.onError(result.channel,TriverError.EMPTY_REQUEST_APP.errorCode, InternationalUtil.getString(TriverError.EMPTY_REQUEST_APP.errorMsgResId), null);
            }
        }

        // Saved after the callback has run, and only when at least one important item was
        // refreshed.
        if(importantUpdate){
            AppInfoStorage.getInstance().saveAcceleratorConfig(config);
        }
    }

    /**
     * only clear cache in memory and db
     */
    @WorkerThread
    public void clearCache() {
        if (cachedAppInfoJson != null) {
            cachedAppInfoJson.clear();
        }

        // Passing null presumably clears every stored app record, since no app is selected.
        AppInfoStorage.getInstance().clearCache(null);
    }

    /**
     * An entry counts as usable only when it reports success and has an info model with a
     * non-empty package URL.
     */
    private boolean isAppInfoValid(TriverAppModel triverAppModel) {
        return triverAppModel != null && triverAppModel.success && triverAppModel.getAppInfoModel() != null && !TextUtils.isEmpty(triverAppModel.getAppInfoModel().getPackageUrl());
    }

    /**
     * Looks up cache times for an app's bizType in the triver_common_config group. The key is
     * "trv_miniapp_biztype_" plus bizType, with "_" and subBizType appended when present; for
     * example, bizType "a" and subBizType "b" give "trv_miniapp_biztype_a_b". Returns null when
     * there is no bizType or entry, or on any exception, such as a missing config proxy or bad
     * JSON.
     */
    private LoadTime getLoadTimeFromBizType(AppModel appModel) {
        if (appModel == null || appModel.getExtendInfos() == null) {
            return null;
        }

        try {
            String bizType = appModel.getExtendInfos().getString("bizType");
            if (TextUtils.isEmpty(bizType)) {
                return null;
            }
            String key = "trv_miniapp_biztype_" + bizType;
            String subBiztype = appModel.getExtendInfos().getString("subBizType");
            if (!TextUtils.isEmpty(subBiztype)) {
                key = key + "_" + subBiztype;
            }

            IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
            Map<String, String> configCenterBizTypeCache = configProxy.getConfigsByGroup("triver_common_config");
            if (configCenterBizTypeCache != null) {
                String config = configCenterBizTypeCache.get(key);
                if (!TextUtils.isEmpty(config)) {
                    JSONObject json = JSON.parseObject(config);
                    if (json != null) {
                        // The JSON fields are named maxSyncTime and maxAsyncTime, but
                        // getLoadStrategy treats them as seconds.
                        long maxSyncTime = json.getLongValue("maxSyncTime");
                        long maxAsyncTime = json.getLongValue("maxAsyncTime");
                        LoadTime loadTime = new LoadTime();
                        loadTime.maxSyncSeconds = maxSyncTime;
                        loadTime.maxAsyncSeconds = maxAsyncTime;
                        return loadTime;
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "getLoadTimeByBizType error", e);
        }
        return null;
    }

    /**
     * Reads per-app cache times from the triver_important_config group, keyed directly by appId,
     * using the fields maxSyncSeconds and maxAsyncSeconds. Returns null for an empty appId, a
     * missing entry or any exception.
     */
    private LoadTime getLoadTimeFromImportantConfig(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        try {
            IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
            Map<String, String> maxTime = configProxy.getConfigsByGroup("triver_important_config");
            if (maxTime != null) {
                String config = maxTime.get(appId);
                if (!TextUtils.isEmpty(config)) {
                    JSONObject json = JSON.parseObject(config);
                    if (json != null) {
                        long maxSyncSeconds = json.getLongValue("maxSyncSeconds");
                        long maxAsyncSeconds = json.getLongValue("maxAsyncSeconds");
                        LoadTime loadTime = new LoadTime();
                        loadTime.maxSyncSeconds = maxSyncSeconds;
                        loadTime.maxAsyncSeconds = maxAsyncSeconds;
                        return loadTime;
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "getLoadTimeByBizType error", e);
        }
        return null;
    }

    /**
     * Both fields are in seconds; getLoadStrategy multiplies them by 1000.
     */
    public static class LoadTime implements Serializable {
        public long maxAsyncSeconds;
        public long maxSyncSeconds;
    }
}
