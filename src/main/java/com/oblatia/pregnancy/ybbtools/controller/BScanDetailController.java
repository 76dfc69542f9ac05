/*
 * Parses the value a user entered for an ultrasound item and stores it for a pregnancy week.
 * Before converting, the parsing helpers strip a trailing unit from the item's user value, or a
 * parenthesised suffix when the item has no unit. saveScanResult merges the new value into the
 * stored week record through the Lazy BScanUserDataManager. When the network is connected it also
 * uploads the value through uploadRecord. It then saves the record locally with an upload flag and
 * posts a BScanHolder event. Display text comes from the Lazy BScanManager.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.data.BScanUserDataDO;
import com.oblatia.pregnancy.data.BscanRemoteDO;
import com.oblatia.pregnancy.ybbtools.event.BScanHolder;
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

public class BScanDetailController extends BScanBaseController {

    @Inject
    Lazy<BScanUserDataManager> manager;
    @Inject
    Lazy<BScanManager> bScanManager;

    @Inject
    public BScanDetailController() {
    }


    /**
     * Returns the leading integer of the user value minus standard, or 0 when the value is empty;
     * the unit is passed to split as a regular expression. For example, "12mm" with unit "mm" and
     * standard 10 gives 12 - 10 = 2. A decimal such as "12.5" makes Integer.valueOf throw
     * NumberFormatException; getFloatDiff handles that form.
     */
    public int getDiff(int standard, BScanDO item) {
        String user_value = item.getUser_value();
        int diff = 0;
        if (!TextUtils.isEmpty(user_value)) {
            diff = Integer.valueOf((TextUtils.isEmpty(item.getUnit()) ? user_value.split("\\(") : user_value.split(item.getUnit()))[0]).intValue() - standard;
        }
        return diff;
    }

    public int parseUserValue(BScanDO item) {
        String user_value = item.getUser_value();
        int user = 0;
        if (!TextUtils.isEmpty(user_value)) {
            String value;
            if (TextUtils.isEmpty(item.getUnit())) {
                value = user_value.split("\\(")[0];
            } else {
                value = user_value.split(item.getUnit())[0];
            }
            // Takes the digits after the first dot as an integer, so "3.25cm" with unit "cm"
            // yields 25; a value with no dot throws ArrayIndexOutOfBoundsException.
            user = Integer.valueOf(value.split("\\.")[1]);
        }
        return user;
    }

    public int getFloatDiff(int standard, BScanDO item) {
        String user_value = item.getUser_value();
        int diff = 0;
        if (!TextUtils.isEmpty(user_value)) {
            String value;
            if (TextUtils.isEmpty(item.getUnit())) {
                value = user_value.split("\\(")[0];
            } else {
                value = user_value.split(item.getUnit())[0];
            }
            // The float is cast to int before subtracting, so the fraction is truncated: "12.7"
            // with standard 10 gives 12 - 10 = 2.
            diff = (int) Float.valueOf(value).floatValue() - standard;
        }
        return diff;
    }

    public String getDisplayText(BScanDO item) {
        return bScanManager.get().getDisplayText(item);
    }

    /**
     * 获取用户产检结果数据
     */
    public BScanUserDataDO getUserData(int week) {
        return manager.get().getUserData(week, getUserId());
    }

    /**
     * 上传B超数据
     */
    public void uploadRecord(final BScanDO item, final int week) {
        submitNetworkTask("BScanDetailSumit", new HttpTaskBase() {
            @Override
            public void run() {
                String key = item.getItem_key();
                String user_value;
                if (TextUtils.isEmpty(item.getUnit())) {
                    user_value = item.getUser_value().split("\\(")[0];
                } else {
                    user_value = item.getUser_value().split(item.getUnit())[0];
                }
                List<BscanRemoteDO> bscanRemoteList = new ArrayList();
                BscanRemoteDO remoteData = new BscanRemoteDO();
                // The remote record is keyed by day, computed as week * 7, so week 12 becomes day
                // 84.
                remoteData.setDay(week * 7);
                remoteData.setKey(key);
                remoteData.setValue(user_value);
                bscanRemoteList.add(remoteData);
                // Runs inside the submitted network task, so uploadRecord returns to its caller
                // before the upload happens.
                manager.get().uploadRecords(getHttpHelper(), bscanRemoteList);
            }
        });
    }

    public void saveUserData(BScanUserDataDO userData, int week) {
        manager.get().saveUserData(userData, week, getUserId());
    }

    public void saveScanResult(Context context, int week, BScanDO hospital) {
        // Only weeks from 6 on with a non-empty value are saved; in any other case the call does
        // nothing.
        if (week >= 6 && !TextUtils.isEmpty(hospital.getUser_value())) {

            BScanUserDataDO data = getUserData(week);
            if (data == null) {
                data = new BScanUserDataDO();
            }

            // The stored record is flattened to a key/value map so the new item overwrites any
            // earlier value under its item key before the record is rebuilt.
            Map<String, String> map = manager.get().toMap(data);
            map.put(hospital.getItem_key(), hospital.getUser_value());
            data = parseBScanUserData(map, getUserId(), false);
            // User id and week are set on the rebuilt record so saveUserData stores it for the
            // right user and week.
            data.setUserId(getUserId());
            data.setWeek(week);

            // The flag is set to true as soon as the upload task is submitted, before the upload
            // has finished.
            if (NetworkUtils.isConnected(context)) {
                uploadRecord(hospital, week);
                data.setIsUpLoad(true);
            } else {
                data.setIsUpLoad(false);
            }
            saveUserData(data, week);

            // 更新检查结果
            EventBus.getDefault().post(new BScanHolder(
                    3,
                    hospital.getItem_key() + "_" + hospital.getUser_value(),
                    week));
        }
    }

}
