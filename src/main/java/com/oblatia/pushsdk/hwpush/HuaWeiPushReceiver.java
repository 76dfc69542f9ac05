/*
 * Receives HMS push callbacks: tokens go to the Huawei push proxy, and each pass-through message
 * is unpacked from JSON and delivered twice, once as an in-app local broadcast and once to the
 * proxy's onMessage. Both paths Base64-decode the payload into a PushMsgModel that holds the
 * decoded JSON, the original encoded text and the message id.
 */
package com.oblatia.pushsdk.hwpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.pushsdk.PushChannelType;
import com.oblatia.pushsdk.PushManager;
import com.oblatia.pushsdk.callback.PushDispatcher;
import com.oblatia.pushsdk.model.BaseBizMsgModel;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

public class HuaWeiPushReceiver extends PushReceiver {

    private static final String TAG = "HuaWeiPushReceiver";

    @Override
    public void onPushState(Context context, boolean b) {
        super.onPushState(context, b);
    }

    @Override
    public void onToken(Context context, String token, Bundle bundle) {
        super.onToken(context, token, bundle);
        try {
            // A null bundle makes this throw; the catch below absorbs it, so in that case the
            // token is not forwarded.
            String belongId = bundle.getString("belongId");
            LogUtil.error(TAG, "token=" + token + " belongId=" + belongId);
            if (StringUtils.isNotEmpty(token)) {
                HuaweiPushCallback proxy = PushDispatcher.getInstance().getHuaweiPushProxy();
                if (proxy != null) {
                    proxy.onToken(token);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle bundle) {
        super.onEvent(context, event, bundle);
    }

    @Override
    public void onPushMsg(Context context, byte[] pushMsg, String token) {
        try {
            // Decodes the bytes with the platform default charset.
            String pushMsgText = new String(pushMsg);
            LogUtil.error(TAG, "message=" + pushMsgText + " token=" + token);
            JSONObject jsonObject = new JSONObject(pushMsgText);
            String msgId = jsonObject.optString("msgId");
            String payload = jsonObject.optString("payload");
            // Decoding for the broadcast happens here, outside the helper's try, so a decode
            // failure at this step skips both deliveries; failures inside either helper are caught
            // there and do not stop the other.
            dispatchPassThrough(msgId, new String(Base64Util.decode(payload)), payload);
            dispatchToCallback(msgId, payload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dispatchPassThrough(String msg_id, String detailJson, String base64Json) {
        try {
            //detailJson 是json格式明文的
            LogUtil.info("MYPUSH-PushSDK", "华为收到透传数据：" + detailJson);
            PushMsgModel msgModel = new PushMsgModel(detailJson, base64Json);
            msgModel.msg_id = msg_id;
            broadcastModel(msgModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void broadcastModel(BaseBizMsgModel baseBizMsgModel) {
        try {
            Intent intent = new Intent();
            // Restricting the intent to this app's package keeps the data inside the app.
            intent.setPackage(AppContext.getContext().getPackageName());
            intent.setAction("action_socket_data");
            // The routing extra holds the leap type when it is positive and the plain type
            // otherwise; for example, leap type 0 and type 5 put 5.
            intent.putExtra("", baseBizMsgModel.getLeapType() > 0 ? baseBizMsgModel.getLeapType() : baseBizMsgModel.getType());
            Bundle bundle = new Bundle();
            bundle.putSerializable("socket_data", baseBizMsgModel);
            intent.putExtras(bundle);
            // Delivery goes through PushManager's local broadcast; a failure is logged rather than
            // rethrown.
            PushManager.getInstance().sendLocalBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.info("MYPUSH-PushSDK", "华为透传消息广播发送异常:" + e.getMessage());
        }
    }

    private void dispatchToCallback(String msg_id, String base64Json) {
        try {
            String detailJson = new String(Base64Util.decode(base64Json));
            PushMsgModel msgModel = new PushMsgModel(detailJson, base64Json);
            msgModel.msg_id = msg_id;
            // Only the callback copy is tagged with the HUAWEI channel; the broadcast copy is not
            // tagged.
            msgModel.pushChange = PushChannelType.HUAWEI;
            HuaweiPushCallback proxy = PushDispatcher.getInstance().getHuaweiPushProxy();
            if (proxy != null) {
                proxy.onMessage(msgModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
