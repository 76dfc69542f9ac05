/*
 * Receives vivo notification clicks and the registration id, and forwards a clicked notification's
 * payload to the app. The payload is read from the "vivo_data" parameter and Base64-decoded into a
 * PushMsgModel marked as a click. It is then sent as a local broadcast restricted to the app's own
 * package.
 */
package com.oblatia.pushsdk.vivopush;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.pushsdk.PushManager;
import com.oblatia.pushsdk.model.BaseBizMsgModel;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.sdk.core.LogUtil;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

/**
 * vivo消息接收类
 */
public class VivoPushReceiver extends OpenClientPushMessageReceiver {
    private static final String TAG = "MYPUSH-VivoPushReceiver";

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        String content = msg.getSkipContent();
        // The skip content is only logged, and the payload comes from "vivo_data". The log text is
        // built before the null check, so a missing parameter is logged as "null" but handled as
        // an empty string.
        String contentClick = msg.getParams().get("vivo_data");
        String str = "onNotificationMessageClicked通知栏点击： msgId " + msg.getMsgId() + " ;content=" + content + " ;contentClick=" + contentClick;
        if (contentClick == null) {
            contentClick = "";
        }
        LogUtil.log(TAG, str);
        handleClickMessage(msg.getMsgId() + "", contentClick);
    }

    @Override

    public void onReceiveRegId(Context context, String regId) {
        String str = "onReceiveRegId regId = " + regId;
        LogUtil.log(TAG, str);
    }

    /**
     * 处理点击消息
     *
     */
    private void handleClickMessage(String msg_id, String data) {
        // Any exception while decoding or building the model is printed, and the click is then
        // dropped with no broadcast.
        try {
            String decoded = new String(Base64Util.decode(data));
            PushMsgModel model = new PushMsgModel(decoded, data);
            model.msg_id = msg_id;
            model.setClick(true);
            dispatchToApp(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送给应用
     *
     */
    private void dispatchToApp(BaseBizMsgModel model) {
        Intent intent = new Intent();
        PackageInfo info = AppVersionUtil.getPackageInfo(AppContext.getContext());
        intent.setPackage(info.packageName);
        intent.setAction("action_socket_data");
        // The key is the leap type when it is positive, otherwise the type: leap type 3 gives 3,
        // and leap type 0 with type 5 gives 5.
        intent.putExtra("vivopush_key", model.getLeapType() > 0 ? model.getLeapType() : model.getType());
        Bundle bundle = new Bundle();
        bundle.putSerializable("socket_data", model);
        intent.putExtras(bundle);
        PushManager.getInstance().sendLocalBroadcast(intent);
    }
}
