package com.oblatia.pregnancy.plugin.manager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.data.TaiDongRemoteDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.sdk.common.database.sqlite.SqlSelector;
import com.oblatia.sdk.common.database.sqlite.SqlWhere;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.TextBodyParams;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * The fetal-movement records: kept in the tools' database by user and start time, and synced with the
 * server. A record's uploadState is 0 while the server lacks it, 1 once the server has it, and 2 when
 * it was deleted here and the server still has it.
 */
public class TaiDongManager extends ToolBaseManager {
    static final int STATE_PENDING = 0;
    static final int STATE_UPLOADED = 1;
    static final int STATE_DELETED = 2;

    @Inject
    public TaiDongManager() {
    }

    private static SqlWhere byTime(long calendar, long userId) {
        return SqlWhere.where("userId", "=", userId).and("calendar", "=", calendar);
    }

    /** Starts a record: stores it and answers its row id. */
    public int removeRecord(TaiDongDO record) {
        record.setUploadState(STATE_PENDING);
        return baseDAO.get().insert(record);
    }

    /** Stores the counts, note and looked state of a running record; it waits to be sent again. */
    public void updateRecord(TaiDongDO record) {
        record.setUploadState(STATE_PENDING);
        baseDAO.get().update(record, byTime(record.getCalendar(), record.getUserId()),
                "count_record", "count_taidong", "des", "calendar_click", "looked", "uploadState");
    }

    public void updateLooked(TaiDongDO record) {
        baseDAO.get().update(record, byTime(record.getCalendar(), record.getUserId()), "looked");
    }

    public void deleteRecord(TaiDongDO record) {
        baseDAO.get().delete(TaiDongDO.class, byTime(record.getCalendar(), record.getUserId()));
    }

    /** Deletes a record the server never had; answers how many rows went (1 or 0). */
    public int insertByCalendar(long calendar, long userId) {
        return baseDAO.get().delete(TaiDongDO.class, byTime(calendar, userId));
    }

    /** Marks a record the server has as deleted, to be sent; answers how many rows it marked. */
    public int updateByCalendar(long calendar, long userId) {
        TaiDongDO marked = new TaiDongDO();
        marked.setUploadState(STATE_DELETED);
        return baseDAO.get().update(marked, byTime(calendar, userId), "uploadState");
    }

    /** The user's records that are not deleted, newest first. */
    public List<TaiDongDO> getRecords(long userId) {
        return baseDAO.get().query(TaiDongDO.class, SqlSelector.from(TaiDongDO.class)
                .where("userId", "=", userId).and("uploadState", "!=", STATE_DELETED)
                .orderBy("calendar", true));
    }

    public List<TaiDongDO> getPendingInserts(long userId) {
        return baseDAO.get().query(TaiDongDO.class, SqlSelector.from(TaiDongDO.class)
                .where("userId", "=", userId).and("uploadState", "=", STATE_PENDING));
    }

    public List<TaiDongDO> getPendingDeletes(long userId) {
        return baseDAO.get().query(TaiDongDO.class, SqlSelector.from(TaiDongDO.class)
                .where("userId", "=", userId).and("uploadState", "=", STATE_DELETED));
    }

    /** Stores the upload state of records the server has accepted. */
    public void updateRecords(List<TaiDongDO> records) {
        for (TaiDongDO record : records) {
            baseDAO.get().update(record, byTime(record.getCalendar(), record.getUserId()), "uploadState");
        }
    }

    public void removeRecords(List<TaiDongDO> records) {
        for (TaiDongDO record : records) {
            deleteRecord(record);
        }
    }

    /**
     * Moves a signed-out or virtual user's records to the signed-in user; the kept ones wait to be
     * sent again under the new user.
     */
    public void transferRecordsToUser(long oldUserId, long newUserId) {
        TaiDongDO patch = new TaiDongDO();
        patch.setUserId(newUserId);
        patch.setUploadState(STATE_PENDING);
        baseDAO.get().update(patch, SqlWhere.where("userId", "=", oldUserId).and("uploadState", "!=", STATE_DELETED),
                "userId", "uploadState");
    }

    /**
     * Adds the server's records that are not stored here yet; a stored one takes the server's id. The
     * server keeps the start in whole seconds, so a stored start is matched within that second.
     */
    public void saveRemoteRecords(List<TaiDongDO> records, long userId) {
        for (TaiDongDO record : records) {
            record.setUserId(userId);
            if (baseDAO.get().update(record, SqlWhere.where("userId", "=", userId)
                    .and("calendar", ">=", record.getCalendar()).and("calendar", "<", record.getCalendar() + 1000), "id") == 0) {
                baseDAO.get().insert(record);
            }
        }
    }

    /** The user's records on the server, grouped (a list of TaiDongRemoteDO), or null on failure. */
    public HttpResult<List<TaiDongRemoteDO>> requestRemoteRecords(HttpHelper httpHelper) {
        try {
            return requestWithinParseJsonArray(httpHelper, PregnancyToolAPI.FETAL_MOVEMENT_LIST.getUrl(),
                    PregnancyToolAPI.FETAL_MOVEMENT_LIST.getMethod(), new HttpParams(new HashMap<String, String>()),
                    TaiDongRemoteDO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Sends records as the server keeps them: start time in seconds, click and movement counts, note. */
    public HttpResult uploadInserts(HttpHelper httpHelper, List<TaiDongDO> records) {
        JSONArray body = new JSONArray();
        for (TaiDongDO record : records) {
            JSONObject item = new JSONObject();
            item.put("start_time", record.getCalendar() / 1000L);
            item.put("click_times", record.getCount_record());
            item.put("fetal_times", record.getCount_taidong());
            item.put("des", record.getDes());
            body.add(item);
        }
        return send(httpHelper, PregnancyToolAPI.FETAL_MOVEMENT_UPLOAD, body);
    }

    /** Sends the start times (seconds) of records deleted here. */
    public HttpResult uploadDeletes(HttpHelper httpHelper, List<TaiDongDO> records) {
        JSONArray body = new JSONArray();
        for (TaiDongDO record : records) {
            body.add(record.getCalendar() / 1000L);
        }
        return send(httpHelper, PregnancyToolAPI.FETAL_MOVEMENT_DELETE, body);
    }

    private HttpResult send(HttpHelper httpHelper, PregnancyToolAPI api, JSONArray body) {
        try {
            return requestWithoutParse(httpHelper, api.getUrl(), api.getMethod(), new TextBodyParams(body.toJSONString(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
