/*
 * Builds one simulated push message from hard-coded values each time its handler runs. The payload
 * is a nested JSON envelope with a publisher object, serialized, Base64-encoded and wrapped in a
 * PushMsgModel. The model is then broadcast within this app's package and also passed directly to
 * the message manager's handlePushMessage. No state is kept, so every press sends an identical
 * payload with the same msg_id.
 */
package com.oblatia.message.test.summertest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.message.R;
import com.oblatia.message.MessageController;
import com.oblatia.pushsdk.model.BaseBizMsgModel;
import com.oblatia.pushsdk.model.PushMsgModel;

import org.json.JSONObject;

public class XiaoyouziTestActivity extends VelmefenActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyouzi_test);
    }

    public void onAdd(View view) {
        try {

            JSONObject main = new JSONObject();
            // The outer type, push_type and message uri_type are fixed ints; push_type and
            // uri_type both carry 15.
            main.put("type", 31);
            main.put("push_type", 15);
            main.put("leap_type", 1);
            main.put("sn","121732378775402");

            JSONObject message = new JSONObject();
            message.put("uri_type", 15);
            message.put("title", "手动构造json标题");
            message.put("push_title", "手动构造json标题push");
            message.put("content", "我是手动构造的数据哟");
            message.put("updated_date", "2017-01-11 09:32:38");

            JSONObject publisher = new JSONObject();
            publisher.put("id", 105025921);
            publisher.put("screen_name","我是构造者");
            publisher.put("avatar","http://img.example/icon/xiaoyouzi_150_150.png");
            message.put("publisher", publisher);

            main.put("message",message);

            String json = main.toString();
            String push  = new String(Base64Util.encode(json.getBytes()));
            // Re-serializes the unchanged main object, so the raw string matches json and its
            // Base64 form.
            PushMsgModel pushMsgModel = new PushMsgModel(main.toString(),push);
            pushMsgModel.msg_id="123123";

            // Broadcast first, then direct handling; an exception from either stops the rest and
            // is only printed.
            broadcastModel(pushMsgModel);

            MessageController.getInstance().getMessageManager().handlePushMessage(pushMsgModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends an in-package broadcast with action "action_socket_data", the model as a Serializable
     * extra, and an int key that is the leap type when above 0, otherwise the type.
     */
    private void broadcastModel(BaseBizMsgModel model){
        Intent intent = new Intent();

        intent.setPackage(getApplicationContext().getPackageName());
        intent.setAction("action_socket_data");
        intent.putExtra("xiaomi_key",model.getLeapType() > 0 ? model.getLeapType() : model.getType());

        Bundle bundle = new Bundle();
        bundle.putSerializable("socket_data",model);
        intent.putExtras(bundle);

        this.getApplicationContext().sendBroadcast(intent);
    }
}
