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
     * Only title is used: the model is built from it and its uri becomes the target. Returns null
     * when the uri has no route or anything throws.
     */
    public Intent getNotifyIntent(Context context, String title, String content, String mergeUri, String uri, int pushType) {
        try {
            Intent notifyIntent = null;
            NotificationMessageModel model = new NotificationMessageModel(title);
            notifyIntent = MessageNotificationActivity.getNotifyIntent(model.getUri(), model);
            return notifyIntent;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A tap on a row of the message center: a private chat opens its chat screen with the other
     * side; another message opens the page its "uri" names. False when the row names none.
     */
    public boolean handleMessageItemClick(Context context, String originalData, String messageId, String chatMsgFrom, String chatTitle) {
        try {
            if (!StringUtils.isEmpty(chatMsgFrom)) {
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("userId", chatMsgFrom);
                intent.putExtra("userName", chatTitle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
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
}
