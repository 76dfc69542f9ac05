/*
 * Handles one BScan item at a time: it parses the number out of a user value string, describes its
 * range and saves a newly entered value. saveBScanValue merges the value into the week's stored
 * user data and queues an upload through submitDetail when online. It then stores the record with
 * its upload flag and posts a TYPE_DETAIL BScanListEvent.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.data.BScanUserDataDO;
import com.oblatia.pregnancy.data.BscanRemoteDO;
import com.oblatia.pregnancy.plugin.manager.BScanManager;
import com.oblatia.pregnancy.plugin.manager.BScanUserDataManager;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class BScanDetailController extends BScanDataBuilder {

    @Inject
    Lazy<BScanUserDataManager> manager;
    @Inject
    Lazy<BScanManager> bScanManager;

    @Inject
    public BScanDetailController() {
    }


    // 用户值（去掉单位后）的整数与 diff 之差
    public int getValueDiff(int diff, BScanDO bscanDO) {
        String userValue = bscanDO.getUser_value();
        if (!TextUtils.isEmpty(userValue)) {
            return Integer.valueOf((TextUtils.isEmpty(bscanDO.getUnit()) ? userValue.split("\\(") : userValue.split(bscanDO.getUnit()))[0]) - diff;
        } else {
            return 0;
        }
    }

    // 用户值（去掉单位后）小数点后的部分
    public int getDecimalPart(BScanDO bscanDO) {
        String userValue = bscanDO.getUser_value();
        if (!TextUtils.isEmpty(userValue)) {
            return Integer.valueOf((TextUtils.isEmpty(bscanDO.getUnit()) ? userValue.split("\\(") : userValue.split(bscanDO.getUnit()))[0].split("\\.")[1]);
        } else {
            return 0;
        }
    }


    /**
     * Parses the number as a float and truncates it toward zero before subtracting, so 12.7 with
     * diff 2 gives 10.
     */
    public int getFloatValueDiff(int diff, BScanDO bscanDO) {
        String userValue = bscanDO.getUser_value();
        if (!TextUtils.isEmpty(userValue)) {
            return (int) Float.valueOf((TextUtils.isEmpty(bscanDO.getUnit()) ? userValue.split("\\(") : userValue.split(bscanDO.getUnit()))[0]).floatValue() - diff;
        } else {
            return 0;
        }
    }

    public String getRangeText(BScanDO bscan) {
        return bScanManager.get().describeValue(bscan);
    }

    public BScanUserDataDO getUserData(int week) {
        return manager.get().getByWeek(week, getUserId());
    }

    /**
     * Sends a single entry with day = week * 7 (week 20 gives day 140) and the value with its unit
     * stripped. The user value must be non-null, and the result of submitRemoteData is not
     * examined.
     */
    public void submitDetail(final BScanDO bscanDetail, final int week) {
        submitNetworkTask("BScanDetailSumit", new HttpTaskBase() {
            @Override
            public void run() {


                String key = bscanDetail.getItem_key();
                /**
                 *
                 * 解析出具体的数值
                 * Eg：
                 * 2.80-40.92(mm)
                 * */
                String val = (TextUtils.isEmpty(bscanDetail.getUnit()) ? bscanDetail.getUser_value().split("\\(") : bscanDetail.getUser_value().split(bscanDetail.getUnit()))[0];

                List<BscanRemoteDO> remoteList = new ArrayList<BscanRemoteDO>();
                BscanRemoteDO remoteDO = new BscanRemoteDO();
                remoteDO.setDay(week * 7);
                remoteDO.setKey(key);
                remoteDO.setValue(val);
                remoteList.add(remoteDO);

                manager.get().submitRemoteData(getHttpHelper(), remoteList);
            }
        });
    }

    public void saveUserData(BScanUserDataDO userData, int week) {
        manager.get().replaceWeekData(userData, week, getUserId());
    }

    public void saveBScanValue(Context context, int week, BScanDO bScanDO) {

        // Weeks before 6 and empty values are ignored, the same week-6 threshold that
        // BScanController.postBScanResult uses.
        if (week < 6 || TextUtils.isEmpty(bScanDO.getUser_value())) {
            return;
        }

        BScanUserDataDO userDataDO = getUserData(week);

        if (userDataDO == null) {
            userDataDO = new BScanUserDataDO();
        }

        Map<String, String> userValue = manager.get().toValueMap(userDataDO);

        userValue.put(bScanDO.getItem_key(), bScanDO.getUser_value());

        BScanUserDataDO replaceData = buildBScanData(userValue, getUserId(), false);

        replaceData.setUserId(getUserId());
        replaceData.setWeek(week);

        // Online, the record is flagged uploaded as soon as the upload task is queued. Offline, it
        // is flagged not uploaded, so uploadPendingUserData can pick it up later.
        if (NetworkUtils.isNetworkAvailable(context)) {
            submitDetail(bScanDO, week);
            replaceData.setIsUpLoad(true);
        } else {
            replaceData.setIsUpLoad(false);
        }
        saveUserData(replaceData, week);

        // The tag joins key and value, so item fl with value 30 gives fl_30.
        EventBus.getDefault().post(new BScanController.BScanListEvent(BScanController.BScanListEvent.TYPE_DETAIL, bScanDO.getItem_key() + "_" + bScanDO.getUser_value(), week));
    }


}
