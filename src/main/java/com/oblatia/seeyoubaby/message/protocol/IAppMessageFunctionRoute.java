package com.oblatia.seeyoubaby.message.protocol;

import android.content.Context;
import android.content.Intent;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.message.ui.chat.ChatActivity;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.message.model.NotificationMessageModel;
import com.oblatia.seeyoubaby.message.notification.MessageNotificationActivity;
import com.oblatia.seeyoubaby.message.util.IntentUtils;

import org.json.JSONObject;

/**
 * 消息模块，自建接口
 *
 */
@Protocol(value = "IAppMessageFunction")
public class IAppMessageFunctionRoute {


    public Intent getWelcomeActivityIntent() {
        return IntentUtils.createIntentForClassName("com.oblatia.seeyoubaby.ui.WelcomeActivity");
    }

    /**
     * The screen a notification opens. A private chat (the message SDK hands on its sender and
     * title) opens its chat screen; any other message is built from its json, whose uri becomes the
     * target. Returns null when the uri has no route or anything throws.
     */
    public Intent getNotifyIntent(Context context, String json, String messageId, String chatMsgFrom, String chatTitle, int pushType) {
        try {
            if (!StringUtils.isEmpty(chatMsgFrom)) {
                return chatIntent(context, chatMsgFrom, chatTitle);
            }
            Intent notifyIntent = null;
            NotificationMessageModel model = new NotificationMessageModel(json);
            notifyIntent = MessageNotificationActivity.getNotifyIntent(model.getUri(), model);
            return notifyIntent;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Whether a private chat's message posts a notification: this app has no switch for it, so always. */
    public boolean isNotificationChatShow(Context context) {
        return true;
    }

    /**
     * A tap on a row of the message center: a private chat opens its chat screen with the other
     * side; another message opens the page its "uri" names. False when the row names none.
     */
    public boolean handleMessageItemClick(Context context, String originalData, String messageId, String chatMsgFrom, String chatTitle) {
        try {
            if (!StringUtils.isEmpty(chatMsgFrom)) {
                context.startActivity(chatIntent(context, chatMsgFrom, chatTitle));
                return true;
            }
            JSONObject message = new JSONObject(new String(Base64Util.decode(originalData))).optJSONObject("message");
            String uri = message == null ? null : message.optString("uri", null);
            return !StringUtils.isEmpty(uri) && UiInterpreter.getInstance().open(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static Intent chatIntent(Context context, String chatMsgFrom, String chatTitle) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("userId", chatMsgFrom);
        intent.putExtra("userName", chatTitle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
