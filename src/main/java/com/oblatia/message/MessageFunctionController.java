package com.oblatia.message;

import android.os.Bundle;

import com.oblatia.framework.util.Base64Util;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.pushsdk.model.PeerModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageFunctionController {

    private static final String TAG = "MessageFunctionController";

    private static class SingletonHolder {
        static MessageFunctionController INSTANCE = new MessageFunctionController();
    }

    public static MessageFunctionController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private MessageFunctionController() {
    }

    @Deprecated
    public void initXiaomiPush(String appKey, String appId) {
        Bundle params = new Bundle();
        params.putString("xiaomi-appkey", appKey);
        params.putString("xiaomi-appid", appId);
        MessageController.getInstance().initialize(params);
    }

    public void initPush(Bundle params) {
        if (params == null) {
            return;
        }
        MessageController.getInstance().initialize(params);
    }

    /**
     * 不推荐使用
     *
     * @param appKey
     * @param appId
     */
    @Deprecated
    public void initLegacyPush(String host, String token, int pushType,
                               final String hostUrl, int configPort2, String appKey, String appId,
                               boolean loginStatus) {
        initXiaomiPush(appKey, appId);
    }

    public void addPeerMessages(List<HashMap<String, Object>> messages) {
        List<MessageAdapterModel> list = new ArrayList<>();
        for (HashMap<String, Object> messageMap : messages) {
            String message = (String) messageMap.get("json");
            boolean isMyChat = (Boolean) messageMap.get("isMyChat");
            int card_id = (Integer) messageMap.get("updates");
            String val = new String(Base64Util.encode(message.getBytes()));
            PeerModel peerModel = new PeerModel(message, val);
            MessageAdapterModel msg = new MessageAdapterModel(peerModel, isMyChat, false, null);
            msg.getMessageDO().setUserId(MessageController.getInstance().getUserIdOrVirtual());
            msg.getMessageDO().setUpdates(card_id);
            msg.getMessageDO().setMine(isMyChat);
            msg.getMessageDO().setType(201);
            list.add(msg);
        }
        MessageController.getInstance().saveMessageList(list, true);
    }

    public void addMessages(List<String> messages, boolean cacheToDB) {
        List<MessageAdapterModel> list = new ArrayList<>();
        for (String message : messages) {
            MessageAdapterModel msg = new MessageAdapterModel(new MessageDO(message));
            msg.getMessageDO().setUserId(MessageController.getInstance().getUserIdOrVirtual());
            list.add(msg);
        }
        if (list.size() > 0) {
            MessageController.getInstance().saveMessages(list, cacheToDB);
        }
    }
}
