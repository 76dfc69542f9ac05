package com.oblatia.message.db;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.common.DatabaseManager;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.sqlite.SqlSelector;
import com.oblatia.sdk.common.database.sqlite.SqlWhere;

import java.util.List;

import org.json.JSONObject;

/**
 * The replies to the user's news comments ({@link ReplyNewsDetailsDo}) in the message module's
 * database, by news, newest first.
 */
public class ReplyNewsTableUtil {

    private final BaseDAO dao;

    private ReplyNewsTableUtil() {
        dao = new DatabaseManager(AppContext.getContext(), MessageDBManager.DB_NAME, MessageDBManager.DB_VERSION).createDao();
    }

    public static ReplyNewsTableUtil getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        static final ReplyNewsTableUtil INSTANCE = new ReplyNewsTableUtil();
    }

    private static long userId() {
        return FrameworkProxy.getInstance().getUserId();
    }

    /** Stores the reply a push message (Base64 of its json) carries under "message". */
    public void insertReplyNews(String originalData) {
        try {
            JSONObject push = new JSONObject(new String(Base64Util.decodeBytes(originalData.getBytes())));
            JSONObject message = push.optJSONObject("message");
            if (message != null) {
                dao.insert(new ReplyNewsDetailsDo(userId(), push.optString("sn"), originalData, message));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<ReplyNewsDetailsDo> selectDatas(int newsId) {
        return dao.query(ReplyNewsDetailsDo.class, SqlSelector.from(ReplyNewsDetailsDo.class)
                .where("userId", "=", userId()).and("news_id", "=", newsId).orderBy("id", true));
    }

    public void updateIsRead(List<ReplyNewsDetailsDo> dos) {
        for (ReplyNewsDetailsDo item : dos) {
            item.setRead(true);
        }
        dao.updateAll(dos, "read");
    }

    /** Marks the replies that the push message with this sn brought as read. */
    public void updateIsRead(String sn) {
        updateIsRead(dao.query(ReplyNewsDetailsDo.class, SqlSelector.from(ReplyNewsDetailsDo.class)
                .where("userId", "=", userId()).and("sn", "=", sn)));
    }

    public void deleteData(int newsId) {
        dao.delete(ReplyNewsDetailsDo.class, SqlWhere.where("userId", "=", userId()).and("news_id", "=", newsId));
    }

    /** Deletes one reply to a reply; the count deleted. */
    public long deleteSub(int newsId, int subReviewId) {
        return dao.delete(ReplyNewsDetailsDo.class, SqlWhere.where("userId", "=", userId())
                .and("news_id", "=", newsId).and("sub_review_id", "=", subReviewId));
    }

    /** Deletes a comment's replies; the count deleted. */
    public long deleteReview(int newsId, int reviewId) {
        return dao.delete(ReplyNewsDetailsDo.class, SqlWhere.where("userId", "=", userId())
                .and("news_id", "=", newsId).and("review_id", "=", reviewId));
    }
}
