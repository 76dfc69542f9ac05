/*
 * Stores a user's B-scan measurements, one row per week, and uploads them to the server.
 * uploadUserData expands each weekly record through toValueMap into one BscanRemoteDO per
 * measurement key, then sends the whole list as a JSON text body through submitRemoteData.
 * getNotUploaded selects a user's rows with isUpLoad false, and markUploaded sets the flag on
 * every row of that user. replaceWeekData keeps a single row per user and week by deleting before
 * it inserts.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.alibaba.fastjson.JSON;
import com.oblatia.pregnancy.data.BScanUserDataDO;
import com.oblatia.pregnancy.data.BscanRemoteDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.sdk.common.database.sqlite.SqlSelector;
import com.oblatia.sdk.common.database.sqlite.SqlWhere;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.TextBodyParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class BScanUserDataManager extends ToolBaseManager {
    @Inject
    public BScanUserDataManager() {

    }

    public HttpResult uploadUserData(HttpHelper helper, List<BScanUserDataDO> userDatas) {
        if (userDatas == null || userDatas.size() == 0) {
            return null;
        }

        List<BscanRemoteDO> bscanRemoteDOList = new ArrayList<>();
        for (BScanUserDataDO bean : userDatas) {
            Map<String, String> values = toValueMap(bean);
            // For a non-null record, toValueMap always holds twelve entries, including keys whose
            // getter returns null. Each record therefore yields twelve remote rows.
            if (values != null && values.size() > 0) {
                for (Map.Entry<String, String> value : values.entrySet()) {
                    BscanRemoteDO bscanRemoteDO = new BscanRemoteDO();
                    // Weeks are turned into days, so week 20 becomes day 140; every key from the
                    // same record shares that day.
                    bscanRemoteDO.setDay(bean.getWeek() * 7);
                    bscanRemoteDO.setKey(value.getKey());
                    bscanRemoteDO.setValue(value.getValue());

                    bscanRemoteDOList.add(bscanRemoteDO);
                }
            }
        }

        // Returns null when nothing was collected, the same as for empty input.
        if (bscanRemoteDOList.size() > 0) {
            HttpResult response = submitRemoteData(helper, bscanRemoteDOList);
            return response;
        }
        return null;
    }

    public HttpResult submitRemoteData(HttpHelper helper, List<BscanRemoteDO> bscanRemoteDOList) {
        if (bscanRemoteDOList == null || bscanRemoteDOList.size() == 0) {
            return null;
        }

        // A missing helper returns null before any serialization takes place.
        if (helper == null) {
            return null;
        }

        HttpResult result = null;
        try {
            // Any exception from the request is printed and the method returns null.
            result = requestWithoutParse(helper, PregnancyToolAPI.B_SCAN_DATA_SUBMIT.getUrl(), PregnancyToolAPI.B_SCAN_DATA_SUBMIT.getMethod(), new TextBodyParams(JSON.toJSONString(bscanRemoteDOList), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public Map<String, String> toValueMap(BScanUserDataDO bScanUserDataDO) {
        if (bScanUserDataDO == null) {
            return null;
        }

        Map<String, String> values = new HashMap<>();
        values.put("bpd", bScanUserDataDO.getBpd());
        values.put("hc", bScanUserDataDO.getHc());
        values.put("ac", bScanUserDataDO.getAc());
        values.put("fl", bScanUserDataDO.getFl());
        values.put("hl", bScanUserDataDO.getHl());
        values.put("ofd", bScanUserDataDO.getOfd());
        values.put("crl", bScanUserDataDO.getCrl());
        values.put("h", bScanUserDataDO.getH());
        values.put("afi", bScanUserDataDO.getAfi());
        // The S/D value is sent under the key "s/d".
        values.put("s/d", bScanUserDataDO.getS2d());
        values.put("dvp", bScanUserDataDO.getDvp());
        values.put("efw", bScanUserDataDO.getEfw());
        return values;
    }

    /**
     * 获取指定孕周的数据
     */
    public BScanUserDataDO getByWeek(int week, long userId) {
        return baseDAO.get().queryEntity(BScanUserDataDO.class, SqlSelector.from(BScanUserDataDO.class).where("week", "=", week)
                .and("userId", "=", userId));
    }

    public List<BScanUserDataDO> getNotUploaded(long userId) {
        return baseDAO.get().query(BScanUserDataDO.class, SqlSelector.from(BScanUserDataDO.class).where("isUpLoad", "=", false)
                .and("userId", "=", userId));
    }

    public void markUploaded(long userId) {
        BScanUserDataDO bean = new BScanUserDataDO();
        bean.setIsUpLoad(true);
        // The where clause matches on userId alone, so every row of the user gets isUpLoad true,
        // whatever its week.
        baseDAO.get().update(bean, SqlWhere.of("userId", "=", userId), "isUpLoad");
    }

    /**
     * 更新指定周的b超数据，同一周只保持一份数据在数据库
     */
    public void replaceWeekData(BScanUserDataDO bean, int week, long userId) {
        // Deleting first stops the insert from leaving two rows for that week. The bean is
        // inserted as given, so its own week and userId decide which row it becomes.
        deleteWeek(week, userId);
        saveData(bean);
    }

    public void saveData(BScanUserDataDO bean) {
        baseDAO.get().insert(bean);
    }

    /**
     * 清空指定周的数据
     */
    public void deleteWeek(int week, long userId) {
        // Rows of other users with the same week are left in place.
        baseDAO.get().delete(BScanUserDataDO.class, SqlWhere.of("week", "=", week)
                .and("userId", "=", userId));
    }
}
