package com.oblatia.seeyoubaby.message.protocol;

import android.content.Context;
import android.content.Intent;

import com.oblatia.framework.summer.Protocol;
import com.oblatia.seeyoubaby.message.model.NotificationMessageModel;
import com.oblatia.seeyoubaby.message.notification.MessageNotificationActivity;
import com.oblatia.seeyoubaby.message.util.IntentUtils;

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
}
