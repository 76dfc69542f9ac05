package com.oblatia.message.db;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.common.DatabaseManager;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.period.base.model.PeriodConstants;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.sqlite.SqlSelector;
import com.oblatia.sdk.common.database.sqlite.SqlWhere;

import java.util.ArrayList;
import java.util.List;

/**
 * The message list's table ({@link MessageDO} rows) in the message module's database: rows of a
 * user, of a type, read or unread (updates above 0), and the writes the controllers make. Writes
 * answer whether they changed a row.
 */
public class MessageDBManager {

    static final String DB_NAME = "message";
    static final int DB_VERSION = 1;

    private final BaseDAO dao;

    public MessageDBManager() {
        dao = new DatabaseManager(AppContext.getContext(), DB_NAME, DB_VERSION).createDao();
    }

    public boolean addMessage(MessageDO message) {
        return message != null && dao.insert(message) > 0;
    }

    public boolean addMessageAll(List<MessageDO> messages) {
        return messages != null && !messages.isEmpty() && dao.insertAll(messages) > 0;
    }

    public boolean updateMessage(MessageDO message) {
        return message != null && dao.update(message) > 0;
    }

    public boolean updateMessageList(List<MessageDO> messages) {
        return messages != null && !messages.isEmpty() && dao.updateAll(messages) > 0;
    }

    public boolean deleteMessage(MessageDO message) {
        return message != null && dao.delete(message) > 0;
    }

    public boolean deleteMessageList(List<MessageDO> messages) {
        return messages != null && !messages.isEmpty() && dao.deleteAll(messages) > 0;
    }

    public boolean deleteMessageByType(int type, long userId) {
        return dao.delete(MessageDO.class, SqlWhere.where("type", "=", type).and("userId", "=", userId)) > 0;
    }

    /** Deletes the rows of a type that are (1) or are not (0) official-account chats. */
    public boolean deleteMessageByTypeAndPublicChat(int type, int publicChat) {
        return dao.delete(MessageDO.class, SqlWhere.where("type", "=", type).and("publicChat", "=", publicChat)) > 0;
    }

    public List<MessageDO> getMessageList(long userId) {
        return dao.query(MessageDO.class, SqlSelector.from(MessageDO.class).where("userId", "=", userId));
    }

    public List<MessageDO> getMessageListByType(long userId, int type) {
        return dao.query(MessageDO.class, SqlSelector.from(MessageDO.class)
                .where("userId", "=", userId).and("type", "=", type));
    }

    /** A user's rows of a type that still have unread updates. */
    public List<MessageDO> getMessageListByTypeUnread(long userId, int type) {
        return dao.query(MessageDO.class, SqlSelector.from(MessageDO.class)
                .where("userId", "=", userId).and("type", "=", type).and("updates", ">", 0));
    }

    /** The rows of a type, of any user, whose updates are all read. */
    public List<MessageDO> getMessageListByTypeRead(int type) {
        return dao.query(MessageDO.class, SqlSelector.from(MessageDO.class)
                .where("type", "=", type).and("updates", "=", 0));
    }

    public MessageDO getMessageBySn(String sn) {
        if (sn == null) {
            return null;
        }
        return dao.queryEntity(MessageDO.class, SqlSelector.from(MessageDO.class).where("sn", "=", sn));
    }

    /**
     * Puts the news's latest reply (its message, Base64 of the json) into the news-reply rows of
     * that news, keeping their unread count.
     */
    public void upDataFromReplyNews(int newsId, String originalData) {
        List<MessageDO> rows = getReplyNewsRows(newsId);
        for (MessageDO row : rows) {
            row.setOriginalData(originalData);
        }
        updateMessageList(rows);
    }

    /** Deletes the news-reply rows of that news (its replies are gone). */
    public void delDataFromReplyNews(int newsId) {
        deleteMessageList(getReplyNewsRows(newsId));
    }

    private List<MessageDO> getReplyNewsRows(int newsId) {
        List<MessageDO> rows = new ArrayList<>();
        List<MessageDO> all = dao.query(MessageDO.class, SqlSelector.from(MessageDO.class)
                .where("type", "=", PeriodConstants.TYPE_NEWS_REPLY));
        for (MessageDO row : all) {
            if (new MessageAdapterModel(row).getNews_id() == newsId) {
                rows.add(row);
            }
        }
        return rows;
    }
}
