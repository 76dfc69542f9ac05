/*
 * Keeps the chat state for the current user: a ChatDataBase with one table per session, per-user
 * flags in a key-value store, an in-memory set of marked sessions, and HTTP calls for reporting,
 * friend actions and homepages. Most database methods first check MessageController's login state
 * and do nothing when logged out. Writes go to the table named by a session key, and the table is
 * created before the row is written. The HTTP methods return a new, empty HttpResult when building
 * or sending the request throws.
 */
package com.oblatia.message.ui.chat;

import android.content.Context;

import com.oblatia.app.common.config.UserManager;
import com.oblatia.app.common.util.SdkUtils;
import com.oblatia.app.common.util.SettingsCache;
import com.oblatia.app.common.util.SignatureUtils;
import com.oblatia.message.MessageController;
import com.oblatia.message.db.ChatDataBase;
import com.oblatia.period.base.manager.SeeyouManager;
import com.oblatia.pushsdk.model.ChatModel;
import com.oblatia.framework.storage.MMKVStore;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.MapParams;
import com.oblatia.sdk.common.http.TextBodyParams;
import com.oblatia.sdk.core.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class ChatManager extends SeeyouManager {
    private static final String TAG = "ChatManager";
    /**
     * Code here reads it through getChatDataBase, so a null field is rebuilt rather than
     * dereferenced.
     */
    private ChatDataBase chatDataBase;
    public static final String DATA_SAVER_PREF = "data_saver";
    /** 已标记的会话 */
    private HashMap<String, String> pendingSessions;
    private Context context;

    public ChatManager(Context context) {
        super(context);
        this.context = context;
        chatDataBase = new ChatDataBase(context);
    }


    /**
     * Rebuilds the database from the constructor's context when the field is null, so the result
     * is never null.
     */
    public ChatDataBase getChatDataBase() {
        if (chatDataBase == null) {
            chatDataBase = new ChatDataBase(context);
        }
        return chatDataBase;
    }

    /**
     * Closes the current database before opening a new one, using the UserManager context rather
     * than the constructor's.
     */
    public void reopenDB() {
        if (chatDataBase != null) {
            chatDataBase.closeDB();
        }
        chatDataBase = new ChatDataBase(UserManager.getInstance().getContext());
    }

    /**
     * The key joins the user id (or virtual id) and the pair. For user 42 and pair "abc" it is
     * "isShowChatHint42_abc", so the flag is per user and per conversation. A key that was never
     * set reads as false.
     */
    public boolean isChatHintShown(String pair) {
        return getPreference().getBoolean("isShowChatHint"+ MessageController.getInstance().getUserIdOrVirtual() + "_" + pair, false);
    }

    public void setChatHintShown(String pair) {
        getPreference().putBoolean("isShowChatHint"+MessageController.getInstance().getUserIdOrVirtual() + "_" + pair, true);
    }

    /**
     * The key is per user only and holds no pair, unlike the chat hint.
     */
    public boolean isChatTipShown() {
        return getPreference().getBoolean("isShowChatTip"+MessageController.getInstance().getUserIdOrVirtual(), false);
    }

    public void setChatTipShown() {
        getPreference().putBoolean("isShowChatTip"+MessageController.getInstance().getUserIdOrVirtual(), true);
    }

    public void addPendingSession(String pair) {
        if(pendingSessions == null){
            pendingSessions = new HashMap<String, String>();
        }
        pendingSessions.put(pair, pair);
    }

    /**
     * Returns false before the first addPendingSession, because the map does not exist yet.
     */
    public boolean isPendingSession(String pair) {
        if(pendingSessions != null){
            return pendingSessions.containsKey(pair);
        }else{
            return false;
        }
    }

    /**
     * 是否有聊天记录
     */
    public boolean hasChatRecord(String friendPairId) {
        // True only when the session's table has at least one row.
        return getChatDataBase() != null && getChatDataBase().getRecordCount(friendPairId) > 0;
    }

    /**
     * Creates the table first so the insert has a target. Unlike saveChatModel it does not look up
     * sn, so each call adds a row.
     */
    private void insertChatModel(String tableName,ChatModel model) {
        if (!MessageController.getInstance().isLoggedIn()) {
            return;
        }
        getChatDataBase().createChatTable(tableName);
        long id = getChatDataBase().addChatModel(tableName,model);
        LogUtil.info(TAG, "addChatModel 2:"+id+"model:"+model.toString());
    }
    /**
     * Works as an upsert keyed on sn within the session_id table. A model whose sn already exists
     * only has its status updated; otherwise a row is added. Exceptions are printed and swallowed,
     * so callers get no signal that the save failed.
     */
    public void saveChatModel(ChatModel model) {
        try {
            if(!MessageController.getInstance().isLoggedIn()){
                return;
            }
            getChatDataBase().createChatTable(model.session_id);
            if (getChatDataBase().isExistBySn(model.session_id, model.sn)) {
                updateChatModel(model.session_id, model);
            } else {
                long id = getChatDataBase().addChatModel(model.session_id, model);
                LogUtil.info(TAG, "addChatModel:" + id + "model:" + model.toString());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * 保存消息
     */
    public void saveChatModelList(List<ChatModel> modelList) {
        // Login is checked here and again for each model in insertChatModel. Each model goes to
        // the table named by its own session_id, so one list can span several sessions.
        if(!MessageController.getInstance().isLoggedIn()){
            return;
        }
        for (ChatModel model : modelList) {
            insertChatModel(model.session_id,model);
        }
        LogUtil.info(TAG, "addChatModelList:"+modelList.size());
    }

    /**
     * 更新一条消息的状态
     *
     * @param tableName
     *            消息对应的表
     * @param model
     *            要更新的消息
     */
    private void updateChatModel(String tableName,ChatModel model) {
        if(!MessageController.getInstance().isLoggedIn()){
            return;
        }
        getChatDataBase().updateMsgStatus(tableName, model);
    }

    /**
     * The table name comes from buildPairKey on sender and receiver, not from session_id as in
     * saveChatModel. The update reaches the stored row only if that key names the table the
     * message was saved in.
     */
    public void updateChatModelStatus(ChatModel model) {
        if(!MessageController.getInstance().isLoggedIn()){
            return;
        }
        String friendPairId = SdkUtils.buildPairKey(model.msg_from,model.msg_to);
        getChatDataBase().updateMsgStatus(friendPairId, model);

    }


    /**
     * 获取聊天好友的表
     */
    public List<String> getAllFriendTables(Context context) {
        // When logged out, callers get an empty list rather than null.
        if(!MessageController.getInstance().isLoggedIn()){
            return new ArrayList<String>();
        }
        List<String> tableList = getChatDataBase().getAllFriendTable();
        LogUtil.info(TAG, "tableList: "+tableList.size());
        for (int i = 0; i < tableList.size(); i++) {
            LogUtil.info("all table :" + i + ": " + tableList.get(i));
        }
        return tableList;
    }

    /**
     * 举报用户
     */
    public HttpResult reportUser(Context context, String uid, String content, int reason) {
        // This result is returned unchanged when building the JSON or the request throws.
        HttpResult result = new HttpResult();
        try {
            // The body is JSON holding the reported user as fuid, the free text as content and the
            // numeric reason code.
            JSONObject object = new JSONObject();
            object.put("fuid", uid);
            object.put("content", content);
            object.put("reason", reason);

            HttpHelper httpHelper = new HttpHelper();
            result = requestWithoutParse(httpHelper, ChatApi.chatReport.getUrl(), ChatApi.chatReport.getMethod(), new TextBodyParams(object.toString(), null));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public HttpResult requestFriendAction(Context context, int uid, int action) {
        HttpResult result = new HttpResult();
        try {
            // The signature is computed over the decimal uid, which is also sent as the text body.
            // With uid 123 and action ChatTypes.TYPE_TWO the query is "?sign=" plus the signature
            // plus "&do=cancel"; any other action sends only the sign.
            String shortSign = SignatureUtils.getShortSign(String.valueOf(uid));
            String query = "?sign=" + shortSign;
            if (action == ChatTypes.TYPE_TWO) {
                query += "&do=cancel";
            }

            HttpHelper httpHelper = new HttpHelper();
            TextBodyParams params = new TextBodyParams("" + uid, null);
            result = requestWithoutParse(httpHelper, ChatApi.userFriends.getUrl() + query, ChatApi.userFriends.getMethod(), params);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 获得用户主页
     *
     * @param uid       被查看的用户id
     */
    public HttpResult fetchUserHomepage(Context context, int uid) {
        HttpResult result = new HttpResult();
        try {
            // TreeMap keeps the keys sorted; only fuid is sent here.
            Map<String, String> params = new TreeMap<String, String>();
            params.put("fuid", String.valueOf(uid));
            HttpHelper httpHelper = new HttpHelper();
            MapParams mapParams = new MapParams(params);
            result = requestWithoutParse(httpHelper, ChatApi.userHomepage.getUrl(), ChatApi.userHomepage.getMethod(), mapParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * All the flag methods above read and write this one store, opened under DATA_SAVER_PREF.
     */
    private MMKVStore getPreference() {
        return SettingsCache.getInstance().getLoader(DATA_SAVER_PREF);
    }

}
