/*
 * Keeps each conversation in its own SQLite table, named from the session id with a "chat_"
 * prefix, so creating, reading, paging and dropping a conversation all go through the one name
 * built by table(). createChatTable must run before addChatModel, because the insert goes into the
 * session's table and fails when that table does not exist. The readers and updaters check
 * hasTable first and answer an empty list, 0 or false instead. Rows come back in rowid order, the
 * order SQLite numbered them as they were added. Every public method is synchronized on the
 * helper, so the private helpers never run alongside another call.
 */
package com.oblatia.message.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oblatia.pushsdk.model.ChatModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The private chats kept on the device: one table per conversation (its session id, the pair of
 * user ids), a row per message in the order it was stored.
 */
public class ChatDataBase extends SQLiteOpenHelper {
    private static final String DB_NAME = "chat_message.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_PREFIX = "chat_";
    /** Messages one look back in a conversation brings (getReceiveMsgList). */
    private static final int PAGE_SIZE = 20;

    /**
     * The database file is opened on the first getReadableDatabase or getWritableDatabase call,
     * not here; no cursor factory is passed.
     */
    public ChatDataBase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Nothing is created here: the tables are made per conversation by createChatTable when a
     * session needs one.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Quoting the name lets a session id that is no plain SQL identifier still form one table
     * name. Any double quote is dropped from the id so it cannot end that quoted name early; for
     * "abc" this gives chat_abc inside double quotes.
     */
    private static String table(String sessionId) {
        return "\"" + TABLE_PREFIX + sessionId.replace("\"", "") + "\"";
    }

