/*
 * Keeps the local table of per-user antenatal check records, one row per gcid from 1 to 13, and
 * moves that table to and from the server. getUserRecords is the usual entry point: it reads the
 * user's rows and, when fewer than 13 are stored, rebuilds the set from resource arrays so later
 * code can index positions 0 to 12. Edits flag a row hasUpload false. uploadAndSync turns those
 * rows into remote objects, queues local photo files for image upload and posts the records, and
 * it writes the upload state back only on success; when asked, it then runs syncListFromServer,
 * which merges the server list into the rows and rewrites them. Check dates come from the static
 * checkDays table counted against the supplied Calendar, and the home-card methods build their
 * cards from the same rows.
 */
package com.oblatia.pregnancy.plugin.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.UploadParams;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.AntenatalCareCheckItemDo;
import com.oblatia.pregnancy.data.AntenatalCareDetailDO;
import com.oblatia.pregnancy.data.AntenatalCareFaqDo;
import com.oblatia.pregnancy.data.AntenatalCareHomeDO;
import com.oblatia.pregnancy.data.AntenatalCareListItemDO;
import com.oblatia.pregnancy.data.AntenatalCareNewDetailDO;
import com.oblatia.pregnancy.data.AntenatalCareUserDataDO;
import com.oblatia.pregnancy.data.AntenatalCareUserInfoDO;
import com.oblatia.pregnancy.data.AntenatalRemoteDO;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.middleware.utils.PregnancyCycleUtil;
import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.AntenatalCareController;
import com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new.AntenatalCareAbTestManager;
import com.oblatia.pregnancy.plugin.utils.HttpResultUtils;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.database.ContentProviderDAO;
import com.oblatia.pregnancy.plugin.manager.DatabaseHolder;
import com.oblatia.sdk.common.database.sqlite.SqlSelector;
import com.oblatia.sdk.common.database.sqlite.SqlWhere;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.TextBodyParams;
import com.oblatia.sdk.common.http.exception.HttpException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

@SuppressWarnings("ALL")
public class AntenatalCareUserDataManager extends ToolBaseManager {
    /**
     * Shared DAO from DatabaseHolder, taken once at construction; every read and write in this
     * class goes through it.
     */
    private ContentProviderDAO database;
    /**
     * Thirteen check days. A day's position in this list plus one is the record's gcid, so 84 is
     * gcid 1 and 280 is gcid 13. It is filled once in the static block and handed out as-is by
     * getCheckDays, so callers must not change it.
     */
    private static final List<Integer> checkDays = new ArrayList<>();
    /**
     * Prefix that separates already-uploaded photo addresses from local file paths in
     * uploadAndSync; a local file is sent as this prefix plus its file name. The field is public
     * and non-final, so changing it at runtime changes that split.
     */
    public static  String photoBaseUrl = "http://photos.example/";
    static {
        checkDays.add(84);
        checkDays.add(112);
        checkDays.add(140);
        checkDays.add(168);
        checkDays.add(196);
        checkDays.add(210);
        checkDays.add(224);//32周的产检
        checkDays.add(238);
        checkDays.add(252);//36周的产检
        checkDays.add(259);
        checkDays.add(266);
        checkDays.add(273);
        checkDays.add(280);
    }

    /**
     * Dagger builds this through the generated adapter, which injects the ToolBaseManager members
     * after construction.
     */
    @Inject
    public AntenatalCareUserDataManager() {
        database = DatabaseHolder.getInstance();
    }

