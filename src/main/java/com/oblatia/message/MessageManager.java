package com.oblatia.message;

import android.content.Context;

import com.oblatia.app.common.http.BizProtocolFactory;
import com.oblatia.message.db.MessageDBManager;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.endpoint.DataEndpoint;
import com.oblatia.message.helper.MessageSorter;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.period.base.model.PeriodConstants;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.TextBodyParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The message list's work behind MessageController: a push message from a vendor channel, the
 * list's rows as models, and the message module's requests (the message categories with their
 * bottom menus, the count of a type's notifications).
 */
public class MessageManager extends VelmefenManager {

    private final Context context;
    private BizProtocolFactory bizProtocol;

    public MessageManager(Context context) {
        this.context = context;
    }

    @Override
    public HttpParamsProvider getHttpBizProtocol() {
        if (bizProtocol == null) {
            bizProtocol = new BizProtocolFactory(context);
        }
        return BizProtocolFactory.create(context, bizProtocol.request());
    }

    /**
     * A message's arrival as a vendor channel's callback hands it on (PushWrapper's
     * onMessageReceived). A passed-through message is also broadcast by the same receiver, and
     * that intent (onIntentReceived, XiaomiProcessor) stores and shows it; a notification the
     * channel's SDK showed itself comes back as a click intent. Nothing more is done here.
     */
    public void handlePushMessage(PushMsgModel message) {
    }

    /** Marks the current user's rows read. */
    public void clearUnread() {
        MessageDBManager db = MessageController.getInstance().getDbManager();
        List<MessageDO> unread = new ArrayList<>();
        for (MessageDO row : db.getMessageList(MessageController.getInstance().getUserIdOrVirtual())) {
            if (row.getUpdates() > 0) {
                row.setUpdates(0);
                unread.add(row);
            }
        }
        db.updateMessageList(unread);
    }

    /** Reports how many notifications of a message type the user has. */
    public void requestMessageData(int type, int count) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("type", String.valueOf(type));
            params.put("count", String.valueOf(count));
            requestWithoutParse(new HttpHelper(), DataEndpoint.COLLECT_DATA.getUrl(),
                    DataEndpoint.COLLECT_DATA.getMethod(), new TextBodyParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The message categories, each with its type and the "menus" of its bottom menu. */
    public HttpResult requestMessageList() {
        try {
            return requestWithoutParse(new HttpHelper(), DataEndpoint.MESSAGE_TYPE.getUrl(),
                    DataEndpoint.MESSAGE_TYPE.getMethod(), new TextBodyParams(new HashMap<String, String>()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new HttpResult();
    }

    /** The rows as the list shows them, newest first. */
    public List<MessageAdapterModel> buildMessageList(List<MessageDO> rows) {
        return MessageSorter.sortMessagesByTime(toModels(rows), false);
    }

    /** The chats with official accounts among the rows. */
    public List<MessageAdapterModel> getPublicChatModels(List<MessageDO> rows) {
        List<MessageDO> publicChats = new ArrayList<>();
        if (rows != null) {
            for (MessageDO row : rows) {
                if (row.isPublicChat() == 1) {
                    publicChats.add(row);
                }
            }
        }
        return toModels(publicChats);
    }

    /** The user's community messages, newest first. */
    public List<MessageAdapterModel> getMessagesByType(MessageDBManager db, long userId) {
        return buildMessageList(db.getMessageListByType(userId, PeriodConstants.TYPE_COMMUNITY));
    }

    public void saveMessages(List<MessageAdapterModel> models, boolean isPush) {
        MessageController.getInstance().saveMessages(models, isPush);
    }

    private static List<MessageAdapterModel> toModels(List<MessageDO> rows) {
        List<MessageAdapterModel> models = new ArrayList<>();
        if (rows != null) {
            for (MessageDO row : rows) {
                models.add(new MessageAdapterModel(row));
            }
        }
        return models;
    }
}
