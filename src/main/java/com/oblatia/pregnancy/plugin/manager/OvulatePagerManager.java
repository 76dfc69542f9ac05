/*
 * Stores ovulation test paper rows per user in local SQLite through the inherited baseDAO and
 * syncs them with the server. uploadChanges sorts the rows by needUploadState: state 0, or a row
 * with no server id, becomes an add; states 1 and 3 become updates; state 2 becomes a delete. It
 * posts one JSON payload, and on success cleanUploaded removes the state-2 rows and writes the
 * rest back. markForReupload and reassignUser set the state that the next upload reads. Every
 * query filters by userId, and some also exclude state 2 or pick out rows whose id is 999.
 */
package com.oblatia.pregnancy.plugin.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.OvulatePagerRemoteDO;
import com.oblatia.pregnancy.data.OvulatePaperDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.sdk.common.database.sqlite.SqlSelector;
import com.oblatia.sdk.common.database.sqlite.SqlWhere;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.common.http.FormBodyParams;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.core.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class OvulatePagerManager extends ToolBaseManager {

    // -------------------------------------------------------------------------
    // DB: pagers
    // -------------------------------------------------------------------------

    @Inject
    public OvulatePagerManager() {
    }

    /**
     * Returns this user's rows whose needUploadState is not 2, which is every row except those
     * queued for deletion.
     */
    public List<OvulatePaperDO> getPapersToUpload(long userId) {
        List<OvulatePaperDO> list = baseDAO.get().query(OvulatePaperDO.class,
                SqlSelector.from(OvulatePaperDO.class).where("userId", "=", Long.valueOf(userId)).and("needUploadState", "!=", "2"));
        return list;
    }

    /**
     * Selects by the isUpload flag rather than by needUploadState, so rows queued for deletion but
     * not yet sent are included.
     */
    public List<OvulatePaperDO> getUnuploadedPapers(long userId) {
        List<OvulatePaperDO> list = baseDAO.get().query(OvulatePaperDO.class,
                SqlSelector.from(OvulatePaperDO.class).where("userId", "=", Long.valueOf(userId)).and("isUpload", "=", false));
        return list;
    }

    /**
     * Matches shootTime exactly in milliseconds, so a row is found only by the very timestamp it
     * was saved with.
     */
    public List<OvulatePaperDO> getPapersByShootTime(long userId, long shootTime) {
        List<OvulatePaperDO> list = baseDAO.get().query(OvulatePaperDO.class,
                SqlSelector.from(OvulatePaperDO.class).where("userId", "=", Long.valueOf(userId)).and("shootTime", "=", Long.valueOf(shootTime)));
        return list;
    }

    /**
     * Returns this user's rows whose id equals 999; getNonSentinelPapers returns the rest of the
     * same user's rows.
     */
    public List<OvulatePaperDO> getSentinelPapers(long userId) {
        List<OvulatePaperDO> list = baseDAO.get().query(OvulatePaperDO.class,
                SqlSelector.from(OvulatePaperDO.class).where("userId", "=", Long.valueOf(userId)).and("id", "=", 999));
        return list;
    }

    public List<OvulatePaperDO> getNonSentinelPapers(long userId) {
        List<OvulatePaperDO> list = baseDAO.get().query(OvulatePaperDO.class,
                SqlSelector.from(OvulatePaperDO.class).where("userId", "=", Long.valueOf(userId)).and("id", "!=", 999));
        return list;
    }

    public void savePaper(OvulatePaperDO opdo) {
        baseDAO.get().insert(opdo);
    }

    public void saveAll(List<OvulatePaperDO> list) {
        baseDAO.get().insertAll(list);
    }

    public void saveOrUpdateAll(List<OvulatePaperDO> list) {
        baseDAO.get().insertOrUpdateAll(list);
    }

    /**
     * Writes only shootTime, localImageUrl and degree, so the upload flags and remote URL in the
     * table are left as they were.
     */
    public void updateLocalInfo(OvulatePaperDO opdo) {
        baseDAO.get().update(opdo, "shootTime", "localImageUrl", "degree");
    }

    /**
     * Used after a successful upload to persist isUpload and needUploadState; the id and remote
     * URL columns are not written.
     */
    public void updateAllPaperFields(List<OvulatePaperDO> list) {
        baseDAO.get().updateAll(list, "degree", "userId", "isUpload", "needUploadState", "localImageUrl", "shootTime");
    }

    /**
     * Writes the same columns as updateAllPaperFields plus id and remoteIamgeUrl.
     */
    public void updateAllWithRemoteUrl(List<OvulatePaperDO> list) {
        baseDAO.get().updateAll(list, "degree", "userId", "isUpload", "needUploadState", "localImageUrl", "shootTime", "id", "remoteIamgeUrl");
    }

    public void updatePaperFields(OvulatePaperDO opdo) {
        baseDAO.get().update(opdo, "degree", "userId", "isUpload", "needUploadState", "localImageUrl", "remoteIamgeUrl", "shootTime");
    }

    public void updateRemoteUrl(OvulatePaperDO opdo) {
        baseDAO.get().update(opdo, "remoteIamgeUrl");
    }

    public void deleteByUser(long userId) {
        baseDAO.get().delete(OvulatePaperDO.class, SqlWhere.where("userId", "=", Long.valueOf(userId)));
    }

    /**
     * Clears this user's rows except those with id 999.
     */
    public void deleteNonSentinelByUser(long userId) {
        baseDAO.get().delete(OvulatePaperDO.class, SqlWhere.where("userId", "=", Long.valueOf(userId)).and("id", "!=", 999));
    }

    /**
     * Removes only rows that match all three conditions: this user, this exact shootTime and id
     * 999.
     */
    public void deleteSentinelByShootTime(long userId, long shootTime) {
        baseDAO.get().delete(OvulatePaperDO.class, SqlWhere.where("userId", "=", Long.valueOf(userId)).and("shootTime", "=", Long.valueOf(shootTime)).and("id", "=", 999));
    }

    public void deletePaper(OvulatePaperDO opdo) {
        baseDAO.get().delete(opdo);
    }

    public void deletePapers(List<OvulatePaperDO> list) {
        baseDAO.get().deleteAll(list);
    }

    /**
     * Both ends of the range are inclusive. Returns the list as fastjson text, "[]" when nothing
     * matches, and an empty string only if the query yields null.
     */
    public String getPapersJson(long userId, long startTime, long endTime) {
        List<OvulatePaperDO> list = baseDAO.get().query(OvulatePaperDO.class,
                SqlSelector.from(OvulatePaperDO.class).where("userId", "=", Long.valueOf(userId))
                        .and("shootTime", ">=", Long.valueOf(startTime))
                        .and("shootTime", "<=", Long.valueOf(endTime)));
        if (list != null) {
            return JSON.toJSONString(list);
        }
        return "";
    }

    /**
     * Unlike getPapersJson, endTime is exclusive here, so the range from one midnight to the next
     * counts a single day without the second midnight.
     */
    public int countPapersInRange(long userId, long startTime, long endTime) {
        List<OvulatePaperDO> list = baseDAO.get().query(OvulatePaperDO.class,
                SqlSelector.from(OvulatePaperDO.class).where("userId", "=", Long.valueOf(userId))
                        .and("shootTime", ">=", Long.valueOf(startTime))
                        .and("shootTime", "<", Long.valueOf(endTime)));
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Returns this user's rows shot from 00:00:00.000 to 23:59:59.999 of the calendar's day, in
     * the calendar's time zone. The Calendar passed in is modified and left at the end of that
     * day.
     */
    public List<OvulatePaperDO> getPapersOfDay(long userId, Calendar calendar) {
        List<OvulatePaperDO> list;
        LogUtil.e("Jayuchou", "==== init Time = " + calendar.toString());
        // Fields 11 to 14 are Calendar.HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so zeroing
        // them moves the calendar to the start of its day.
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        long startTime = calendar.getTimeInMillis();
        LogUtil.e("Jayuchou", "==== startTime = " + calendar.toString());
        // Setting the same fields to their maxima gives the last millisecond of the day, so the
        // inclusive <= bound covers the whole day.
        calendar.set(11, 23);
        calendar.set(12, 59);
        calendar.set(13, 59);
        calendar.set(14, 999);
        long endTime = calendar.getTimeInMillis();
        LogUtil.e("Jayuchou", "==== endTime = " + calendar.toString());
        list = baseDAO.get().query(OvulatePaperDO.class,
                SqlSelector.from(OvulatePaperDO.class).where("userId", "=", Long.valueOf(userId))
                        .and("shootTime", ">=", Long.valueOf(startTime))
                        .and("shootTime", "<=", Long.valueOf(endTime)));
        return list;
    }

    /**
     * Returns true when a row not queued for deletion exists at exactly this shootTime. Note that
     * shootTime comes first in the argument order, before userId.
     */
    public boolean hasPaperAt(long shootTime, long userId) {
        OvulatePaperDO result = baseDAO.get().queryEntity(OvulatePaperDO.class,
                SqlSelector.from(OvulatePaperDO.class).where("userId", "=", Long.valueOf(userId))
                        .and("shootTime", "=", Long.valueOf(shootTime))
                        .and("needUploadState", "!=", 2));
        return result != null;
    }

    public OvulatePaperDO getPaperAt(long shootTime, long userId) {
        return baseDAO.get().queryEntity(OvulatePaperDO.class,
                SqlSelector.from(OvulatePaperDO.class).where("userId", "=", Long.valueOf(userId))
                        .and("shootTime", "=", Long.valueOf(shootTime))
                        .and("needUploadState", "!=", 2));
    }

    // -------------------------------------------------------------------------
    // Network: fetch & upload
    // -------------------------------------------------------------------------

    public HttpResult fetchRemotePapers(HttpHelper helper) {
        HttpResult result = null;
        try {
            // No parameters are sent, and the body comes back unparsed for the caller. Any HTTP,
            // parse or I/O exception is printed and the method returns null.
            result = requestWithoutParse(helper,
                    PregnancyToolAPI.OVULATEPAGER_GET.getUrl(),
                    PregnancyToolAPI.OVULATEPAGER_GET.getMethod(), null);
            LogUtil.e("Jayuchou", "==== 请求得到的数据 = " + (String) result.getResult());
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult requestLhAnalysis(HttpHelper helper, String imgPath) {
        HttpResult result = null;
        try {
            Map<String, String> params = new HashMap<>();
            // The image path is sent under the key src. Every exception is caught, so a failure
            // shows up only as a null result.
            params.put("src", imgPath);
            result = requestWithoutParse(helper,
                    PregnancyToolAPI.OVULATEPAGER_LH.getUrl(),
                    PregnancyToolAPI.OVULATEPAGER_LH.getMethod(), new HttpParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null without sending anything when the list is null or empty, or when no row
     * produces an entry. Otherwise it returns the HttpResult, which may still report failure.
     */
    public HttpResult uploadChanges(HttpHelper helper, List<OvulatePaperDO> papers) {
        HttpResult result = null;
        if (papers == null || papers.isEmpty()) {
            return null;
        }

        List<OvulatePagerRemoteDO> addList = new ArrayList<>();
        List<OvulatePagerRemoteDO> modifyList = new ArrayList<>();
        List<OvulatePagerRemoteDO> deleteList = new ArrayList<>();

        // For example, a row with id 0 and state 1 becomes an add, and id 42 with state 3 becomes
        // an update. Id 42 with state 2 becomes a delete, while id 0 with state 2 matches no
        // branch and is not sent.
        for (int i = 0; i < papers.size(); i++) {
            OvulatePaperDO paper = papers.get(i);
            // Set only on the in-memory object; it reaches the table through cleanUploaded after a
            // successful response.
            paper.setIsUpload(true);
            OvulatePagerRemoteDO remoteItem = new OvulatePagerRemoteDO();

            // A row without a server id (0) is sent as an add unless it is pending deletion, since
            // the server cannot update or delete it.
            if (paper.getNeedUploadState() != 2 && (paper.getNeedUploadState() == 0 || paper.getId() == 0)) {
                // New item - add to list
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(paper.getShootTime());
                remoteItem.setTime(DateUtils2.formatByStyle(cal, 0));
                remoteItem.setImg(paper.getRemoteIamgeUrl());
                // A degree of -1 is sent as label "2", and any other degree is sent as its own
                // number, so 1 becomes "1".
                remoteItem.setLabel(paper.getDegree() == -1 ? "2" : String.valueOf(paper.getDegree()));
                // An add missing its time, image URL or label is left out of the payload. Its row
                // stays in papers and is still written back with isUpload true on success.
                if (!TextUtils.isEmpty(remoteItem.getTime())
                        && !TextUtils.isEmpty(remoteItem.getImg())
                        && !TextUtils.isEmpty(remoteItem.getLabel())) {
                    addList.add(remoteItem);
                }
            } else if (paper.getId() != 0 && (paper.getNeedUploadState() == 1 || paper.getNeedUploadState() == 3)) {
                // Modified item
                remoteItem.setLabel(paper.getDegree() == -1 ? "2" : String.valueOf(paper.getDegree()));
                remoteItem.setId(String.valueOf(paper.getId()));
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(paper.getShootTime());
                remoteItem.setTime(DateUtils2.formatByStyle(cal, 0));
                remoteItem.setImg(paper.getRemoteIamgeUrl());
                modifyList.add(remoteItem);
            } else if (paper.getId() != 0 && paper.getNeedUploadState() == 2) {
                // Deleted item
                remoteItem.setId(String.valueOf(paper.getId()));
                // A delete carries only the server id.
                deleteList.add(remoteItem);
            }
        }

        if (addList.size() == 0 && modifyList.size() == 0 && deleteList.size() == 0) {
            return null;
        }

        // Empty lists are left out, so the JSON holds only those of the keys add, update and
        // delete that have entries.
        JSONObject payload = new JSONObject();
        if (addList.size() != 0) {
            payload.put("add", addList);
        }
        if (modifyList.size() != 0) {
            payload.put("update", modifyList);
        }
        if (deleteList.size() != 0) {
            payload.put("delete", deleteList);
        }

        try {
            LogUtil.e("Jayuchou", "==== 上传数据 = " + payload.toString());
            // The whole payload text is posted as the form body.
            result = requestWithoutParse(helper,
                    PregnancyToolAPI.OVULATEPAGER_EDITOR.getUrl(),
                    PregnancyToolAPI.OVULATEPAGER_EDITOR.getMethod(),
                    new FormBodyParams(payload.toString(), null));
            if (result != null && result.isSuccess()) {
                LogUtil.e("Jayuchou", "==== 接口上传成功 ====");
                // Local rows are pruned and written back only after the server reports success. On
                // failure or an exception nothing is persisted, so the table keeps the rows as
                // they were.
                cleanUploaded(papers);
            } else {
                LogUtil.e("Jayuchou", "==== 接口上传失败 ====");
            }
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Deletes state-2 rows from the table and also removes them from the caller's list. It then
     * writes the remaining rows back with updateAllPaperFields, including isUpload true, with
     * needUploadState stored as it stands rather than reset.
     */
    private void cleanUploaded(List<OvulatePaperDO> papers) {
        List<OvulatePaperDO> toDelete = new ArrayList<>();
        for (OvulatePaperDO paper : papers) {
            if (paper.getNeedUploadState() == 2) {
                toDelete.add(paper);
            }
        }
        if (!toDelete.isEmpty()) {
            deletePapers(toDelete);
            papers.removeAll(toDelete);
        }
        updateAllPaperFields(papers);
    }

    /**
     * State 1 makes the next uploadChanges send the row as an update if it has a server id, or as
     * an add while its id is 0. Only degree and the two flags are written.
     */
    public void markForReupload(OvulatePaperDO paper) {
        paper.setNeedUploadState(1);
        paper.setIsUpload(false);
        baseDAO.get().update(paper, "degree", "needUploadState", "isUpload");
    }

    /**
     * Moves all rows not pending deletion to the new user and resets them to state 0, so each is
     * sent as an add on the next upload. Does nothing when the old user has no rows.
     */
    public void reassignUser(long oldUserId, long newUserId) {
        // This query only checks that the old user has any rows; the update below applies by
        // condition, not row by row.
        List<OvulatePaperDO> papers = baseDAO.get().query(OvulatePaperDO.class,
                SqlSelector.from(OvulatePaperDO.class).where("userId", "=", Long.valueOf(oldUserId)));
        if (papers == null || papers.size() <= 0) {
            return;
        }
        // Only the three named fields of this blank object are written to every matching row, so
        // other columns keep their values.
        OvulatePaperDO patch = new OvulatePaperDO();
        patch.setUserId(newUserId);
        patch.setNeedUploadState(0);
        patch.setIsUpload(false);
        baseDAO.get().update(patch,
                SqlWhere.where("userId", "=", Long.valueOf(oldUserId)).and("needUploadState", "!=", 2),
                "userId", "isUpload", "needUploadState");
    }
}
