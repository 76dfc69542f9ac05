package com.oblatia.seeyoubaby.message.db;

import android.text.TextUtils;

import com.oblatia.app.common.util.DateUtils2;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.sqlite.SqlSelector;
import com.oblatia.sdk.common.database.sqlite.SqlWhere;
import com.oblatia.seeyoubaby.common.model.IndexCheck;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The theme message table of the current user: one row per theme id and theme type, written
 * when messages are synced or pushed, read by the message tab. Each change of the list is
 * announced with an IndexCheck event.
 */
public class BabyMessageTableHelper {

    private final BaseDAO baseDAO;

    public static BabyMessageTableHelper getInstance() {
        return Holder.instance;
    }

    private BabyMessageTableHelper() {
        baseDAO = BabyMessageDaoFactory.getInstance().getBaseDao();
    }

    private long getUserId() {
        return FrameworkProxy.getInstance().getUserId();
    }

    public List<BabyMessageDo> selectAllMessage() {
        return baseDAO.query(BabyMessageDo.class, SqlSelector.select(BabyMessageDo.class).where("userId", "=", getUserId()));
    }

    /** The rows of one theme (a baby's id is its theme id). */
    public List<BabyMessageDo> selectMessage(int themeId) {
        return baseDAO.query(BabyMessageDo.class, SqlSelector.select(BabyMessageDo.class)
                .where("userId", "=", getUserId()).and("theme_id", "=", themeId));
    }

    public List<BabyMessageDo> selectMessageByThemeType(int themeType) {
        return baseDAO.query(BabyMessageDo.class, SqlSelector.select(BabyMessageDo.class)
                .where("userId", "=", getUserId()).and("theme_type", "=", themeType));
    }

    /** The newest row of a theme, or null. */
    public BabyMessageDo selectMessageWithNew(int themeId) {
        List<BabyMessageDo> list = selectMessage(themeId);
        if (list == null || list.isEmpty()) {
            return null;
        }
        BabyMessageDo newest = list.get(0);
        for (BabyMessageDo messageDo : list) {
            if (DateUtils2.parseToMillis(messageDo.getPublish_time()) > DateUtils2.parseToMillis(newest.getPublish_time())) {
                newest = messageDo;
            }
        }
        return newest;
    }

    /** Writes the message over the stored row of its theme id and type, or adds it. */
    public void insertOrUpdateMessage(BabyMessageDo messageDo) {
        save(messageDo);
        messageChange(1);
    }

    public void insertOrUpdateMessages(List<BabyMessageDo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (BabyMessageDo messageDo : list) {
            save(messageDo);
        }
        messageChange(1);
    }

    /**
     * Stores a service notice; unread marks it unread, and announce tells the list that it
     * changed.
     */
    public void insertOrUpdateNotifyMsg(BabyMessageDo messageDo, boolean unread, boolean announce) {
        if (unread) {
            messageDo.setUnRead(1);
        }
        save(messageDo);
        if (announce) {
            messageChange(1);
        }
    }

    private void save(BabyMessageDo messageDo) {
        if (messageDo == null) {
            return;
        }
        messageDo.setUserId(getUserId());
        BabyMessageDo stored = baseDAO.queryEntity(BabyMessageDo.class, SqlSelector.select(BabyMessageDo.class)
                .where("userId", "=", getUserId()).and("theme_id", "=", messageDo.getTheme_id())
                .and("theme_type", "=", messageDo.getTheme_type()));
        if (stored != null) {
            messageDo.setId(stored.getId());
            baseDAO.update(messageDo);
        } else {
            baseDAO.insert(messageDo);
        }
    }

    public void updateMessageRead(int themeId) {
        List<BabyMessageDo> list = selectMessage(themeId);
        if (list == null || list.isEmpty()) {
            return;
        }
        for (BabyMessageDo messageDo : list) {
            messageDo.setUnRead(0);
        }
        baseDAO.updateAll(list);
        messageChange(1);
    }

    public void deleteMessage(int themeId) {
        baseDAO.delete(BabyMessageDo.class, SqlWhere.where("userId", "=", getUserId()).and("theme_id", "=", themeId));
        messageChange(1);
    }

    public void deleteAllBabyMessage() {
        baseDAO.delete(BabyMessageDo.class, SqlWhere.where("userId", "=", getUserId()));
        messageChange(1);
    }

    /** Whether two publish times name the same moment. */
    public boolean isSameTime(String time, String other) {
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(other)) {
            return TextUtils.equals(time, other);
        }
        return time.equals(other) || DateUtils2.parseToMillis(time) == DateUtils2.parseToMillis(other);
    }

    /** Tells the message list (and the tab's badge) that the stored messages changed. */
    public void messageChange(int index) {
        EventBus.getDefault().post(new IndexCheck(index, true));
    }

    private static class Holder {
        static BabyMessageTableHelper instance = new BabyMessageTableHelper();
    }
}
