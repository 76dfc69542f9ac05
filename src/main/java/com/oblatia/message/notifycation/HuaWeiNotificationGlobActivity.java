/*
 * Receives a push click as a JSON string in the intent data, rebuilds a PushMsgModel from the
 * payload, rebroadcasts it inside the app, and closes. onCreate calls parseIntentData, which reads
 * the message id, title, content and the payload under n_extras. showPushNotification then
 * Base64-decodes the payload and marks the model as clicked. broadcastSocketData sends it with
 * action action_socket_data and finishes.
 */
package com.oblatia.message.notifycation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Window;

import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.pushsdk.model.BaseBizMsgModel;
import com.oblatia.pushsdk.model.PushMsgModel;

import org.json.JSONObject;

public class HuaWeiNotificationGlobActivity extends VelmefenActivity {

    private int msgId;
    private String payload;
    private String content;
    private String title;
    private int extraInt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before the window content exists, so this runs before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        parseIntentData();
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        //禁止activity跳出跳入动画
    }

    /**
     * 解析Intent中的推送数据
     */
    private void parseIntentData() {
        try {
            // Missing intent data, invalid JSON, or an absent n_extras object or payload string
            // throws here, and the activity finishes without broadcasting.
            String data = getIntent().getData().toString();
            JSONObject buildData = new JSONObject(data);
            msgId = buildData.optInt("msg_id");
            extraInt = buildData.optInt("");
            content = buildData.optString("n_content");
            title = buildData.optString("n_title");
            payload = buildData.getJSONObject("n_extras").getString("payload");
            showPushNotification();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }


    private void showPushNotification() {
        // 我们对收到的推送进行解密处理.
        if (!TextUtils.isEmpty(payload)) {
            // Only a non-empty payload is decoded; the raw payload is kept alongside the decoded
            // text in the model.
            String decode = new String(Base64Util.decode(payload));
            PushMsgModel dataModel = new PushMsgModel(decode, payload);
            // optInt gives 0 when msg_id is absent, and the id is stored as a string.
            dataModel.msg_id = msgId + "";
            dataModel.setClick(true);
            broadcastSocketData(dataModel);
        }
    }


    private void broadcastSocketData(BaseBizMsgModel bizModel) {
        Intent intent = new Intent();
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        intent.setAction("action_socket_data");

        // The leap type is sent when it is positive; otherwise the plain type is sent.
        intent.putExtra("", bizModel.getLeapType() > 0 ? bizModel.getLeapType() : bizModel.getType());

        Bundle bundle = new Bundle();
        bundle.putSerializable("socket_data", bizModel);
        intent.putExtras(bundle);
        sendBroadcast(intent);
        finish();
    }

}