    /**
     * IF NOT EXISTS lets this run each time a conversation is opened, leaving an existing table
     * and its rows as they are. The column list must match values() and read(), which name every
     * column.
     */
    public synchronized void createChatTable(String sessionId) {
        getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + table(sessionId)
                + " (sn TEXT, msg_id TEXT, msg_from TEXT, msg_to TEXT, msg_time TEXT, msg_status INTEGER,"
                + " session_id TEXT, content TEXT, media_type INTEGER, url TEXT, image_local_url TEXT,"
                + " image_file_name TEXT, is_gif INTEGER, from_name TEXT, from_avatar TEXT, to_name TEXT,"
                + " chat_type INTEGER, user_type INTEGER, isfake INTEGER, promotion TEXT, isSend INTEGER,"
                + " unread INTEGER, image_send_progress INTEGER, content_uri TEXT)");
    }

    /**
     * sqlite_master stores the name without the quotes that table() adds, so the bare prefix plus
     * id is compared here, bound as a parameter. A first row means the table exists.
     */
    private boolean hasTable(String sessionId) {
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{TABLE_PREFIX + sessionId});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * Maps every model field to its column except the row id, which SQLite assigns on insert.
     */
    private static ContentValues values(ChatModel model) {
        ContentValues values = new ContentValues();
        values.put("sn", model.sn);
        values.put("msg_id", model.msg_id);
        values.put("msg_from", model.msg_from);
        values.put("msg_to", model.msg_to);
        values.put("msg_time", model.msg_time);
        values.put("msg_status", model.msg_status);
        values.put("session_id", model.session_id);
        values.put("content", model.content);
        values.put("media_type", model.media_type);
        values.put("url", model.url);
        values.put("image_local_url", model.image_local_url);
        values.put("image_file_name", model.image_file_name);
        values.put("is_gif", model.isGif ? 1 : 0);
        values.put("from_name", model.from_name);
        values.put("from_avatar", model.from_avatar);
        values.put("to_name", model.to_name);
        values.put("chat_type", model.chat_type);
        values.put("user_type", model.user_type);
        values.put("isfake", model.isfake);
        values.put("promotion", model.promotion);
        values.put("isSend", model.isSend);
        values.put("unread", model.unread);
        values.put("image_send_progress", model.imageSendProgress);
        values.put("content_uri", model.content_uri);
        return values;
    }

    /**
     * Reads the rowid that query() selects along with every column. getColumnIndexOrThrow throws
     * when a column is absent, so the cursor must come from a query over rowid and the full table.
     * A stored is_gif of 1 gives true, and any other value gives false.
     */
    private static ChatModel read(Cursor cursor) {
        ChatModel model = new ChatModel();
        model.rowid = cursor.getInt(cursor.getColumnIndexOrThrow("rowid"));
        model.sn = cursor.getString(cursor.getColumnIndexOrThrow("sn"));
        model.msg_id = cursor.getString(cursor.getColumnIndexOrThrow("msg_id"));
        model.msg_from = cursor.getString(cursor.getColumnIndexOrThrow("msg_from"));
        model.msg_to = cursor.getString(cursor.getColumnIndexOrThrow("msg_to"));
        model.msg_time = cursor.getString(cursor.getColumnIndexOrThrow("msg_time"));
        model.msg_status = cursor.getInt(cursor.getColumnIndexOrThrow("msg_status"));
        model.session_id = cursor.getString(cursor.getColumnIndexOrThrow("session_id"));
        model.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
        model.media_type = cursor.getInt(cursor.getColumnIndexOrThrow("media_type"));
        model.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
        model.image_local_url = cursor.getString(cursor.getColumnIndexOrThrow("image_local_url"));
        model.image_file_name = cursor.getString(cursor.getColumnIndexOrThrow("image_file_name"));
        model.isGif = cursor.getInt(cursor.getColumnIndexOrThrow("is_gif")) == 1;
        model.from_name = cursor.getString(cursor.getColumnIndexOrThrow("from_name"));
        model.from_avatar = cursor.getString(cursor.getColumnIndexOrThrow("from_avatar"));
        model.to_name = cursor.getString(cursor.getColumnIndexOrThrow("to_name"));
        model.chat_type = cursor.getInt(cursor.getColumnIndexOrThrow("chat_type"));
        model.user_type = cursor.getInt(cursor.getColumnIndexOrThrow("user_type"));
        model.isfake = cursor.getInt(cursor.getColumnIndexOrThrow("isfake"));
        model.promotion = cursor.getString(cursor.getColumnIndexOrThrow("promotion"));
        model.isSend = cursor.getInt(cursor.getColumnIndexOrThrow("isSend"));
        model.unread = cursor.getInt(cursor.getColumnIndexOrThrow("unread"));
        model.imageSendProgress = cursor.getInt(cursor.getColumnIndexOrThrow("image_send_progress"));
        model.content_uri = cursor.getString(cursor.getColumnIndexOrThrow("content_uri"));
        return model;
    }

    /**
     * where and limit are spliced into the SQL text, while args fill its ? marks; order is "ASC"
     * or "DESC" on rowid. A missing table gives an empty list rather than an SQL error, and the
     * cursor is closed in finally even when read() throws.
     */
    private List<ChatModel> query(String sessionId, String where, String[] args, String order, String limit) {
        List<ChatModel> list = new ArrayList<>();
        if (!hasTable(sessionId)) {
            return list;
        }
        Cursor cursor = getReadableDatabase().rawQuery("SELECT rowid, * FROM " + table(sessionId)
                + (where == null ? "" : " WHERE " + where) + " ORDER BY rowid " + order
                + (limit == null ? "" : " LIMIT " + limit), args);
        try {
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Stores a message; its row id, or -1 when it could not be stored. */
    public synchronized long addChatModel(String sessionId, ChatModel model) {
        // Returns -1 when createChatTable has not yet made the session's table.
        return getWritableDatabase().insert(table(sessionId), null, values(model));
    }

    /**
     * String.valueOf turns a null sn into the text "null", so a null sn matches only rows holding
     * that text. The limit of "1" stops at the first match.
     */
    public synchronized boolean isExistBySn(String sessionId, String sn) {
        return hasTable(sessionId) && !query(sessionId, "sn = ?", new String[]{String.valueOf(sn)}, "ASC", "1").isEmpty();
    }

    /** Puts the server's answer for a sent message (its id, time, status, send state) on the stored row. */
    public synchronized int updateMsgStatus(String sessionId, ChatModel model) {
        if (!hasTable(sessionId)) {
            return 0;
        }
        ContentValues values = new ContentValues();
        values.put("msg_id", model.msg_id);
        values.put("msg_time", model.msg_time);
        values.put("msg_status", model.msg_status);
        values.put("isSend", model.isSend);
        // Every row with that sn is updated; the result is the count changed, 0 when no row has
        // the sn.
        return getWritableDatabase().update(table(sessionId), values, "sn = ?", new String[]{String.valueOf(model.sn)});
    }

    public synchronized int updateSendStatus(String sessionId, String sn, int isSend) {
        if (!hasTable(sessionId)) {
            return 0;
        }
        ContentValues values = new ContentValues();
        values.put("isSend", isSend);
        return getWritableDatabase().update(table(sessionId), values, "sn = ?", new String[]{String.valueOf(sn)});
    }

    /** Moves the user's messages in one send state to another (those still sending, at start, to failed). */
    public synchronized int updateSendStatus(String sessionId, long userId, int fromState, int toState) {
        if (!hasTable(sessionId)) {
            return 0;
        }
        ContentValues values = new ContentValues();
        values.put("isSend", toState);
        // userId is compared as text with msg_from, so user 7 matches rows whose msg_from is "7"
        // and whose isSend equals fromState; other users' rows keep their state.
        return getWritableDatabase().update(table(sessionId), values, "msg_from = ? AND isSend = ?",
                new String[]{String.valueOf(userId), String.valueOf(fromState)});
    }

    public synchronized int updateImageUploadProgress(String sessionId, String sn, int progress) {
        if (!hasTable(sessionId)) {
            return 0;
        }
        ContentValues values = new ContentValues();
        values.put("image_send_progress", progress);
        // The progress is stored as given, on every row with that sn.
        return getWritableDatabase().update(table(sessionId), values, "sn = ?", new String[]{String.valueOf(sn)});
    }

    public synchronized int getRecordCount(String sessionId) {
        if (!hasTable(sessionId)) {
            return 0;
        }
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + table(sessionId), null);
        try {
            // COUNT(*) always yields one row; the moveToFirst check still gives 0 if it did not.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** The session ids of every stored conversation. */
    public synchronized List<String> getAllFriendTable() {
        List<String> sessions = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT name FROM sqlite_master WHERE type = 'table' AND name LIKE ?", new String[]{TABLE_PREFIX + "%"});
        try {
            while (cursor.moveToNext()) {
                // substring drops the five characters of "chat_", so a table named chat_abc gives
                // the session id "abc".
                sessions.add(cursor.getString(0).substring(TABLE_PREFIX.length()));
            }
        } finally {
            cursor.close();
        }
        return sessions;
    }

    /** The whole conversation, in the order stored (newest first when asked). */
    public synchronized List<ChatModel> selectAllMsg(String sessionId, boolean newestFirst) {
        return query(sessionId, null, null, newestFirst ? "DESC" : "ASC", null);
    }

    /** The conversation's messages stored after the given time (all of them for 0), in order. */
    public synchronized List<ChatModel> getAllMsgList(String sessionId, String msgFrom, long sinceTime) {
        // A sinceTime of 0 or less returns the whole conversation, oldest first.
        if (sinceTime <= 0) {
            return selectAllMsg(sessionId, false);
        }
        // msg_time is stored as TEXT, so it is cast to INTEGER for a numeric test. With sinceTime
        // 1000, a row timed "999" is left out, though as text "999" would sort after "1000".
        return query(sessionId, "CAST(msg_time AS INTEGER) > ?", new String[]{String.valueOf(sinceTime)}, "ASC", null);
    }

    /**
     * One page of the earlier conversation: the messages stored before the given row (the newest
     * when it is 0), oldest first.
     */
    public synchronized List<ChatModel> getReceiveMsgList(String sessionId, String fromId, int beforeRowId) {
        // Takes the newest PAGE_SIZE rows before the given rowid, then reverses them. With
        // beforeRowId 45 and rows 1 to 44 present, the query gives 44 down to 25, and the page
        // reads 25 to 44. The next call passes 25, the rowid of the page's first message. Fewer
        // rows left give a shorter page, and an empty page means the start was reached.
        List<ChatModel> page = beforeRowId > 0
                ? query(sessionId, "rowid < ?", new String[]{String.valueOf(beforeRowId)}, "DESC", String.valueOf(PAGE_SIZE))
                : query(sessionId, null, null, "DESC", String.valueOf(PAGE_SIZE));
        java.util.Collections.reverse(page);
        return page;
    }

    /** Deletes a conversation. */
    public synchronized boolean deleteFriendMsg(String sessionId) {
        if (!hasTable(sessionId)) {
            return false;
        }
        // Dropping the table removes the session from getAllFriendTable, so a later addChatModel
        // for it needs createChatTable again.
        getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + table(sessionId));
        return true;
    }

    /**
     * SQLiteOpenHelper reopens the database on the next getReadableDatabase or getWritableDatabase
     * call, so later calls still work.
     */
    public synchronized void closeDB() {
        close();
    }
}
