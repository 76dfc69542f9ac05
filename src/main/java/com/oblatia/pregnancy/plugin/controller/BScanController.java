/*
 * Loads BScan items, merges them with stored user values and server data, and reports the results
 * through EventBus. loadBScanData seeds the local item table from the bscanlist.json asset when
 * the table is empty or lacks the efw item, applies a one-time stored-value fix, uploads pending
 * user data and posts BScanRefreshEvent. loadIntroduceData reads the local items and the stored
 * values for one week and merges server details when online. It then hands the map to
 * postBScanResult, which splits the items by the reference data in the bscan asset, orders both
 * parts by a fixed ranking and posts a BScanListEvent. The network-bound work runs inside tasks
 * passed to submitNetworkTask.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.data.BScanUserDataDO;
import com.oblatia.pregnancy.middleware.utils.PregnancyCycleUtil;
import com.oblatia.pregnancy.plugin.manager.BScanManager;
import com.oblatia.pregnancy.plugin.manager.BScanUserDataManager;
import com.oblatia.pregnancy.plugin.utils.PregnancyToolsPrefs;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * Both managers are Lazy, so each is only obtained on its first get(); getUserId, getHttpHelper,
 * submitNetworkTask and buildBScanData come from the parent class.
 */
public class BScanController extends BScanDataBuilder {
    @Inject
    Lazy<BScanUserDataManager> bScanUserDataManager;

    @Inject
    Lazy<BScanManager> manager;

    @Inject
    public BScanController() {
    }

    /**
     * Carries results to subscribers: TYPE_LIST holds two item lists for a week, and TYPE_DETAIL
     * (posted by BScanDetailController) holds a tag naming the item and value just saved.
     */
    public static class BScanListEvent {
        public static final int TYPE_LIST = 2;
        public static final int TYPE_DETAIL = 3;

        public int type = 0;
        public List<BScanDO> unmatchedList;
        public List<BScanDO> matchedList;
        public int week;
        public String tag;

        public BScanListEvent(int week, int type,
                              List<BScanDO> matchedList,
                              List<BScanDO> unmatchedList) {
            this.matchedList = matchedList;
            this.unmatchedList = unmatchedList;
            this.type = type;
            this.week = week;
        }

        public BScanListEvent(int type, String tag, int week) {
            this.tag = tag;
            this.type = type;
            this.week = week;
        }
    }

    /**
     * Posted without a payload once loadBScanData has finished seeding, fixing and uploading.
     */
    public static class BScanRefreshEvent {

    }

    /**
     * Returns the gestation week capped at 40 when the role mode is 1, otherwise 0; a computed
     * week of 42 yields 40 and week 12 yields 12.
     */
    public int getRequester() {
        if (1 == getRoleMode()) {
            int[] weekDay = PregnancyCycleUtil.getGestationWeekInfo(getDueDate());
            return weekDay[0] <= 40 ? weekDay[0] : 40;
        } else {
            return 0;
        }
    }

    /**
     * 获取检测完成列表
     *
     * @param context
     * @param week
     * @param bscanList 数据库已经存在的BScan检测项目
     */
    public void postBScanResult(Context context, final int week, Map<String, BScanDO> bscanList) {
        List<BScanDO> unmatchedList = new ArrayList<>();

        BScanUserDataDO userDataDO = null;
        // Reference data is only looked up from week 6 on; for earlier weeks, or when the bscan
        // asset has no entry for the week, every item ends up in the second list.
        if (week >= 6) {
            List<BScanUserDataDO> bScanUserDataDOS = loadUserDataFromAssets(context);
            for (BScanUserDataDO bScanUserDataDO : bScanUserDataDOS) {
                if (bScanUserDataDO.getWeek() == week) {
                    userDataDO = bScanUserDataDO;
                    break;
                }
            }
        }

        if (userDataDO != null) {
            Map<String, String> userData = bScanUserDataManager.get().toValueMap(userDataDO);
            Set<Map.Entry<String, String>> entrySet = userData.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {

                // Each item named in the week's reference data with a non-null value takes that
                // value as its reference, joins the first list and is removed from the caller's
                // map, so the map passed in is modified.
                BScanDO bscanDO = bscanList.get(entry.getKey());
                if (bscanDO != null && entry.getValue() != null) {
                    bscanDO.setReference_value(entry.getValue());
                    unmatchedList.add(bscanDO);

                    bscanList.remove(entry.getKey());
                }
            }
        }

        // Whatever remains in the map, including items absent from the reference data, forms the
        // other list.
        List<BScanDO> matchedList = new ArrayList<>(bscanList.values());


        sortByItemKey(matchedList);
        sortByItemKey(unmatchedList);

        // The list of items that received a reference value goes into the constructor's
        // matchedList position and the remaining items into the unmatchedList position.
        BScanListEvent result = new BScanListEvent(week, BScanListEvent.TYPE_LIST, unmatchedList, matchedList);
        EventBus.getDefault().post(result);

    }

