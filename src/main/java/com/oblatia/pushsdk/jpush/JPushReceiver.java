/*
 * Receives JPush broadcasts and routes them by action. Registration ids go to the JPush proxy;
 * custom messages are both broadcast locally and passed to the proxy; notification arrivals go to
 * the proxy; and notification taps become click broadcasts. Payloads travel as Base64 JSON, either
 * directly as the message body or under the payload key of the extras JSON. Each is wrapped in a
 * PushMsgModel with the encoded and decoded forms and the message id.
 */
package com.oblatia.pushsdk.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.pushsdk.PushChannelType;
import com.oblatia.pushsdk.PushManager;
import com.oblatia.pushsdk.callback.PushDispatcher;
import com.oblatia.pushsdk.model.BaseBizMsgModel;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.sdk.core.LogUtil;

import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPushReceiver";
    private Context context = null;

    @Override
    public void onReceive(Context context, final Intent intent) {
        try {
            // Saved so the helpers can reach it; broadcastModel needs it for the package name.
            this.context = context;
            Bundle bundle = intent.getExtras();
            // Nothing is handled unless both the extras and a context are present.
            if (bundle == null || context == null) {
                LogUtil.info(TAG, "JPushReceiver onReceive context is null or bundle is null ");
                return;
            }
            final String msgID = bundle.getString(JPushInterface.EXTRA_MSG_ID);
            LogUtil.debug(TAG, "极光Action : " + intent.getAction() + " , msgID : " + msgID);
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                // The id is read from JPushInterface rather than from the intent extras.
                String regId = JPushInterface.getRegistrationID(context);
                JPushCallback proxy = PushDispatcher.getInstance().getJPushProxy();
                if (proxy != null) {
                    proxy.onRegistered(regId);
                }
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                final String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                // A custom message body is the Base64 payload itself, so it goes straight to both
                // handlers without unwrapping.
                handleMessage(message, msgID);
                handleArrived(message, msgID);
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                try {
                    final String message = bundle.getString(JPushInterface.EXTRA_EXTRA);
                    LogUtil.info(TAG, "收到通知栏到达 message：" + message);
                    // Arrival extras are a JSON object, so the payload is pulled out before
                    // decoding; if that fails, the raw extras are used.
                    final String base64Json = extractPayload(message);
                    EventTracker.trackEvent(this.context, "");
                    handleArrived(base64Json, msgID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
                final String message = bundle.getString(JPushInterface.EXTRA_EXTRA);
                LogUtil.info(TAG, "收到通知栏点击 title=$title message=$message");
                // Taps are only broadcast; the proxy's onMessage is not called for them.
                handleClick(message, msgID);
                // The open is reported with the message id, read again from the bundle.
                JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleArrived(String base64Json, String msg_id) {
        try {
            LogUtil.info(TAG, "pushArrived ");
            String detailJson = new String(Base64Util.decode(base64Json));
            // The model keeps the decoded JSON and the Base64 text it came from.
            PushMsgModel msgModel = new PushMsgModel(detailJson, base64Json);
            msgModel.msg_id = msg_id;
            // Tags the model so the proxy knows it came through JPush.
            msgModel.pushChange = PushChannelType.JPUSH;
            EventTracker.trackEvent(context, "");
            JPushCallback proxy = PushDispatcher.getInstance().getJPushProxy();
            if (proxy != null) {
                EventTracker.trackEvent(context, "");
                proxy.onMessage(msgModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A decoding or model failure still records a tracking event, guarded so that it
            // cannot escape the receiver.
            try {
                EventTracker.trackEvent(context, "");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    private void handleMessage(String base64Json, String msg_id) {
        try {
            //detailJson 是json格式明文的
            String detailJson = new String(Base64Util.decode(base64Json));
            LogUtil.info("MYPUSH-PushSDK", "" + detailJson);
            PushMsgModel msgModel = new PushMsgModel(detailJson,base64Json);
            msgModel.msg_id = msg_id;
            // Broadcast only; handleArrived delivers the same message to the proxy.
            broadcastModel(msgModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleClick(String message, String msg_id) {
        try {
            // Both helpers parse the same extras; with no payload key, decodePayload and
            // extractPayload both return the raw message, so the model holds it twice.
            final String detailJson = decodePayload(message);
            final String base64Json = extractPayload(message);
            LogUtil.info(TAG, "===》handleClickData:" + detailJson);
            PushMsgModel pushMsgModel = new PushMsgModel(detailJson, base64Json);
            pushMsgModel.msg_id = msg_id;
            pushMsgModel.setClick(true);
            broadcastModel(pushMsgModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String decodePayload(String json) {
        //n_extras: {"payload":"base64data"}
        try {
            JSONObject jsonObject = new JSONObject(json);
            String payload = jsonObject.getString("payload");
            // A valid object with a payload key gives the decoded bytes as text; invalid JSON or a
            // missing key falls back to the input.
            return new String(Base64Util.decode(payload));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return json;
    }

    private String extractPayload(String json) {
        //n_extras: {"payload":"base64data"}
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Returns the payload still encoded: {"payload":"abc"} gives "abc", and a non-JSON
            // input is returned as given.
            return jsonObject.getString("payload");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return json;
    }

    private void broadcastModel(BaseBizMsgModel baseBizMsgModel) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("action_socket_data");
        // Unlike the Huawei paths, the routing value goes under the jpush_key extra; the leap type
        // wins when it is positive, so leap 3 and type 7 give 3.
        intent.putExtra("jpush_key", baseBizMsgModel.getLeapType() > 0 ? baseBizMsgModel.getLeapType() : baseBizMsgModel.getType());
        Bundle bundle = new Bundle();
        bundle.putSerializable("socket_data", baseBizMsgModel);
        intent.putExtras(bundle);
        PushManager.getInstance().sendLocalBroadcast(intent);
    }

}
