/*
 * Handles a tap on a Huawei-delivered notification that carries JPush data, then closes itself
 * within onCreate. It reads a JSON object from the intent's data string and reports the open to
 * JPush with the message id and flags. It then sends a local broadcast of the decoded payload,
 * marked as a click.
 */
package com.oblatia.pushsdk.jpush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.oblatia.framework.util.Base64Util;
import com.oblatia.pushsdk.PushManager;
import com.oblatia.pushsdk.model.BaseBizMsgModel;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.sdk.core.LogUtil;

import java.nio.charset.Charset;

import org.json.JSONObject;

public class HuaweiActivity extends Activity {
    private static final String TAG = "MYPUSH-HuaweiActivity";

    private int msgId = 0;
    /**
     * Only the low eight bits are sent when the open is reported; for example, 258 becomes 2.
     */
    private int flags = 0;
    private String content = null;
    private String payload = null, title = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Requested before any content is set, as the window feature API requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        super.onCreate(savedInstanceState);
        LogUtil.info(TAG, "点击了华为通知栏");
        //跳转准备
        parseIntent();
        //通知服务器，标已读
        JPushInterface.reportNotificationOpened(this, msgId + "", (byte) (flags & 0xff));
        //分发通知栏点击数据
        dispatchClick();
        finish();
    }

    private void parseIntent() {
        try {
            // The data Uri's string form is parsed as JSON; missing data or invalid JSON throws
            // here, and the catch finishes the activity.
            String intent = getIntent().getData().toString();
            JSONObject jsonObjectTop = new JSONObject(intent);
            msgId = jsonObjectTop.optInt("msg_id");
            flags = jsonObjectTop.optInt("");
            content = jsonObjectTop.optString("n_content");
            title = jsonObjectTop.optString("n_title");
            JSONObject extras = jsonObjectTop.optJSONObject("n_extras");
            if (extras != null) {
                payload = extras.optString("payload");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // finish only requests closing, so onCreate goes on: it reports the open with msgId
            // still 0, and dispatchClick returns because payload is still null.
            finish();
        }
    }


    private void dispatchClick() {
        // Without a payload nothing is broadcast, although the open has already been reported.
        if (TextUtils.isEmpty(payload)) return;
        byte[] bytes = Base64Util.decode(payload);
        if (bytes != null) {
            String json = new String(bytes, Charset.forName("UTF-8"));
            PushMsgModel msgModel = new PushMsgModel(json, payload);
            msgModel.msg_id = msgId + "";
            // Marks the model as a click, matching how JPushReceiver handles notification taps.
            msgModel.setClick(true);
            broadcastModel(msgModel);
        }
    }


    private void broadcastModel(BaseBizMsgModel baseBizMsgModel) {
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.setAction("action_socket_data");
        intent.putExtra("", baseBizMsgModel.getLeapType() > 0 ? baseBizMsgModel.getLeapType() : baseBizMsgModel.getType());
        Bundle bundle = new Bundle();
        bundle.putSerializable("socket_data", baseBizMsgModel);
        intent.putExtras(bundle);
        PushManager.getInstance().sendLocalBroadcast(intent);
    }


}