    /**
     * Moves the given epoch-millisecond time to 23:59:00 of the same local day. uploadAndSync uses
     * it to send a stored check time as the end of its day.
     */
    public long getDayEndTimeMs(long day) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(day);
        ca.set(Calendar.HOUR_OF_DAY, 23);
        ca.set(Calendar.MINUTE, 59);
        ca.set(Calendar.SECOND, 0);
        return ca.getTimeInMillis();
    }

    /**
     * Counts back 280 days from lastPeriod, then forward againstDays, and pins the result to
     * 23:59:00 local time. Example: againstDays 84 gives 196 days before lastPeriod at 23:59.
     * Returns 0 for a null lastPeriod, so callers must read 0 as no date.
     */
    public long getCheckTimeMs(Calendar lastPeriod, int againstDays) {
        if (lastPeriod == null)
            return 0;

        // Cloned so the caller's Calendar is not moved by the add and set calls below.
        Calendar cal = (Calendar) lastPeriod.clone();
        cal.add(Calendar.DAY_OF_YEAR, -280);
        cal.add(Calendar.DAY_OF_YEAR, againstDays);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Same day arithmetic as getCheckTimeMs, but getMinSuggestDay days earlier and at 10:00:00.
     * For example, againstDays 84 lands 197 days before lastPeriod at 10:00. Returns 0 for a null
     * lastPeriod.
     */
    public long getNoticeTimeMs(Calendar lastPeriod, int againstDays) {
        if (lastPeriod == null)
            return 0;

        Calendar cal = (Calendar) lastPeriod.clone();
        cal.set(Calendar.HOUR_OF_DAY, 10);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.add(Calendar.DAY_OF_YEAR, -280);
        cal.add(Calendar.DAY_OF_YEAR, againstDays - getMinSuggestDay());
        return cal.getTimeInMillis();
    }

    /**
     * Day offset that getNoticeTimeMs subtracts; a constant 1.
     */
    private int getMinSuggestDay() {
        return 1;
    }

    public static List<Integer> getCheckDays() {
        return checkDays;
    }

    /**
     * Fills gcid only on records whose gcid is still 0, by looking up the record's computed check
     * day in checkDays. Example: a computed day of 224 sits at index 6, so gcid becomes 7. A day
     * not in the table leaves gcid at 0. The change stays in memory and is not written to the
     * database here.
     */
    private void assignGcids(List<AntenatalCareUserDataDO> localFlagDOs, Calendar lastPeriod) {
        if (localFlagDOs != null && localFlagDOs.size() > 0) {
            List<Integer> checkDays = getCheckDays();
            for (AntenatalCareUserDataDO ado : localFlagDOs) {
                if (ado.getGcid() == 0) {
                    int day = ado.computeAntenatalCareDay(lastPeriod, checkDays);
                    int gcid = checkDays.indexOf(day);
                    if (gcid != -1) {
                        ado.setGcid(gcid + 1); // gcid比checkDays大1
                    }
                }
            }
        }
    }

    /**
     * A record with columnId 0 has no local row of its own, so the row with the same userId and
     * gcid is loaded instead. That row takes the record's photos and doctor suggestion, is flagged
     * for upload and is updated; nothing is written when no such row exists. A record that has a
     * columnId is updated directly, with its hasUpload flag left as the caller set it.
     */
    public void saveRecord(AntenatalCareUserDataDO record, String[] columns) {
        if (record.getColumnId() == 0) {
            // 如果本地用户对象无ID，则为后台返回的对象
            AntenatalCareUserDataDO local = database.queryEntity(
                    AntenatalCareUserDataDO.class, SqlSelector.from(AntenatalCareUserDataDO.class)
                            .where("userId", "=", record.getUserId())
                            .and("gcid", "=", record.getGcid()));
            if (local != null) {
                local.setCheck_photosList(record.getCheck_photosList());
                local.setDoctor_suggest(record.getDoctor_suggest());
                local.setHasUpload(false);
                database.update(local, columns);
            }
        } else {
            database.update(record, columns);
        }
    }


    /**
     * 更新本地记录并标记为待上传
     */
    public void updateRecord(AntenatalCareUserDataDO record, String[] columns, Calendar lastPeriod) {
        // Looks up the stored row by userId and gcid and copies the editable fields onto it. The
        // check time is recomputed from the record and lastPeriod and stored in seconds, so
        // 1,700,000,000,000 ms is kept as 1,700,000,000. Only the given columns reach the
        // database, and nothing happens when no row matches.
        AntenatalCareUserDataDO local = database.queryEntity(AntenatalCareUserDataDO.class,
                SqlSelector.from(AntenatalCareUserDataDO.class)
                        .where("userId", "=", record.getUserId())
                        .and("gcid", "=", record.getGcid()));
        if (local != null) {
            local.setGravidity_check_time(record.computeAntenatalCareTimeMs(lastPeriod, getCheckDays()) / 1000);
            local.setCheck_photosList(record.getCheck_photosList());
            local.setDeleteCheckPhotoListJsonString(record.getDeleteCheckPhotoListJsonString());
            local.setDoctor_suggest(record.getDoctor_suggest());
            local.setRemind_advance_day(record.getRemind_advance_day());
            local.setRemind_advance_hour(record.getRemind_advance_hour());
            local.setRemind_advance_millis(record.getRemind_advance_millis());
            local.setIs_mark(record.getIs_mark());
            local.setHasUpload(false);
            database.update(local, columns);
        }
    }

    /**
     * True when at least one row exists for the user; unlike getUserRecords, this never creates
     * rows.
     */
    public boolean hasRecords(long userId) {
        List<AntenatalCareUserDataDO> datas = database.query(
                AntenatalCareUserDataDO.class, SqlSelector.from(AntenatalCareUserDataDO.class)
                        .where("userId", "=", userId));
        if (datas != null && datas.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public List<AntenatalCareUserDataDO> getUserRecords(long userId, Calendar lastPeriod) {
        // Uses the class-level lock shared with saveRecords, so a fill here and a
        // delete-and-insert there do not interleave between threads.
        synchronized (AntenatalCareUserDataDO.class) {
            List<AntenatalCareUserDataDO> db = database.query(AntenatalCareUserDataDO.class,
                    SqlSelector.from(AntenatalCareUserDataDO.class).where("userId", "=",
                            userId).orderBy("gcid", false));
            // Any count below 13, including a null or empty result, triggers a rebuild; a user who
            // already has 13 or more rows gets them as stored.
            if (db == null || db.size() < 13) {
                db = fillMissingRecords(userId, lastPeriod, db);
            }
            return db;
        }

    }

    /**
     * 要保证用户一定有13条数据
     *
     * @param db         已经存在数据库中的数据
     */
    private List<AntenatalCareUserDataDO> fillMissingRecords(long userId, Calendar lastPeriod, List<AntenatalCareUserDataDO> db) {
        if (db == null) {
            db = new ArrayList<>();
        }
        // rtn becomes the user's complete set of 13; a stored record that matches none of the
        // check days is left out of it.
        List<AntenatalCareUserDataDO> rtn = new ArrayList<>();
        // The four resource arrays are indexed by gcid minus one, so each must hold at least 13
        // entries.
        int[] startDay = PregnancyToolApp.getContext().getResources().getIntArray(R.array.antenatal_care_start_time);
        int[] endDay = PregnancyToolApp.getContext().getResources().getIntArray(R.array.antenatal_care_end_time);
        String[] focus = PregnancyToolApp.getContext().getResources().getStringArray(R.array.antenatal_care_week_focus);
        String[] brief = PregnancyToolApp.getContext().getResources().getStringArray(R.array.antenatal_care_brief);
        for (int i = 1; i <= 13; i++) { // 实际为产检主题Id为从1到13
            List<Integer> checkDays = getCheckDays();
            boolean existing = false;
            // A stored record is claimed for gcid i when its computed check day equals
            // checkDays[i-1], and its gcid is rewritten to i whatever it held before. Only the
            // first match is taken, so when two rows fall on the same day the second one is
            // dropped.
            for (AntenatalCareUserDataDO ado : db) {
                if (checkDays.get(i - 1) == ado.computeAntenatalCareDay(lastPeriod, checkDays)) { // 通过产检
                    ado.setGcid(i);
                    rtn.add(ado);
                    existing = true;
                    break;
                }
            }
            if (!existing) { // 不存在需要填充一条数据
                // A missing check gets a fresh record built from the resources. It is flagged as
                // already uploaded so it is not sent to the server, left unmarked, and given the
                // default reminder with no check time.
                AntenatalCareUserDataDO ado = new AntenatalCareUserDataDO();
                // The same focus text fills both week_focus and ybb_week_focus.
                ado.setWeek_focus(focus[i - 1]);
                ado.setYbb_week_focus(focus[i - 1]);
                ado.setBrief(brief[i - 1]);
                ado.setGravidity_day_str(startDay[i - 1]);
                ado.setGravidity_day_end(endDay[i - 1]);
                ado.setUserId(userId);
                ado.setGcid(i);
                ado.setHasUpload(true);
                ado.setIs_mark(false);
                resetRemindDefaults(ado, lastPeriod);
                rtn.add(ado);
            }
        }
        // With false, saveRecords deletes every stored row of this user and inserts rtn, so stored
        // records that matched no check day are removed. The set is then read back from the
        // database rather than returning rtn, so callers get the rows as stored.
        saveRecords(rtn, false); // 存储填充的或者修改用户的数据
        return database.query(AntenatalCareUserDataDO.class, SqlSelector.from(AntenatalCareUserDataDO.class)
                .where("userId", "=", userId).orderBy("gcid", false));
    }

    /**
     * 返回第一个未标记且提醒时间未到的产检
     */
    public AntenatalCareUserDataDO getUpcomingRecord(long userId, Calendar lastPeriod) {
        List<AntenatalCareUserDataDO> db = getUserRecords(userId, lastPeriod);
        if (db != null && db.size() > 0) {
            // Adds 30 seconds to now, so a check whose reminder falls within the next half minute
            // counts as already passed. The loop returns the first unmarked record, in list order,
            // whose notice time is later than that; otherwise the method returns null.
            long now = Calendar.getInstance().getTimeInMillis() + 30000;
            for (AntenatalCareUserDataDO em : db) {
                if (!em.getIs_mark() && em.computeNoticeTimeMs(lastPeriod, getCheckDays()) > now) {
                    return em;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * 孕周  未上传|未同步记录
     */
    public List<AntenatalCareUserDataDO> getUnuploadedRecords(long userId, Calendar lastPeriod) {
        // Reads only the rows still flagged hasUpload false; assignGcids then fills any zero gcid
        // in memory so uploadAndSync can key each record by gcid.
        List<AntenatalCareUserDataDO> db = database.query(AntenatalCareUserDataDO.class,
                SqlSelector.from(AntenatalCareUserDataDO.class)
                        .where("userId", "=", userId)
                        .and("hasUpload", "=", false));
        assignGcids(db, lastPeriod);
        return db;
    }

    /**
     * Persists exactly the three columns that uploadAndSync changes in memory before posting: the
     * upload flag, the rewritten photo list and the cleared delete list.
     */
    public void saveUploadState(List<AntenatalCareUserDataDO> uploadedList) {
        database.updateAll(uploadedList, new String[]{
                "hasUpload",
                "check_photosList",
                "deleteCheckPhotoListJsonString"
        });
    }

    public void transferUserRecords(long originUserId, long currentUserId) {
        // Moves every row from one user id to the other and flags each for upload, so the data is
        // sent under the new id on the next upload. Does nothing when the old id has no rows.
        List<AntenatalCareUserDataDO> db = database.query(AntenatalCareUserDataDO.class, SqlSelector
                .from(AntenatalCareUserDataDO.class).where("userId", "=", originUserId));
        if (db != null && db.size() > 0) {
            for (AntenatalCareUserDataDO ado : db) {
                ado.setUserId(currentUserId);
                ado.setHasUpload(false);
            }
            database.updateAll(db, new String[]{ // 更新指定的列
                    "userId",
                    "hasUpload"
            });
        }
    }

    public HttpResult uploadRecords(HttpHelper http, Map<String, AntenatalRemoteDO> toUpload) {
        HttpResult result = null;
        // Returns null for a null or empty map, and also when any exception is thrown below, so a
        // non-null result means the request completed.
        if (toUpload == null || toUpload.size() == 0) {
            return result;
        }
        result = null;
        // fastjson turns the map into one JSON object keyed by gcid text; org.json re-parses it
        // only to produce the request body text.
        String antenatal_care_data = JSON.toJSONString(toUpload);
        try {
            JSONObject jsonObject = new JSONObject(antenatal_care_data);
            // The A/B flag chooses both the endpoint and the response handling: the new upload
            // parses a ResultV2DO and unwraps it, while the old one returns the raw result.
            if (AntenatalCareAbTestManager.getInstance().isEnabled()) {
                HttpResult<ResultV2DO> resultDo = requestWithinParseJson(http, PregnancyToolAPI.ANTENATAL_CARE_NEW_UPLOAD
                        .getUrl(), PregnancyToolAPI.ANTENATAL_CARE_NEW_UPLOAD.getMethod(), new TextBodyParams(jsonObject.toString(), null), ResultV2DO.class);
                result = HttpResultUtils.unwrapResult(resultDo);
            } else {
                result = requestWithoutParse(http, PregnancyToolAPI.ANTENATAL_CARE_UPLOAD
                                .getUrl(), PregnancyToolAPI.ANTENATAL_CARE_UPLOAD.getMethod(),
                        new TextBodyParams(jsonObject.toString(), null));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult<List<AntenatalRemoteDO>> fetchRemoteRecords(HttpHelper http) {
        // Requests the full list with type full_list. Any HTTP, parse or IO failure is printed and
        // yields null.
        Map<String, String> params = new HashMap<>();
        params.put("type", "full_list");
        HttpResult<List<AntenatalRemoteDO>> result = null;
        try {
            result = requestWithinParseJsonArray(http, PregnancyToolAPI.ANTENATAL_CARE_GET
                    .getUrl(), PregnancyToolAPI.ANTENATAL_CARE_GET.getMethod(), new HttpParams(params), AntenatalRemoteDO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (com.oblatia.sdk.common.http.exception.ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 上传未同步的记录，并按需从服务器同步
     */
    public boolean uploadAndSync(HttpHelper http, final long userId, final Calendar lastPeriod,
                                 List<AntenatalCareUserDataDO> unUploadedList, boolean bSync) {
        // True only when there were records and the upload request succeeded; a null or empty list
        // returns false even when a sync runs.
        boolean rtn = false;
        int size = unUploadedList != null ? unUploadedList.size() : 0;
        if (size > 0) {
            Map<String, AntenatalRemoteDO> toUpload = new HashMap<>();
            List<UnUploadPicModel> upList = new ArrayList<>();
            Date now = new Date();
            for (AntenatalCareUserDataDO em : unUploadedList) {
                ArrayList<String> photos = new ArrayList<>();
                // Photo paths are split into two groups. Paths already under photoBaseUrl are sent
                // unchanged. Any other path is treated as a local file: it is queued for the image
                // uploader and sent as photoBaseUrl plus its file name. Example: a local path
                // ending in img1.jpg is sent as the prefix followed by img1.jpg.
                if (!TextUtils.isEmpty(em.getCheck_photosList())) {
                    List<String> checkPhotoList = JSONArray.parseArray(em.getCheck_photosList(), String.class);
                    if (checkPhotoList != null && checkPhotoList.size() > 0) {
                        for (String path : checkPhotoList) {
                            if (path.startsWith(AntenatalCareUserDataManager.photoBaseUrl)) {
                                photos.add(path);
                            } else {
                                UnUploadPicModel unUpModel = new UnUploadPicModel();
                                File file = new File(path);
                                unUpModel.strFileName = file.getName();
                                unUpModel.strFilePathName = path;
                                upList.add(unUpModel);
                                photos.add(AntenatalCareUserDataManager.photoBaseUrl + file.getName());
                            }

                        }
                    }
                }
                AntenatalRemoteDO remote = new AntenatalRemoteDO();
                // Paths to delete are moved onto the remote object and cleared from the record in
                // memory. The cleared value reaches the database only through saveUploadState,
                // after a successful upload.
                if (!TextUtils.isEmpty(em.getDeleteCheckPhotoListJsonString())) {
                    List<String> deleteCheckPhotoList = JSONArray.parseArray(em.getDeleteCheckPhotoListJsonString(), String.class);
                    if (deleteCheckPhotoList != null && deleteCheckPhotoList.size() > 0) {
                        remote.setDelete_check_photos(deleteCheckPhotoList);
                    }
                    em.setDeleteCheckPhotoListJsonString(null);
                }
                remote.setIs_mark(em.getIs_mark());
                remote.setGcid(em.getGcid());
                // A stored check time of 0 is sent as -1. Any other value, which is in seconds, is
                // moved to 23:59:00 of its day and sent back in seconds.
                long oldTime = getDayEndTimeMs(em.getGravidity_check_time() * 1000);
                remote.setGravidity_check_time(em.getGravidity_check_time() == 0 ? -1 : oldTime / 1000);
                // All records in one call share the same add_time, taken once before the loop.
                remote.setAdd_time(now.getTime() / 1000);
                remote.setDoctor_suggest(em.getDoctor_suggest());
                remote.setCheck_photos(photos);
                // Keyed by gcid as text, so when two records share a gcid only the later one is
                // uploaded.
                toUpload.put(String.valueOf(remote.getGcid()), remote);

                // These in-memory changes, hasUpload true and the photo list rewritten to remote
                // addresses, are saved only if uploadAndMarkUploaded succeeds. Otherwise the
                // stored rows keep their old values and stay pending.
                em.setHasUpload(true);
                if (photos.size() > 0) {
                    em.setCheck_photosList(JSONArray.toJSONString(photos));
                }
            }
            // Image files go to the uploader before the record post and with no callback, so the
            // record request does not wait for them.
            if (upList.size() > 0) {
                UploadParams upParamBuilder = UploadParams.newBuilder().setForceUpload(true).
                        setShowProgress(true).setRetryCount(ImageupLoaderType.QINIU.value()).build();
                ImageUploader.getInstance().uploadFiles(upList, upParamBuilder, null);
            }
            rtn = uploadAndMarkUploaded(http, unUploadedList, toUpload);
            // A sync runs after a successful upload, or directly when there was nothing to upload.
            // In both cases the event is posted after the sync returns.
            if (rtn && bSync) {
                syncListFromServer(http, lastPeriod, userId);
                EventBus.getDefault().post(new AntenatalCareController.NoNetworkEvent());
            }
        } else {
            if (bSync) {
                syncListFromServer(http, lastPeriod, userId);
                EventBus.getDefault().post(new AntenatalCareController.NoNetworkEvent());
            }

        }

        return rtn;
    }

    /**
     * Uploads, then saves the upload-state columns for the whole list, but only when the result is
     * non-null and successful.
     */
    public boolean uploadAndMarkUploaded(HttpHelper http, List<AntenatalCareUserDataDO> unUploadedList,
                                         Map<String, AntenatalRemoteDO> toUpload) {
        boolean rtn = false;
        HttpResult result = uploadRecords(http, toUpload);
        if (result != null && result.isSuccess()) {
            saveUploadState(unUploadedList);
            rtn = true;
        }
        return rtn;
    }

    /**
     * Has two modes. True updates only the listed columns of each given row. False replaces the
     * user's set: every row whose userId equals the first element's is deleted and the list is
     * inserted, so the list must belong to one user and hold all of that user's records. A null or
     * empty list does nothing.
     */
    public void saveRecords(List<AntenatalCareUserDataDO> dataList, boolean createOrUpdate) {
        if (dataList == null || dataList.size() == 0)
            return;

        synchronized (AntenatalCareUserDataDO.class) {

            if (createOrUpdate) {
                // 更新指定列
                database.updateAll(
                        dataList,
                        new String[]{
                                "antenatalTime",
                                "is_mark",
                                "hasUpload",
                                "gcid",
                                "doctor_suggest",
                                "check_photosList",
                                "noticeTime",
                                "noticeStr",
                                "remind_advance_day",
                                "remind_advance_hour",
                                "remind_advance_millis"
                        });
            } else {
                database.delete(AntenatalCareUserDataDO.class,
                        SqlWhere.of("userId", "=", dataList.get(0).getUserId()));
                database.insertAll(dataList);
            }
        }
    }

    /**
     * Every stored check's reminder: advanceDays before the check, at the hour and minute of
     * noticeTime.
     */
    public void updateNotice(int advanceDays, long noticeTime, long userId, Calendar dueDate) {
        // Only the hour and minute of noticeTime are used, and the minute is stored in
        // remind_advance_millis. Example: noticeTime at 20:30 with advanceDays 2 stores 2, 20 and
        // 30 on each record before one column update.
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(noticeTime);
        List<AntenatalCareUserDataDO> records = getUserRecords(userId, dueDate);
        for (AntenatalCareUserDataDO record : records) {
            record.setRemind_advance_day(advanceDays);
            record.setRemind_advance_hour(time.get(Calendar.HOUR_OF_DAY));
            record.setRemind_advance_millis(time.get(Calendar.MINUTE));
        }
        saveRecords(records, true);
    }

    /**
     * The latest day of pregnancy among the user's checks (0 when there is none).
     */
    public int getMaxDay(Calendar dueDate, long userId) {
        int max = 0;
        // Goes through getUserRecords, which may first create the missing rows.
        for (AntenatalCareUserDataDO record : getUserRecords(userId, dueDate)) {
            max = Math.max(max, record.computeAntenatalCareDay(dueDate, getCheckDays()));
        }
        return max;
    }

    /**
     * Deletes the check photo at index of urls on the server; true when the server took it.
     */
    public boolean deleteImage(HttpHelper http, List urls, int index) {
        // A null list or an out-of-range index returns false without making a request.
        if (urls == null || index < 0 || index >= urls.size()) {
            return false;
        }
        Map<String, String> params = new HashMap<>();
        params.put("url", String.valueOf(urls.get(index)));
        try {
            HttpResult<ResultV2DO> result = requestWithinParseJson(http, PregnancyToolAPI.ANTENATAL_CARE_DELETE_IMAGE.getUrl(),
                    PregnancyToolAPI.ANTENATAL_CARE_DELETE_IMAGE.getMethod(), new HttpParams(params), ResultV2DO.class);
            // True when unwrapping the parsed response yields a non-null value; any exception
            // gives false.
            return HttpResultUtils.unwrapResult(result) != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public List<AntenatalCareUserDataDO> refreshRecords(long userId, Calendar lastPeriod) {
        // Resets every record to unmarked, with its check time cleared, the default reminder and
        // an upload flag, then replaces the user's rows. Returns the in-memory list, which is null
        // only if getUserRecords returned null.
        List<AntenatalCareUserDataDO> dataList = getUserRecords(userId, lastPeriod);
        if (dataList != null) {
            for (AntenatalCareUserDataDO ado : dataList) {
                ado.setUserId(userId);
                ado.setHasUpload(false);
                ado.setIs_mark(false);
                resetRemindDefaults(ado, lastPeriod);
            }
            saveRecords(dataList, false);
        }
        return dataList;
    }

    /**
     * Locks on this instance, not on the class lock; the getUserRecords and saveRecords calls
     * inside still take that class lock. Does nothing when the list fetch fails.
     */
    private synchronized void syncListFromServer(HttpHelper http, Calendar lastPeriod, long userId) {
        List<AntenatalCareListItemDO> serverRecords = fetchCheckList(http, userId);
        if (serverRecords != null) {
            // 按照gcid从小到大排序
            Collections.sort(serverRecords, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareByGcid((AntenatalCareListItemDO) lhs, (AntenatalCareListItemDO) rhs);
                }

                public int compareByGcid(AntenatalCareListItemDO lhs, AntenatalCareListItemDO rhs) {
                    return lhs.getGcid() - rhs.getGcid();
                }
            });
            //与用户数据合并
            List<AntenatalCareUserDataDO> userDataList = getUserRecords(userId, lastPeriod);
            // Only the shorter of the two lists is merged: extra local rows keep their values and
            // extra server items are ignored. Items are paired by position, not by matching gcid
            // values.
            int size = userDataList.size() > serverRecords.size() ? serverRecords.size() : userDataList.size();
            for (int i = 0; i < size; i++) {
                AntenatalCareListItemDO desc = serverRecords.get(i);
                AntenatalCareUserDataDO localData = userDataList.get(i);
                localData.setIs_mark(desc.getIs_mark());
                localData.setHas_photo(desc.getHas_photo());
                localData.setBrief(desc.getBrief());
                localData.setWeek_focus(desc.getWeek_focus());
                localData.setIndex_content(desc.getIndex_content());
                localData.setGravidity_day_str(desc.getGravidity_day_str());
                localData.setGravidity_day_end(desc.getGravidity_day_end());
                localData.setCheck_point(desc.getCheck_point());
                localData.setCheck_name(desc.getCheck_name());
                // The gcid is taken from the server item, so the local row's gcid follows its
                // position in the sorted server list.
                localData.setGcid(desc.getGcid());
                // 有待上传的修改信息则不更新
                if (localData.getHasUpload() && desc.getGravidity_check_time() != 0L) {
                    localData.setGravidity_check_time(desc.getGravidity_check_time());
                }
                // 当为未检查
                if (desc.getGravidity_check_time() == 0) {
                    resetRemindDefaults(localData, lastPeriod);
                }
            }
            // Replaces all of the user's rows with the merged list.
            saveRecords(userDataList, false);
        }

    }

    /**
     * A plain read that never fills missing rows and applies no ordering.
     */
    public List<AntenatalCareUserDataDO> getAllRecords(long userId) {
        return database.query(AntenatalCareUserDataDO.class,
                SqlSelector.from(AntenatalCareUserDataDO.class)
                        .where("userId", "=", userId));
    }

    /**
     * 获取指定时间之后两天内的产检记录
     */
    public AntenatalCareUserDataDO getCurrentRecord(final Calendar lastPeriod, long checkedTime, long userId) {
        // The list from getUserRecords is sorted in place by computed check time, with ties broken
        // by gcid.
        List<AntenatalCareUserDataDO> recordList = getUserRecords(userId, lastPeriod);
        final List<Integer> checkDays = getCheckDays();
        // 检查时间升序排列
        Collections.sort(recordList, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByCheckTime((AntenatalCareUserDataDO) lhs, (AntenatalCareUserDataDO) rhs);
            }

            public int compareByCheckTime(AntenatalCareUserDataDO lhs, AntenatalCareUserDataDO rhs) {
                long timeLhs = lhs.computeAntenatalCareTimeMs(lastPeriod, checkDays);
                long timeRhs = rhs.computeAntenatalCareTimeMs(lastPeriod, checkDays);
                if (timeLhs == timeRhs) {
                    // 对于产检时间相同的，以gcid为序
                    return lhs.getGcid() - rhs.getGcid();
                } else {
                    // Compared rather than subtracted, because the difference of two millisecond
                    // times can exceed the int range.
                    return timeLhs > timeRhs ? 1 : -1;
                }
            }
        });
        int in = -1;
        for (int i = 0; i < recordList.size(); i++) {
            AntenatalCareUserDataDO record = recordList.get(i);
            // Picks the first record, in time order, whose check time is at or after checkedTime.
            if (record.computeAntenatalCareTimeMs(lastPeriod, checkDays) - checkedTime >= 0) {
                in = i;
                break;
            }
        }
        if (in != -1) {
            // Compares day starts, so the window is two calendar days wide whatever the clock
            // time. A checkedTime on Monday at 15:00 matches a Wednesday check, whose day start is
            // 48 hours later, but not a Thursday one.
            long between = PregnancyCycleUtil.getInstance().toDayStartMillis(recordList.get(in).computeAntenatalCareTimeMs(lastPeriod, checkDays)) -
                    PregnancyCycleUtil.getInstance().toDayStartMillis(checkedTime);
            // The long literal keeps the product, 172,800,000 ms, in long arithmetic.
            boolean b = between <= 48L * 3600 * 1000;
            if (b) {
                return recordList.get(in);
            }
        }
        return null;
    }

    public Map<String, AntenatalCareHomeDO> getHomeCards(Context context, Calendar lastPeriod, long
            userId, boolean b) {
        int day = DateUtils2.daysBetweenCalendars(Calendar.getInstance(), lastPeriod);
        // day becomes 280 minus the day difference, so a difference of 100 gives day 180, which is
        // then matched against the cards' day ranges.
        day = (280 - day);
        Map<String, AntenatalCareHomeDO> cards = getHomeCardsForDays(context, day, lastPeriod, userId, b);
        // Each chosen card is filled from its stored record, found by gcid: content takes the week
        // focus. userDay is set only when a check time is stored and the computed day lies within
        // the record's range, else it is 0. Example: with range 140 to 160, a computed day of 150
        // and a stored time, userDay is 150.
        for (Map.Entry<String, AntenatalCareHomeDO> homeCard : cards.entrySet()) {
            AntenatalCareUserDataDO userRecord = getRecordByGcid(homeCard.getValue().getTime(), userId);
            if (userRecord != null) {
                homeCard.getValue().setContent(userRecord.getWeek_focus());
                int userDay = userRecord.computeAntenatalCareDay(lastPeriod, getCheckDays());
                // 检查了并且在检查当中
                if (userRecord.getGravidity_check_time() != 0 && userDay >= userRecord.getGravidity_day_str() && userDay <= userRecord.getGravidity_day_end()) {
                    // 显示到某天
                    homeCard.getValue().setUserDay(userDay);
                } else {
                    homeCard.getValue().setUserDay(0);
                }
            }
        }
        return cards;
    }

    public Map<String, AntenatalCareHomeDO> getHomeCardsForDays(Context context, int day, Calendar lastPeriod, long userId, boolean b) {
        // Returns at most two cards, under the keys first and next.
        List<AntenatalCareHomeDO> homeCards = buildHomeItems(context, lastPeriod, userId);
        Map<String, AntenatalCareHomeDO> dayCards = new HashMap<>();
        int size = homeCards.size();
        // The normal path runs when b is false or day is outside 28 to 91. Every card whose range
        // contains day becomes first, and the card after it becomes next. When ranges overlap the
        // last match wins, and if that match is the last card, a next entry set by an earlier
        // match stays in the map.
        if (!b || day < 28 || day > 91) {
            for (int i = 0; i < size; i++) {
                AntenatalCareHomeDO item = homeCards.get(i);
                // 最近两次产检
                if (item.getStartDay() <= day && day <= item.getEndDay()) {
                    dayCards.put("first", item);
                    int nextTime = i + 1;
                    if (nextTime < size) {
                        AntenatalCareHomeDO nextItem = homeCards.get(nextTime);
                        dayCards.put("next", nextItem);
                    }
                }
            }
        } else {
            // When b is true and day is in 28 to 91, the first two cards are returned whatever
            // their ranges.
            int first = 0;
            AntenatalCareHomeDO item = homeCards.get(first);
            if (28 <= day && day <= 280) {
                dayCards.put("first", item);
                if (first < size - 1) {
                    AntenatalCareHomeDO nextItem = homeCards.get(first + 1);
                    dayCards.put("next", nextItem);
                }
            }
        }
        return dayCards;
    }

    public Map<String, AntenatalCareHomeDO> buildHomeCards(Context context, Calendar lastPeriod, long
            userId) {
        DateUtils2.daysBetweenCalendars(Calendar.getInstance(), lastPeriod);
        // Like getHomeCards, but returns all 13 cards keyed by gcid as text, "1" to "13", each
        // filled from its stored record.
        List<AntenatalCareHomeDO> homeCards = buildHomeItems(context, lastPeriod, userId);
        Map<String, AntenatalCareHomeDO> dayCards = new HashMap<>();
        int size = homeCards.size();
        for (int i = 0; i < size; i++) {
            AntenatalCareHomeDO item = homeCards.get(i);
            AntenatalCareUserDataDO userRecord = getRecordByGcid(item.getTime(), userId);
            if (userRecord != null) {
                item.setContent(userRecord.getWeek_focus());
                int userDay = userRecord.computeAntenatalCareDay(lastPeriod, getCheckDays());
                // 检查了并且在检查当中
                if (userRecord.getGravidity_check_time() != 0 && userDay >= userRecord.getGravidity_day_str() && userDay <= userRecord.getGravidity_day_end()) {
                    // 显示到某天
                    item.setUserDay(userDay);
                } else {
                    item.setUserDay(0);
                }
            }
            dayCards.put(String.valueOf(item.getTime()), item);
        }
        return dayCards;
    }

    /**
     * 构造13次产检
     */
    private List<AntenatalCareHomeDO> buildHomeItems(Context context, Calendar lastPeriod, long userId) {
        // Reads positions 0 to 12 of the user's list, so it needs at least 13 records;
        // getUserRecords provides them when fewer are stored. A card's time is its gcid, i + 1,
        // and its suggestDay is the matching checkDays entry.
        List<AntenatalCareUserDataDO> userDatas = getUserRecords(userId, lastPeriod);
        List<AntenatalCareHomeDO> homeCards = new ArrayList<>();
        List<Integer> checkDays = getCheckDays();
        for (int i = 0; i < 13; i++) {
            AntenatalCareHomeDO homeCard = new AntenatalCareHomeDO();
            homeCard.setTime(i + 1);
            homeCard.setStartDay(userDatas.get(i).getGravidity_day_str());
            homeCard.setEndDay(userDatas.get(i).getGravidity_day_end());
            homeCard.setBrief(userDatas.get(i).getBrief());
            homeCard.setSuggestDay(checkDays.get(i));
            homeCards.add(homeCard);
        }
        return homeCards;
    }

    public AntenatalCareUserDataDO getRecordByGcid(int indexId, long userId) {
        // Loads one row by userId and gcid and expands its JSON text columns into list fields on
        // the object, using an empty list when a column is blank. Returns null when no row exists.
        AntenatalCareUserDataDO userData = database.queryEntity(AntenatalCareUserDataDO.class, SqlSelector.from(AntenatalCareUserDataDO.class)
                .where("userId", "=", userId).and("gcid", "=", indexId));
        if (userData != null) {
            if (!TextUtils.isEmpty(userData.getCheck_photosList())) {
                List<String> check_photos = JSONArray.parseArray(userData.getCheck_photosList(), String.class);
                userData.setCheck_photos(check_photos);
            } else {
                userData.setCheck_photos(new ArrayList<String>());
            }
            if (!TextUtils.isEmpty(userData.getB_scan_info())) {
                List<BScanDO> b_scan_info = JSONArray.parseArray(userData.getB_scan_info(), BScanDO.class);
                userData.setbScanDOList(b_scan_info);
            } else {
                userData.setbScanDOList(new ArrayList<BScanDO>());
            }
            if (!TextUtils.isEmpty(userData.getCheckItemDoListJsonString())) {
                List<AntenatalCareCheckItemDo> checkItemDoList = JSONArray.parseArray(userData.getCheckItemDoListJsonString(), AntenatalCareCheckItemDo.class);
                userData.setCheckItemDoList(checkItemDoList);
            }else {
                userData.setCheckItemDoList(new ArrayList<AntenatalCareCheckItemDo>());
            }
            if (!TextUtils.isEmpty(userData.getFaqDoListJsonString())) {
                List<AntenatalCareFaqDo> antenatalCareFaqDoList = JSONArray.parseArray(userData.getFaqDoListJsonString(), AntenatalCareFaqDo.class);
                userData.setFaqDoList(antenatalCareFaqDoList);
            } else {
                userData.setFaqDoList(new ArrayList<AntenatalCareFaqDo>());
            }
        }
        return userData;
    }

    /**
     * 获取产检列表
     */
    public List<AntenatalCareListItemDO> fetchCheckList(HttpHelper http, long userId) {
        // Returns null when the request fails or is unsuccessful; on success it parses the data
        // array of the response body. The A/B flag picks which list URL is called.
        List<AntenatalCareListItemDO> rtn = null;
        Map<String, String> params = new HashMap<>();
        try {
            PregnancyToolAPI api = AntenatalCareAbTestManager.getInstance().isEnabled() ? PregnancyToolAPI.NEW_ANTENATAL_CARE_LIST : PregnancyToolAPI.ANTENATAL_CARE_LIST;
            HttpResult result = requestWithoutParse(http, api.getUrl(), PregnancyToolAPI.ANTENATAL_CARE_LIST.getMethod(), new HttpParams(params));
            if (result != null && result.isSuccess()) {
                JSONObject jsonObject = new JSONObject(result.getResult().toString());
                rtn = JSONArray.parseArray(jsonObject.getJSONArray("data").toString(), AntenatalCareListItemDO.class);
            }
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (com.oblatia.sdk.common.http.exception.ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rtn;
    }

    /**
     * Moves day back by againstDays and sets the given hour and minute with zero seconds. Example:
     * againstDays 1, hour 10 and minute 0 give 10:00 on the previous day.
     */
    public long getDayTimeMs(long day, int againstDays, int hour, int minute) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(day);
        ca.add(Calendar.DAY_OF_YEAR, -againstDays);
        ca.set(Calendar.HOUR_OF_DAY, hour);
        ca.set(Calendar.MINUTE, minute);
        ca.set(Calendar.SECOND, 0);
        return ca.getTimeInMillis();
    }

    /**
     * 标记为已检查
     */
    public AntenatalCareUserDataDO markCheckedAt(int indexId, long time, long userId, Calendar lastPeriod) {
        // Stores the check time in seconds from the given milliseconds, flags the row for upload
        // and writes every column. Returns null without writing when no row has that gcid.
        AntenatalCareUserDataDO userData = getRecordByGcid(indexId, userId);
        if (userData != null) {
            userData.setHasUpload(false);
            userData.setGravidity_check_time(time / 1000);
            database.update(userData);
        }
        return userData;
    }


    /**
     * 产检详情
     */
    public AntenatalCareUserDataDO fetchRecordDetail(HttpHelper http, int indexId, long userId, Calendar lastPeriod) {
        Map<String, String> params = new HashMap<>();
        // Both detail endpoints get this gcid parameter; the old one also gets gravidity_week
        // below.
        params.put("gcid", indexId + "");
        AntenatalCareUserDataDO userData = getRecordByGcid(indexId, userId);
        // Pending local edits are pushed first, without a full sync. If that push fails, the
        // stored row is returned and no detail request is made, so the server detail does not
        // overwrite the local changes.
        if (userData != null && !userData.getHasUpload()) {
            List<AntenatalCareUserDataDO> unUploadedList = new ArrayList<>();
            unUploadedList.add(userData);
            boolean bRtn = uploadAndSync(http, userId, lastPeriod, unUploadedList, false);
            if (!bRtn) {// 同步失败，返回数据库的
                return userData;
            }
        }
        try {
            if (AntenatalCareAbTestManager.getInstance().isEnabled()) {
                HttpResult<ResultV2DO> resultV2DO = requestWithinParseJson(http, PregnancyToolAPI.ANTENATAL_CARE_NEW_DETAIL
                        .getUrl(), PregnancyToolAPI.ANTENATAL_CARE_NEW_DETAIL.getMethod(), new HttpParams(params), ResultV2DO.class);
                HttpResult<AntenatalCareNewDetailDO> httpResult = HttpResultUtils.unwrapObject(resultV2DO,
                        AntenatalCareNewDetailDO.class);
                if (HttpResultUtils.isSuccessful(httpResult)) {
                    AntenatalCareNewDetailDO newDetail = httpResult.getResult();
                    applyNewDetail(indexId, userId, newDetail, lastPeriod);
                }
            } else {
                // Sets the week for the old endpoint. With no row, or a computed day of 0, it
                // comes from the table, so gcid 7 gives 224 / 7 = 32; otherwise it is the computed
                // day divided by 7, so day 230 also gives 32. The table fallback needs indexId
                // between 1 and 13.
                int userDay = userData != null ? userData.computeAntenatalCareDay(lastPeriod, getCheckDays()) : 0;
                if (userData == null || userDay == 0) { // 如果没有加载过UserData
                    List<Integer> checkDays = getCheckDays();
                    int week = checkDays.get(indexId - 1) / 7;
                    params.put("gravidity_week", "" + week);
                } else {
                    int week = userDay / 7; // 取整，故不用加1
                    params.put("gravidity_week", "" + week);
                }
                HttpResult result = requestWithoutParse(http, PregnancyToolAPI.ANTENATAL_CARE_DETAIL.getUrl(),
                        PregnancyToolAPI.ANTENATAL_CARE_DETAIL.getMethod(), new HttpParams(params));
                if (result != null && result.isSuccess()) {
                    JSONObject jsonObject = new JSONObject(result.getResult().toString());
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    if (dataObject != null) {
                        AntenatalCareDetailDO  careDetailDO = com.alibaba.fastjson.JSONObject.parseObject(
                                dataObject.toString(), AntenatalCareDetailDO.class);
                        applyDetail(indexId, userId, careDetailDO, lastPeriod);
                    }
                }
            }
        } catch (Exception e) {
            // Any request or parse failure is printed, and the stored row is returned unchanged.
            e.printStackTrace();
        }
        // Re-reads the row so the caller sees what applyDetail or applyNewDetail wrote, with its
        // JSON lists expanded.
        return getRecordByGcid(indexId, userId);
    }

    /**
     * Merges an old-style detail into the stored row. The mark comes from user_info. The server
     * check time is taken only when it is non-zero and the row has no pending edit. Photos and
     * B-scan data are replaced only when the server sent some, and the description fields only
     * when desc is present. The whole row is then updated.
     */
    private void applyDetail(int indexId, long userId, AntenatalCareDetailDO dataDO, Calendar lastPeriod) {
        if (dataDO != null) {
            AntenatalCareUserDataDO userData = getRecordByGcid(indexId, userId);
            // A missing row triggers getUserRecords to fill the set, and the row is then read
            // again.
            if (userData == null) {
                List<AntenatalCareUserDataDO> userDatas = getUserRecords(userId, lastPeriod);
                userData = userDatas.get(indexId - 1);
                userData = getRecordByGcid(indexId, userId);
            }
            AntenatalCareListItemDO desc = dataDO.getDesc();
            AntenatalCareUserInfoDO user_info = dataDO.getUser_info();
            if (user_info != null) {
                userData.setIs_mark(user_info.isIs_mark());
                // 如果详情数据中有值才进行更新，详情数据中没有值的则不进行更新
                if (user_info.getGravidity_check_time() != 0 && userData.getHasUpload()) {
                    userData.setGravidity_check_time(user_info.getGravidity_check_time());
                }
            }
            if (dataDO.getCheck_photos() != null && dataDO.getCheck_photos().size() > 0) {
                userData.setCheck_photosList(JSONArray.toJSONString(dataDO.getCheck_photos()));
            }
            if (desc != null) {
                userData.setName(desc.getCheck_name());
                userData.setWeek_focus(desc.getWeek_focus());
                userData.setGravidity_day_str(desc.getGravidity_day_str());
                userData.setGravidity_day_end(desc.getGravidity_day_end());
                userData.setCheck_desc(desc.getCheck_desc());
            }
            if (dataDO.getB_scan_info() != null && dataDO.getB_scan_info().size() > 0) {
                userData.setB_scan_info(JSONArray.toJSONString(dataDO.getB_scan_info()));
            }
            database.update(userData);
        }
    }

    /**
     * Follows the same merge rules as applyDetail for the new detail format. It also stores check
     * items and FAQs as JSON text, copies brief, day range and notice, and records the doctor URL.
     * detailPageDataVersion is set to 1 on every merge.
     */
    private void applyNewDetail(int indexId, long userId, AntenatalCareNewDetailDO dataDO, Calendar lastPeriod) {
        if (dataDO != null) {
            AntenatalCareUserDataDO userData = getRecordByGcid(indexId, userId);
            if (userData == null) {
                List<AntenatalCareUserDataDO> userDatas = getUserRecords(userId, lastPeriod);
                userData = userDatas.get(indexId - 1);
                userData = getRecordByGcid(indexId, userId);
            }
            AntenatalCareNewDetailDO.DescBean desc = dataDO.getDesc();
            AntenatalCareNewDetailDO.UserInfoBean user_info = dataDO.getUser_info();
            if (user_info != null) {
                userData.setIs_mark(user_info.isIs_mark());
                // 如果详情数据中有值才进行更新，详情数据中没有值的则不进行更新
                if (user_info.getGravidity_check_time() != 0 && userData.getHasUpload()) {
                    userData.setGravidity_check_time(user_info.getGravidity_check_time());
                }
            }
            if (dataDO.getCheck_photos() != null && dataDO.getCheck_photos().size() > 0) {
                userData.setCheck_photosList(JSONArray.toJSONString(dataDO.getCheck_photos()));
            }
            if (dataDO.getCheck_item() != null && dataDO.getCheck_item().size() > 0) {
                userData.setCheckItemDoListJsonString(JSONArray.toJSONString(dataDO.getCheck_item()));
            }
            if (dataDO.getFaq() != null && dataDO.getFaq().size() > 0) {
                userData.setFaqDoListJsonString(JSONArray.toJSONString(dataDO.getFaq()));
            }
            if (desc != null) {
                userData.setBrief(desc.getBrief());
                userData.setGravidity_day_str(desc.getGravidity_day_str());
                userData.setGravidity_day_end(desc.getGravidity_day_end());
                userData.setNotice(desc.getNotice());
            }
            userData.setDoctor_url(dataDO.getDoctor_url());
            userData.setDetailPageDataVersion(1);
            database.update(userData);
        }
    }

    /**
     * 重置提醒的默认值并清除检查时间
     */
    private void resetRemindDefaults(AntenatalCareUserDataDO item, Calendar lastPeriod) {
        // The defaults are a reminder one day before at 10:00. The check time is cleared to 0, so
        // the check counts as not done.
        item.setRemind_advance_hour(10);
        item.setRemind_advance_day(1);
        item.setRemind_advance_millis(0);
        item.setGravidity_check_time(0);
    }
}