    /**
     * Exceptions from the comparator, such as a ClassCastException, are printed and swallowed, and
     * the caller continues with the list in whatever order it was left.
     */
    private void sortByItemKey(List<BScanDO> list) {
        try {
            Collections.sort(list, new BScanItemComparator());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed ranking by item key, from 1 to 27; keys not listed here, and null or empty keys, are
     * ranked 0 by getItemOrder and therefore sort ahead of every ranked item.
     */
    private Map<String, Integer> buildItemOrder() {
        Map<String, Integer> itemOrder = new HashMap<>();
        itemOrder.put("ac", 1);
        itemOrder.put("afi", 2);
        itemOrder.put("bpd", 3);
        itemOrder.put("crl", 4);
        itemOrder.put("dvp", 5);
        itemOrder.put("fl", 6);
        itemOrder.put("h", 7);
        itemOrder.put("hc", 8);
        itemOrder.put("hl", 9);
        itemOrder.put("ofd", 10);
        itemOrder.put("s/d", 11);
        itemOrder.put("fm", 12);
        itemOrder.put("fuh", 13);
        itemOrder.put("fp", 14);
        itemOrder.put("fh", 15);
        itemOrder.put("pl", 16);
        itemOrder.put("gp", 17);
        itemOrder.put("cord", 18);
        itemOrder.put("amn", 19);
        itemOrder.put("fe", 20);
        itemOrder.put("gs", 21);
        itemOrder.put("sp", 22);
        itemOrder.put("ttd", 23);
        itemOrder.put("aptd", 24);
        itemOrder.put("sft", 25);
        itemOrder.put("tcd", 26);
        itemOrder.put("efw", 27);
        return itemOrder;
    }

    /**
     * Inner class so its constructor can call buildItemOrder; each comparator builds its own
     * ranking map, and sortByItemKey creates one comparator per sort.
     */
    public class BScanItemComparator implements Comparator {
        Map<String, Integer> itemOrder;

        public BScanItemComparator() {
            itemOrder = buildItemOrder();
        }

        @Override
        public int compare(Object o1, Object o2) {

            BScanDO ruleBO1 = (BScanDO) o1;
            BScanDO ruleBO2 = (BScanDO) o2;

            return compareItems(ruleBO1, ruleBO2);
        }

        public int compareItems(BScanDO item1, BScanDO item2) {

            // The ranks are small, so the subtraction cannot overflow: fl (6) against ac (1) gives
            // 5, which places ac first. Two unranked items compare equal and keep their order,
            // because Collections.sort is stable.
            return getItemOrder(item1.getItem_key()) - getItemOrder(item2.getItem_key());

        }

        public int getItemOrder(String itemKey) {

            if (TextUtils.isEmpty(itemKey)) {
                return 0;
            }

            Integer retValue = itemOrder.get(itemKey);

            if (retValue != null) {
                return retValue;
            } else {

                return 0;
            }
        }
    }

    /**
     * Reads the whole bscan asset as UTF-8 in one read sized by available() and parses it into
     * per-week records; on an IOException the error is printed and jsonStr stays null.
     */
    public List<BScanUserDataDO> loadUserDataFromAssets(Context context) {
        String jsonStr = null;
        try {

            InputStream is = context.getResources().getAssets().open("bscan");
            try {
                int lenght = is.available();
                byte[] buffer = new byte[lenght];
                is.read(buffer);
                jsonStr = new String(buffer, "utf-8");
            } finally {
                is.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        List<BScanUserDataDO> arrayList = JSON.parseArray(jsonStr, BScanUserDataDO.class);
        return arrayList;
    }


    /**
     * The map of local items is keyed by item_key, so a later duplicate key replaces an earlier
     * one. The week's stored values are loaded before any network call so that the server response
     * can be merged with them.
     */
    public void loadIntroduceData(final Context context, final int week) {
        submitNetworkTask("BScanGetIntroduceData", new HttpTaskBase() {
            @Override
            public void run() {
                BScanUserDataDO userDataDO;
                // 查库
                List<BScanDO> unmatchedList = manager.get().getAll();
                Map<String, BScanDO> bscanList = new HashMap<>();
                if (unmatchedList != null) {
                    for (BScanDO bscanDO : unmatchedList) {
                        if (!TextUtils.isEmpty(bscanDO.getImageListJson())) {
                            @SuppressWarnings("unchecked")
                            List<String> imgList = (List<String>) JSON.parse(bscanDO.getImageListJson());
                            bscanDO.setImage(imgList);
                        }
                        bscanList.put(bscanDO.getItem_key(), bscanDO);
                    }
                }


                userDataDO = bScanUserDataManager.get().getByWeek(week, getUserId());
                Map<String, String> userData = bScanUserDataManager.get().toValueMap(userDataDO);


                if (NetworkUtils.isNetworkAvailable(context)) {
                    // The server is queried by day of pregnancy, so week 12 requests day 84.
                    HttpResult result = manager.get().fetchList(getHttpHelper(), week * 7);
                    List<BScanDO> list = null;
                    if (result != null && result.isSuccess()) {
                        list = (List<BScanDO>) result.getResult();
                    }

                    // If the request fails or returns no list, nothing is written back, and the
                    // local items are posted without the stored week values being copied onto
                    // them.
                    if (list != null) {
                        // When nothing is stored for the week, a fresh map is started that holds
                        // only the week number under the key week.
                        if (userDataDO == null) {
                            userData = new HashMap<>();
                            userData.put("week", String.valueOf(week));
                        }

                        for (BScanDO bscanDO : list) {
                            // 查库
                            if (bscanList.containsKey(bscanDO.getItem_key())) {
                                // Only server items whose key exists locally are merged.
                                // Description and id are always taken from the server, while
                                // image, user value and the text fields replace local ones only
                                // when the server sends a non-empty value (for user_value, also
                                // not the literal text null).
                                BScanDO localBScanDO = bscanList.get(bscanDO.getItem_key());

                                localBScanDO.setDescription(bscanDO.getDescription());

                                if (bscanDO.getImage() != null) {
                                    localBScanDO.setImage(bscanDO.getImage());
                                }
                                if (!TextUtils.isEmpty(bscanDO.getUser_value()) && !"null".equals(bscanDO.getUser_value())) {
                                    localBScanDO.setUser_value(bscanDO.getUser_value());
                                }

                                if (!TextUtils.isEmpty(bscanDO.getBigger_brief())) {
                                    localBScanDO.setBigger_brief(bscanDO.getBigger_brief());
                                }

                                if (!TextUtils.isEmpty(bscanDO.getBigger_detail())) {
                                    localBScanDO.setBigger_detail(bscanDO.getBigger_detail());
                                }

                                if (!TextUtils.isEmpty(bscanDO.getSmaller_brief())) {
                                    localBScanDO.setSmaller_brief(bscanDO.getSmaller_brief());
                                }

                                if (!TextUtils.isEmpty(bscanDO.getSmaller_detail())) {
                                    localBScanDO.setSmaller_detail(bscanDO.getSmaller_detail());
                                }

                                if (!TextUtils.isEmpty(bscanDO.getItem())) {
                                    localBScanDO.setItem(bscanDO.getItem());
                                }

                                localBScanDO.setId(bscanDO.getId());

                                // Matched server values are recorded, except that an empty value
                                // never replaces a stored one, and are then written back as this
                                // week's user data.
                                if ((!TextUtils.isEmpty(bscanDO.getUser_value()) && !"null".equals(bscanDO.getUser_value()))
                                        || TextUtils.isEmpty(userData.get(bscanDO.getItem_key()))) {
                                    userData.put(bscanDO.getItem_key(), bscanDO.getUser_value());
                                }
                            }
                        }
                        // Writes the merged values as this week's record, with true passed to
                        // buildBScanData. Every local item, merged or not, is then passed to
                        // updateDetails.
                        bScanUserDataManager.get().replaceWeekData(buildBScanData(userData, getUserId(), true), week, getUserId());
                        manager.get().updateDetails(new ArrayList<BScanDO>(bscanList.values()));
                    }
                } else {
                    // Offline, the stored week values are copied onto the user_value of the
                    // matching local items, and keys without a local item are ignored.
                    if (userData != null && userData.size() > 0) {
                        Set<Map.Entry<String, String>> entrySet = userData.entrySet();
                        for (Map.Entry<String, String> entry : entrySet) {

                            BScanDO bscanDO = bscanList.get(entry.getKey());
                            if (bscanDO != null) {
                                bscanDO.setUser_value(entry.getValue());
                            }
                        }
                    }
                }


                // Runs on every path, including the offline and failed-request ones, and consumes
                // the map as postBScanResult describes.
                postBScanResult(context, week, bscanList);
            }
        });
    }


    /**
     * Any exception is printed, and BScanRefreshEvent is then not posted.
     */
    public void loadBScanData(final Context context) {
        submitNetworkTask("BScanGetIntroduceData", new HttpTaskBase() {
            @Override
            public void run() {
                try {
                    // 查库
                    List<BScanDO> unmatchedList = manager.get().getAll();
                    BScanDO efw = manager.get().getByItemKey("efw");
                    // A missing efw item is treated like an empty table, so the full asset list is
                    // passed to saveAll.
                    if (unmatchedList == null || unmatchedList.size() == 0 || efw == null) {
                        unmatchedList = loadBScanListFromAssets(context);
                        manager.get().saveAll(unmatchedList);
                    } else {
                        // One-time fix guarded by a preference flag: only the first hc item whose
                        // value differs from the expected range string is rewritten. The flag is
                        // cleared even when no item needed changing.
                        if (shouldInitLocalData()) {
                            for (BScanDO bScanDO : unmatchedList) {
                                if ("hc".equals(bScanDO.getItem_key()) && !"2.00-40.99".equals(bScanDO.getValue())) {
                                    bScanDO.setValue("2.00-40.99");
                                    manager.get().updateValue(bScanDO);
                                    break;
                                }
                            }
                            markLocalDataInitialized();
                        }
                    }

                    uploadPendingUserData(context, getHttpHelper());

                    EventBus.getDefault().post(new BScanRefreshEvent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public boolean shouldInitLocalData() {
        return PregnancyToolsPrefs.getInstance().isBscanFixNeeded();
    }

    public void markLocalDataInitialized() {
        PregnancyToolsPrefs.getInstance().clearBscanFixNeeded();
    }

    /**
     * The whole asset is read in one call sized by available(). If opening, reading or parsing
     * fails, the initial empty list is returned.
     */
    public List<BScanDO> loadBScanListFromAssets(Context context) {
        List<BScanDO> list = new ArrayList<>();
        try {

            InputStream is = context.getResources().getAssets().open("bscanlist.json");
            try {
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                String json = new String(buffer, "utf-8");
                list = JSONArray.parseArray(json, BScanDO.class);
            } finally {
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Does nothing offline. Otherwise it sends every not-yet-uploaded record for the user in one
     * request and marks the user's records uploaded only on success, so a failed upload is tried
     * again on the next call.
     */
    public void uploadPendingUserData(Context context, HttpHelper httpHelper) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            List<BScanUserDataDO> list = bScanUserDataManager.get().getNotUploaded(getUserId());
            // 有还未上传成功的
            if (list != null && list.size() > 0) {
                HttpResult result = bScanUserDataManager.get().uploadUserData(httpHelper, list);
                if (result != null && result.isSuccess()) {
                    bScanUserDataManager.get().markUploaded(getUserId());
                }
            }
        }

    }

    /**
     * Background entry point that only uploads pending user data and posts no event.
     */
    public void refreshBScanData(final Context context) {
        submitNetworkTask("", new HttpTaskBase() {
            @Override
            public void run() {
                uploadPendingUserData(context, getHttpHelper());
            }
        });
    }


}
