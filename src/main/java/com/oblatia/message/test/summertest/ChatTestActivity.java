/*
 * Builds sample chat and public-account payloads as JSON and delivers them inside the app as
 * broadcasts with action action_socket_data, an int under socket_key and a Serializable model
 * under socket_data. onReceiveChat goes through dispatchSingleMsg to a PushMsgModel broadcast
 * under key 1, and onReceivePublicChat sends one PeerModel under key 12.
 * onReceiveOfflinePublicChat sends a three-entry batch through dispatchOfflineBatch, which
 * broadcasts a list under key 12. collectPendingMsgs instead accumulates items in the pendingMsgs
 * field across calls and broadcasts them under key 2. Any exception is printed and that message is
 * dropped.
 */
package com.oblatia.message.test.summertest;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.message.R;
import com.oblatia.message.ui.chat.ChatActivity;
import com.oblatia.pushsdk.model.BaseBizMsgModel;
import com.oblatia.pushsdk.model.PeerModel;
import com.oblatia.pushsdk.model.PushMsgModel;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatTestActivity extends VelmefenActivity {
    /**
     * This buffer is used by collectPendingMsgs only. Items from successive calls pile up here
     * until a payload reports offline_leftsize 0; then the whole list is broadcast and cleared, so
     * a paged delivery goes out as one list.
     */
    private ArrayList<PushMsgModel> pendingMsgs = new ArrayList<PushMsgModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_test);
    }

    public void onReceiveChat(View view) {
        try {
            JSONObject msgobj = new JSONObject();
            JSONObject inner = new JSONObject();
            inner.put("content", "我是收到的聊天内容1");
            inner.put("from_id", "182320");
            inner.put("to_id", "113283575");
            inner.put("from_name", "测试好友");
            inner.put("media_type", 1);
            // data holds inner as serialized text, not a nested object, which is why
            // dispatchSingleMsg has to run it through new JSONObject a second time.
            msgobj.put("data", inner.toString());
            msgobj.put("from", "182320");
            msgobj.put("id", "11");
            msgobj.put("sn", "1107:1560:0:1481642409964:MTQ4ODI1MTc3Nw==");
            msgobj.put("status", "0");
            msgobj.put("time", "1488257605260");
            msgobj.put("to", "113283575");
            msgobj.put("type", "10");

            // The Base64 of the whole envelope text is handed on as the sign argument, and
            // PushMsgModel receives it unchanged.
            String base64result = new String(Base64Util.encode(msgobj.toString().getBytes()));
            dispatchSingleMsg(msgobj.toString(), base64result);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onSendChat(View view) {
        ChatActivity.enterDetail(this, "182320", "测试好友", 0, null);
    }

    public void onReceiveOffLineChat(View view) {

    }

    public void onReceivePublicChat(View view) {

        try {
            JSONObject msgobj = new JSONObject();
            JSONArray msgs = new JSONArray();
            JSONObject inner = new JSONObject();
            inner.put("content", "我是公众号聊天内容");
            inner.put("from_id", "5703022");
            inner.put("to_id", "105031009");
            inner.put("from_name", "公众号名称");

            inner.put("media_type", 7);

            inner.put("content_image", "http://img.example/forum/data/5795abb97548b_150_150.png");
            inner.put("content_image", "http://img.example/forum/data/5795abb97548b_150_150.png");

            inner.put("title", "title");
            inner.put("user_type", 1);
            inner.put("content_uri", "oblatia:///sale/session?params=eyJicmFuZF9hcmVhX2lkIjoxMzIyMzl9");
            msgobj.put("data", new String(inner.toString()));
            msgobj.put("from", "5703022");
            msgobj.put("offline_leftsize", 0);
            msgobj.put("sn", "1024:352:0:1486974740055:czEwMDU=");
            msgobj.put("status", 0);
            msgobj.put("time", "1488282981295");
            msgobj.put("to", "105031009");
            msgobj.put("type", "10");
            // msgs is an empty array and the envelope type is "10", yet the payload is broadcast
            // below under key 12 as a single PeerModel, not as a list.
            msgobj.put("msgs", msgs);

            String base64result = new String(Base64Util.encode(msgobj.toString().getBytes()));

            PeerModel raw = new PeerModel(msgobj.toString(), base64result);

            broadcastData(raw, 12);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onReceiveOfflinePublicChat(View view) {
        try {
            JSONObject msgobj = new JSONObject();
            JSONArray msgs = new JSONArray();
            JSONObject inner = new JSONObject();
            inner.put("content", "我是公众号聊天内容");
            inner.put("from_id", "5703022");
            inner.put("to_id", "105031009");
            inner.put("from_name", "公众号名称");

            inner.put("media_type", 7);

            inner.put("content_image", "http://img.example/forum/data/5795abb97548b_150_150.png");

            inner.put("title", "title");
            inner.put("user_type", 1);
            inner.put("content_uri", "oblatia:///sale/session?params=eyJicmFuZF9hcmVhX2lkIjoxMzIyMzl9");
            // The batch holds three entries that share the same data text, to and time and differ
            // only in id (101, 102, 104). from lives inside each entry, not on the batch.
            JSONObject temp = new JSONObject();
            temp.put("data", new String(inner.toString()));
            temp.put("from", "5703022");
            temp.put("id", "101");
            temp.put("time", "1488283005797");
            temp.put("to", "105031009");
            msgs.put(temp);

            temp = new JSONObject();
            temp.put("data", new String(inner.toString()));
            temp.put("from", "5703022");
            temp.put("id", "102");
            temp.put("time", "1488283005797");
            temp.put("to", "105031009");
            msgs.put(temp);

            temp = new JSONObject();
            temp.put("data", new String(inner.toString()));
            temp.put("from", "5703022");
            temp.put("id", "104");
            temp.put("time", "1488283005797");
            temp.put("to", "105031009");
            msgs.put(temp);
            // offline_leftsize 0 marks this as the last page, so dispatchOfflineBatch broadcasts
            // at once. type is the string "12", which optInt there still reads as 12.
            msgobj.put("offline_leftsize", 0);
            msgobj.put("sn", "1024:352:0:1486974740055:czEwMDU=");
            msgobj.put("status", 0);
            msgobj.put("type", "12");
            msgobj.put("msgs", msgs);
            dispatchOfflineBatch(msgobj.toString(), null);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    private void dispatchOfflineBatch(String responseStr, String sign) {
        try {
            // A fresh local list is made per call, so entries never carry over between batches. A
            // batch with a nonzero offline_leftsize is parsed and then discarded.
            ArrayList<PeerModel> pendingMsgs = new ArrayList<PeerModel>();
            JSONObject json = new JSONObject(responseStr);
            // The opt getters fall back to "" and 0, so a payload missing offline_leftsize counts
            // as the last page.
            String msgSn = json.optString("sn");
            int status = json.optInt("status");
            int leftSize = json.optInt("offline_leftsize");
            int type = json.optInt("type");
            JSONArray msgs = json.optJSONArray("msgs");
            if (msgs != null) {
                for (int i = 0; i < msgs.length(); i++) {
                    // This call and new JSONObject(msgData) below throw when an entry is not an
                    // object or its data is not JSON text. The catch then drops the whole batch,
                    // including entries already converted.
                    JSONObject msgObj = msgs.getJSONObject(i);
                    String msgData = msgObj.optString("data");
                    JSONObject msgMsg = new JSONObject();
                    JSONObject msgJson = new JSONObject(msgData);
                    msgMsg.put("data", msgJson.toString());
                    // Each entry becomes a full envelope: from comes from from_id inside data, and
                    // id, time and to come from the entry. sn, status and type come from the
                    // batch, so entry 102 yields from 5703022, id 102, type 12.
                    msgMsg.put("from", msgJson.optString("from_id"));
                    msgMsg.put("id", msgObj.optString("id"));
                    msgMsg.put("sn", msgSn);
                    msgMsg.put("status", status);
                    msgMsg.put("time", msgObj.optString("time"));
                    msgMsg.put("to", msgObj.optString("to"));
                    msgMsg.put("type", type);
                    String base64result = new String(Base64Util.encode(msgMsg.toString().getBytes()));
                    PushMsgModel base = new PushMsgModel(msgMsg.toString(), base64result);
                    base.setMsg_sn(msgSn);
                    base.setMsg_to(msgObj.optString("to"));
                    base.setMsg_id(msgObj.optString("id"));
                    base.setStatus(status);
                    // The five-argument PeerModel carries sn, status and type separately,
                    // alongside the envelope text and its own Base64.
                    PeerModel raw = new PeerModel(msgSn, status, type, msgMsg.toString(), base64result);
                    pendingMsgs.add(raw);
                }
            }
            if (leftSize == 0) {
                broadcastData(pendingMsgs, 12);
                pendingMsgs.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dispatchSingleMsg(String responseStr, String sign) {
        try {
            JSONObject msgObj = new JSONObject(responseStr);
            // "data" is stored as a JSON string, so it has to be parsed again
            JSONObject data = new JSONObject(msgObj.optString("data"));
            // The model is built from the inner data text, while sn, to, id and status come from
            // the envelope. A missing data field makes the parse above throw, and nothing is
            // broadcast.
            PushMsgModel base = new PushMsgModel(data.toString(), sign);
            base.setMsg_sn(msgObj.optString("sn"));
            base.setMsg_to(msgObj.optString("to"));
            base.setMsg_id(msgObj.optString("id"));
            base.setStatus(msgObj.optInt("status"));
            broadcastMsg(base, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void collectPendingMsgs(String responseStr, String sign) {
        try {
            JSONObject msgObj = new JSONObject(responseStr);
            int leftSize = msgObj.optInt("offline_leftsize");
            String msgSn = msgObj.optString("sn");
            // msgs is read as text and reparsed, which accepts both a real JSON array and an array
            // stored as a string.
            String msgs = msgObj.optString("msgs");
            if (!TextUtils.isEmpty(msgs)) {
                JSONArray msgArray = new JSONArray(msgs);
                for (int i = 0; i < msgArray.length(); i++) {
                    JSONObject msgMobj = msgArray.getJSONObject(i);
                    // Here each item's data must be a nested object. A string makes optJSONObject
                    // return null and data.toString() throw, while items added earlier in this
                    // call stay in the field.
                    JSONObject data = msgMobj.optJSONObject("data");
                    PushMsgModel base = new PushMsgModel(data.toString(), sign);
                    base.setMsg_sn(msgSn);
                    // to, id and status come from the outer object, so every item of one call gets
                    // the same values.
                    base.setMsg_to(msgObj.optString("to"));
                    base.setMsg_id(msgObj.optString("id"));
                    base.setStatus(msgObj.optInt("status"));
                    pendingMsgs.add(base);
                }
            }
            if (leftSize == 0) {
                broadcastData(pendingMsgs, 2);
                pendingMsgs.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void broadcastMsg(BaseBizMsgModel model, int type) {
        Intent intent = new Intent();
        // setPackage limits delivery to receivers in this app's own package.
        intent.setPackage(this.getApplicationContext().getPackageName());
        intent.setAction("action_socket_data");
        intent.putExtra("socket_key", type);
        Bundle bundle = new Bundle();
        bundle.putSerializable("socket_data", model);
        intent.putExtras(bundle);
        this.getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Accepts any Serializable, which is how both a single PeerModel and an ArrayList of models
     * reach the same action and extra.
     */
    private void broadcastData(Serializable model, int type) {
        Intent intent = new Intent();
        intent.setPackage(this.getApplicationContext().getPackageName());
        intent.setAction("action_socket_data");
        intent.putExtra("socket_key", type);
        Bundle bundle = new Bundle();
        bundle.putSerializable("socket_data", model);
        intent.putExtras(bundle);

        this.getApplicationContext().sendBroadcast(intent);
    }

    public void onSendPublicChat(View view) {

    }
}
