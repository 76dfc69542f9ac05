/*
 * Loads scan indicator data, reference lists and per-week user values, and publishes each result
 * on the default EventBus rather than returning it. A manager handles server calls and cached
 * lists, and a user-data manager handles per-user records. Each public load method submits a task
 * through the base controller, and the task body ends by posting a holder event. loadAllData
 * refreshes the cache from the server when the network is available, or fills empty caches from
 * bundled asset JSON when it is not, then rereads the cache in both cases. Images travel as a list
 * on each scan but are stored as a JSON string, so serializeImages runs before saving and
 * parseImages runs after reading.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.oblatia.framework.storage.FileStoreProxy;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.data.BScanUserDataDO;
import com.oblatia.pregnancy.data.HcgResultEntity;
import com.oblatia.pregnancy.data.HcgResultModel;
import com.oblatia.pregnancy.data.IndicatorEntity;
import com.oblatia.pregnancy.data.IndicatorEntityModel;
import com.oblatia.pregnancy.data.PandHDO;
import com.oblatia.pregnancy.data.ProgesteroneEntity;
import com.oblatia.pregnancy.data.ProgesteroneModel;
import com.oblatia.pregnancy.data.YuntongResultEntity;
import com.oblatia.pregnancy.data.YuntongResultModel;
import com.oblatia.pregnancy.middleware.utils.PregnancyCycleUtil;
import com.oblatia.pregnancy.ybbtools.event.HcgResultHolder;
import com.oblatia.pregnancy.ybbtools.event.IndicatorHolder;
import com.oblatia.pregnancy.ybbtools.event.PregnancyScanResult;
import com.oblatia.pregnancy.ybbtools.event.ProgesteroneHolder;
import com.oblatia.pregnancy.ybbtools.event.YuntongResultHolder;
import com.oblatia.pregnancy.plugin.manager.BScanManager;
import com.oblatia.pregnancy.plugin.manager.BScanUserDataManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class BScanController extends BScanBaseController {
    /**
     * Lazy wrapper: the manager is created on the first get(), and every use in this class goes
     * through get().
     */
    @Inject
    Lazy<BScanManager> manager;
    /**
     * Used for per-user, per-week lookups and for uploading and clearing the current user's
     * records.
     */
    @Inject
    Lazy<BScanUserDataManager> bScanUserDataManager;

    @Inject
    public BScanController() {
    }

    /**
     * Builds a lookup from item key to scan. Null or empty input gives an empty map. When two
     * scans share a key, the later one in the list wins because put overwrites.
     */
    private Map<String, BScanDO> indexByItemKey(List<BScanDO> scans) {
        Map<String, BScanDO> scansByName = new HashMap<String, BScanDO>();
        if (scans != null && scans.size() > 0) {
            for (BScanDO scan : scans) {
                scansByName.put(scan.getItem_key(), scan);
            }
        }
        return scansByName;
    }

    /**
     * Only role mode 1 yields a value; any other mode returns 0. The first element of the
     * gestation info computed from getYuChanQi() is capped at 40, so 43 gives 40 and 12 stays 12.
     */
    public int getStartWeek() {
        if (1 == getRoleMode()) {
            int[] userInfo = PregnancyCycleUtil.getGestationWeekInfo(getYuChanQi());
            return (userInfo[0] > 40) ? 40 : userInfo[0];
        } else {
            return 0;
        }
    }

    /**
     * Same role check as getStartWeek, but reads the third element and caps it at 280, so 290
     * gives 280 and 100 stays 100.
     */
    public int getEndDay() {
        if (1 == getRoleMode()) {
            int[] userInfo = PregnancyCycleUtil.getGestationWeekInfo(getYuChanQi());
            return (userInfo[2] > 280) ? 280 : userInfo[2];
        } else {
            return 0;
        }
    }

    /**
     * Sorts the list in place. Any exception from the comparator, such as a null item key, is
     * printed and swallowed, so loadAllData still goes on to save the list.
     */
    private void sortScans(List<BScanDO> scans) {
        try {
            Collections.sort(scans, new ScanItemComparator());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh map from item key to an integer rank on every call; each comparator instance
     * keeps its own copy. Lookups are exact and case-sensitive, and keys not listed here are
     * simply absent.
     */
    private Map<String, Integer> getItemOrderMap() {
        Map<String, Integer> orderMap = new HashMap<String, Integer>();
        orderMap.put("ac", 1);
        orderMap.put("afi", 2);
        orderMap.put("bpd", 3);
        orderMap.put("crl", 2);
        orderMap.put("dvp", 5);
        orderMap.put("fl", 6);
        orderMap.put("h", 1);
        orderMap.put("hc", 8);
        orderMap.put("hl", 9);
        orderMap.put("ofd", 10);
        orderMap.put("s/d", 11);
        orderMap.put("fm", 12);
        orderMap.put("fuh", 13);
        orderMap.put("fp", 14);
        orderMap.put("fh", 15);
        orderMap.put("pl", 16);
        orderMap.put("gp", 17);
        orderMap.put("cord", 18);
        orderMap.put("amn", 19);
        orderMap.put("fe", 20);
        orderMap.put("gs", 21);
        orderMap.put("sp", 22);
        orderMap.put("ttd", 23);
        orderMap.put("aptd", 24);
        orderMap.put("sft", 25);
        orderMap.put("tcd", 26);
        orderMap.put("efw", 27);
        return orderMap;
    }


    public void loadAllData(final Context context) {
        // Runs on the requester task queue under the name GetAllData. The cache reads and the
        // final post all happen inside this task.
        submitRequesterTask("GetAllData", new HttpTaskBase() {
            @Override
            public void run() {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // A null response, a null result or null data skips the refresh, and the code
                    // falls through to whatever is already cached.
                    HttpResult<IndicatorEntityModel> entityhttpResult = manager.get().fetchIndicators(getHttpHelper());
                    if (entityhttpResult != null && entityhttpResult.getResult() != null
                            && entityhttpResult.getResult().getData() != null) {
                        IndicatorEntity indicatorEntity = entityhttpResult.getResult().getData();
                        // A result with no data is skipped and the cached lists are used.
                        List<BScanDO> scans = serializeImages(indicatorEntity.getBsan());
                        sortScans(scans);
                        manager.get().saveBScanList(scans);
                        manager.get().savePandHList(indicatorEntity.getPandH());
                        manager.get().saveUserDataList(indicatorEntity.getScanIndicators());
                    }
                } else {
                    // Offline path: reads the three cached lists; only the ones that are null or
                    // empty are replaced below.
                    List<BScanDO> scans = manager.get().getBScanList();
                    List<PandHDO> pandHs = manager.get().getPandHList();
                    List<BScanUserDataDO> userDatas = manager.get().getUserDataList();

                    // Offline: each missing cache is filled from the bundled assets
                    if (scans == null || scans.size() == 0) {
                        // Bundled scans go through serializeImages just like server data. If the
                        // asset can't be read, loadBundledScanList returns an empty list, which is
                        // then saved.
                        scans = serializeImages(loadBundledScanList(context));
                        manager.get().saveBScanList(scans);
                    }
                    if (pandHs == null || pandHs.size() == 0) {
                        pandHs = loadBundledPandHList(context);
                        manager.get().savePandHList(pandHs);
                    }
                    if (userDatas == null || userDatas.size() == 0) {
                        userDatas = loadBundledUserData(context);
                        manager.get().saveUserDataList(userDatas);
                    }
                }

                // Rereads from the cache on both paths, so the event always reflects what was
                // stored. parseImages rebuilds each image list from its stored JSON.
                List<PandHDO> pandHs = manager.get().getPandHList();
                List<BScanDO> scans = parseImages(manager.get().getBScanList());
                List<BScanUserDataDO> userDatas = manager.get().getUserDataList();

                // Argument order is user data, then reference lists, then scans.
                IndicatorEntity clonedEntity = new IndicatorEntity(userDatas, pandHs, scans);

                EventBus.getDefault().post(new IndicatorHolder(clonedEntity));
            }
        });
    }

    /**
     * Reads the cached list synchronously on the caller's thread. Only entries with a non-empty
     * progesterone value get a label, in cache order. Week 1 and week 2 get fixed phase labels;
     * any other week becomes the number plus the week suffix, so 8 gives "8周".
     */
    public List<String> getWeekLabels() {
        List<String> weeks = new ArrayList<String>();
        List<PandHDO> pandHs = manager.get().getPandHList();
        for (PandHDO pandHDO : pandHs) {
            if (!TextUtils.isEmpty(pandHDO.getProgesterone())) {
                int week = pandHDO.getWeek();
                String weekString;
                if (week == 1) {
                    weekString = "黄体期(15-28天)";
                } else if (week == 2) {
                    weekString = "卵泡期(6-14天)";
                } else {
                    weekString = week + "周";
                }
                weeks.add(weekString);
            }
        }
        return weeks;
    }

    /**
     * Offline, nothing is posted and there is no cached fallback. A response with a non-null
     * result is posted even when its data is null, so subscribers can receive a holder wrapping
     * null.
     */
    public void loadProgesterone(final Context context) {
        submitRequesterTask("GetProgesterone", new HttpTaskBase() {
            @Override
            public void run() {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    HttpResult<ProgesteroneModel> entityhttpResult = manager.get().fetchProgesterone(getHttpHelper());
                    if (entityhttpResult != null && entityhttpResult.getResult() != null) {
                        ProgesteroneEntity progesteroneEntity = entityhttpResult.getResult().getData();
                        EventBus.getDefault().post(new ProgesteroneHolder(progesteroneEntity));
                    }
                }
            }
        });
    }

    /**
     * Same flow as loadProgesterone but calls fetchHcg; the entity is delivered in a
     * ProgesteroneHolder, so it reaches the same subscribers.
     */
    public void loadHcg(final Context context) {
        submitRequesterTask("GetHcg", new HttpTaskBase() {
            @Override
            public void run() {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    HttpResult<ProgesteroneModel> entityhttpResult = manager.get().fetchHcg(getHttpHelper());
                    if (entityhttpResult != null && entityhttpResult.getResult() != null) {
                        ProgesteroneEntity progesteroneEntity = entityhttpResult.getResult().getData();
                        EventBus.getDefault().post(new ProgesteroneHolder(progesteroneEntity));
                    }
                }
            }
        });
    }


    /**
     * No network check here: the three strings go straight to the fetch, and a holder is posted
     * only when the response and its result are non-null.
     */
    public void loadYuntongResult(final String losChosenrtn, final String rtn, final String ltn) {
        submitRequesterTask("GetYuntongResult", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult<YuntongResultModel> entityhttpResult = manager.get().fetchYuntongResult(getHttpHelper(), losChosenrtn, rtn, ltn);
                if (entityhttpResult != null && entityhttpResult.getResult() != null) {
                    YuntongResultEntity yuntongResultEntity = entityhttpResult.getResult().getData();
                    EventBus.getDefault().post(new YuntongResultHolder(yuntongResultEntity));
                }
            }
        });
    }

    /**
     * Same pattern as loadYuntongResult; the four strings pass through to fetchHcgResult
     * unchanged.
     */
    public void loadHcgResult(final String bet, final String hcgwk, final String isTwins, final String hcgDate) {
        submitRequesterTask("GetHcgResult", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult<HcgResultModel> entityhttpResult = manager.get().fetchHcgResult(getHttpHelper(), bet, hcgwk, isTwins, hcgDate);
                if (entityhttpResult != null && entityhttpResult.getResult() != null) {
                    HcgResultEntity hcgResultEntity = entityhttpResult.getResult().getData();
                    EventBus.getDefault().post(new HcgResultHolder(hcgResultEntity));
                }
            }
        });
    }


    /**
     * Mutates each scan in place, setting the JSON only when the image list is non-empty; a null
     * or empty list leaves any existing JSON untouched. Returns a new list holding the same
     * objects in the same order. For example, an image list of one path becomes a one-element JSON
     * array string.
     */
    private List<BScanDO> serializeImages(List<BScanDO> scans) {
        List<BScanDO> scanSerialized = new ArrayList<BScanDO>();
        for (BScanDO bScanDO : scans) {
            if (bScanDO.getImage() != null && bScanDO.getImage().size() > 0) {
                bScanDO.setImageListJson(JSONArray.toJSONString(bScanDO.getImage()));
            }
            scanSerialized.add(bScanDO);
        }
        return scanSerialized;
    }

    /**
     * Inverse of serializeImages. A scan without stored JSON keeps its current image list, and the
     * returned list shares the same objects.
     */
    private List<BScanDO> parseImages(List<BScanDO> scans) {
        List<BScanDO> scanSerialized = new ArrayList<BScanDO>();
        for (BScanDO bScanDO : scans) {
            if (bScanDO.getImageListJson() != null) {
                bScanDO.setImage(JSONArray.parseArray(bScanDO.getImageListJson(), String.class));
            }
            scanSerialized.add(bScanDO);
        }
        return scanSerialized;
    }

    public void loadDataByWeek(final Context context, final int week) {
        // Submitted as a local task because it reads only cached and per-user data.
        submitLocalTask("GetDataByWeek", new HttpTaskBase() {
            @Override
            public void run() {
                PandHDO pandHDO = bScanUserDataManager.get().getPandHByWeek(week, getUserId());
                List<BScanDO> userScans = new ArrayList<BScanDO>();
                List<BScanDO> allScans = new ArrayList<BScanDO>();
                BScanUserDataDO userData = bScanUserDataManager.get().getUserDataByWeek(week, getUserId());
                // With no user data for the week, both lists stay empty and the event still posts
                // along with the reference entry for that week.
                if (userData != null) {
                    Map<String, String> userValueData = bScanUserDataManager.get().toReferenceValueMap(userData);
                    allScans = parseImages(manager.get().getBScanList());
                    Map<String, BScanDO> scanMap = indexByItemKey(allScans);
                    for (Map.Entry<String, String> pair : userValueData.entrySet()) {
                        String valueName = pair.getValue();
                        String keyName = pair.getKey();
                        // Keys come from the user's value map and are matched against the scan
                        // item keys exactly.
                        BScanDO scan = scanMap.get(keyName);
                        // A key with no matching scan is skipped.
                        if (valueName != null && scan != null) {
                            // This sets the value on the scan object itself, which is the same
                            // instance held in allScans.
                            scan.setReference_value(valueName);
                            userScans.add(scan);
                        }
                    }
                    // userScans holds instances taken from allScans, so removeAll drops them and
                    // allScans keeps only items without a user value. If the scans are ac, bpd and
                    // fl and the user has a value only for ac, the result is userScans [ac] and
                    // allScans [bpd, fl].
                    allScans.removeAll(userScans);
                }
                EventBus.getDefault().post(new PregnancyScanResult(week, pandHDO, userScans, allScans));
            }
        });
    }

    public boolean isNeedFix() {
        // Defaults to true until clearNeedFix writes false for the same key name.
        return FileStoreProxy.getBooleanNoTag("isNeedFixBscan", true);
    }

    public void clearNeedFix() {
        FileStoreProxy.putBooleanDefaultTag("isNeedFixBscan", false);
    }

    /**
     * Inner rather than static so that it can call getItemOrderMap when it is created. compare
     * casts both arguments to BScanDO, so any other type throws ClassCastException, which
     * sortScans catches.
     */
    public class ScanItemComparator implements Comparator {
        Map<String, Integer> itemOrder = getItemOrderMap();

        @Override
        public int compare(Object oneMap, Object anotherMap) {
            BScanDO one = (BScanDO) oneMap;
            BScanDO another = (BScanDO) anotherMap;
            return compareByItemKey(one, another);
        }

        public int compareByItemKey(BScanDO one, BScanDO another) {
            // Alphabetical by item key, ignoring case: "AC" and "ac" compare equal, and "afi"
            // sorts before "BPD". A null key throws a NullPointerException.
            return String.CASE_INSENSITIVE_ORDER.compare(one.getItem_key(), another.getItem_key());
        }

        /**
         * Null, empty and unlisted keys all return 0. Lookups are case-sensitive, so "fl" gives 6
         * while "FL" gives 0.
         */
        public int rankOf(String itemKey) {
            if (TextUtils.isEmpty(itemKey)) {
                return 0;
            }
            Integer order = itemOrder.get(itemKey);
            return order != null ? order : 0;
        }
    }

    private List<BScanUserDataDO> loadBundledUserData(Context context) {
        String json = null;
        // The asset is read in one call into a buffer sized by available(), and try-with-resources
        // closes the stream. On an IOException the trace is printed and json stays null when it
        // reaches the parser.
        try (InputStream is = context.getResources().getAssets().open("bscan.json")) {
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            json = new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return JSON.parseArray(json, BScanUserDataDO.class);
    }

    public List<BScanDO> loadBundledScanList(Context context) {
        List<BScanDO> dos = new ArrayList<BScanDO>();
        // Unlike the other two loaders this one is public. Any exception, including a parse error,
        // returns the empty list created above.
        try (InputStream is = context.getResources().getAssets().open("ybb_bscanlist.json")) {
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            String json = new String(buffer, "utf-8");
            dos = JSONArray.parseArray(json, BScanDO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dos;
    }

    private List<PandHDO> loadBundledPandHList(Context context) {
        List<PandHDO> dos = new ArrayList<PandHDO>();
        // The same read-and-parse pattern as loadBundledScanList; any failure yields the empty
        // list.
        try (InputStream is = context.getResources().getAssets().open("pandhlist.json")) {
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            String json = new String(buffer, "utf-8");
            dos = JSONArray.parseArray(json, PandHDO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dos;
    }

    /**
     * Runs synchronously on the caller's thread. It does nothing when offline or when the current
     * user has no stored records. Local records are cleared only after the upload reports success,
     * so a failed upload leaves them in place for the next attempt.
     */
    public void uploadLocalUserData(Context context, HttpHelper helper) {
        boolean isNetWorkConnected = NetworkUtils.isNetworkConnected(context);
        if (isNetWorkConnected) {
            List<BScanUserDataDO> userDatas = bScanUserDataManager.get().getUserDataList(getUserId());
            if (userDatas != null && userDatas.size() > 0) {
                HttpResult uploadResult = bScanUserDataManager.get().uploadUserDataList(
                        helper, userDatas);
                if (uploadResult != null && uploadResult.isSuccess()) {
                    bScanUserDataManager.get().clearUserData(getUserId());
                }
            }
        }
    }


    public void uploadUserData(final Context context) {
        // Moves the blocking upload onto the network task queue and hands it that task's HTTP
        // helper.
        submitNetworkTask("", new HttpTaskBase() {
            @Override
            public void run() {
                uploadLocalUserData(context, getHttpHelper());
            }
        });
    }

}
