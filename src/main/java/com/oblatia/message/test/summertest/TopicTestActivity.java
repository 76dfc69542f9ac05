/*
 * Builds simulated topic navigation and topic-reply push messages from hard-coded values. The two
 * jump handlers put a topic id into a JSON object, Base64-encode it into the params query of a
 * custom-scheme URI, and hand that URI to UiInterpreter. The two reply handlers assemble a nested
 * JSON envelope, serialize it, wrap both the raw and Base64 forms in a PushMsgModel, and deliver
 * it twice: first as a broadcast within this app's package, then straight to the message manager's
 * handlePushMessage. Any exception prints its stack trace and ends the handler, skipping any
 * delivery step not yet reached.
 */
package com.oblatia.message.test.summertest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.oblatia.app.common.util.DateFormatUtil;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.message.R;
import com.oblatia.message.MessageController;
import com.oblatia.period.base.model.PeriodConstants;
import com.oblatia.pushsdk.model.BaseBizMsgModel;
import com.oblatia.pushsdk.model.PushMsgModel;

import java.util.Calendar;

import org.json.JSONObject;

public class TopicTestActivity extends VelmefenActivity {
    /**
     * Counts topic-reply presses for the lifetime of this activity instance; it starts at 0 and is
     * never reset.
     */
    private int replyCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_test);
    }

    /**
     * Opens the topic-reply route; the JSON key here is spelled "topicid", unlike the "topicID"
     * key that onJumpTwo sends to the topic route.
     */
    public void onJumpOne(View view) {
        try {
            JSONObject json = new JSONObject();
            json.put("topicid", 34919162);
            // getBytes and new String both use the platform default charset; the Base64 text is
            // appended to the URI without further escaping.
            String shareurl = "oblatia:///circles/group/topicreply?params=" + new String(Base64Util.encode(json.toString().getBytes()));
            UiInterpreter.getInstance().open(shareurl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Opens the topic route with the same id and the same encoding steps as onJumpOne, differing
     * only in path and key spelling.
     */
    public void onJumpTwo(View view) {
        try {
            JSONObject json = new JSONObject();
            json.put("topicID", 34919162);
            String shareurl = "oblatia:///circles/group/topic?params=" + new String(Base64Util.encode(json.toString().getBytes()));
            UiInterpreter.getInstance().open(shareurl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onReplyTopic(View view) {
        try {
            // Incremented before the payload is built, so the first press sends content ending
            // ":1" and the second ":2"; a later exception still leaves the count raised.
            replyCount++;
            JSONObject main = new JSONObject();
            // The outer envelope carries the routing fields (type, push_type, leap_type, sn),
            // while the displayed data goes in the nested "message" object.
            main.put("type", PeriodConstants.MSG_TYPE_REPLY_TOPIC);
            main.put("push_type", 48);
            main.put("sn","27173208693eb6O");
            main.put("leap_type", 1);

            JSONObject message = new JSONObject();
            message.put("type",1);
            message.put("topic_id", 34919162);
            message.put("review_id", 960305678);
            message.put("forum_id", 94);
            message.put("title", "武汉测试2");
            message.put("push_title", "示例甲回复了你的话题");
            message.put("content", "实话实说手机:"+replyCount);
            DateFormatUtil.formatDate(DateFormatUtil.calendarToDate(Calendar.getInstance()));
            message.put("updated_date", "2017-02-27 11:59:08");

            // Built here but attached to message only below, once the other message fields are
            // set.
            JSONObject publisher = new JSONObject();
            publisher.put("id", 107993166);
            publisher.put("screen_name","示例甲");
            publisher.put("avatar","http://img.example/avatar_107993166?imageView/1/w/120/h/120/q/100/");

            message.put("top_review_avatar","http://img.example/avatar_107993166?imageView/1/w/120/h/120/q/100/");
            message.put("referenced_content","武汉测试2");
            message.put("uri", "oblatia:///circles/group/topic?params=eyJ0b3BpY0lEIjozNDkxOTE2MiwiZ290b0lEIjo5NjAzMDU2Nzh9");
            message.put("parent_referenced_id", 960305678);

            message.put("is_anonymous",0);
            message.put("updates", 1);
            message.put("publisher", publisher);

            main.put("message",message);

            // The same serialized string is passed raw and Base64-encoded, so both forms always
            // describe the same payload; msg_id is fixed, so repeated presses reuse one id.
            String jsonStr = main.toString();
            String push = new String(Base64Util.encode(jsonStr.getBytes()));
            PushMsgModel pushMsgModel = new PushMsgModel(jsonStr,push);
            pushMsgModel.msg_id="123123";

            // The broadcast goes out before the direct handlePushMessage call, so receivers see
            // the model first.
            broadcastModel(pushMsgModel);

            MessageController.getInstance().getMessageManager().handlePushMessage(pushMsgModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same assembly and delivery as onReplyTopic, but with the reply-comment type, no "sn" field,
     * fixed content that does not use replyCount, and its own fixed msg_id.
     */
    public void onReplyComment(View view) {
        try {
            JSONObject main = new JSONObject();
            main.put("type", PeriodConstants.MSG_TYPE_REPLY_COMMENT);
            main.put("push_type", 48);
            main.put("leap_type", 1);

            JSONObject message = new JSONObject();
            message.put("type",2);
            message.put("topic_id", 34919162);
            message.put("review_id", 960305681);
            message.put("forum_id", 94);
            message.put("title", "武汉测试2");
            message.put("push_title", "示例乙回复了你");
            message.put("content", "回我这条——转载自示例应用回我这条——转载自示例应用");
            DateFormatUtil.formatDate(DateFormatUtil.calendarToDate(Calendar.getInstance()));
            message.put("updated_date", "2017-02-27 11:59:09");

            JSONObject publisher = new JSONObject();
            publisher.put("id", 182320);
            publisher.put("screen_name","示例乙");
            publisher.put("avatar","http://img.example/avatar_182320?imageView/1/w/120/h/120/q/100/");

            // Holds three avatar URLs joined by commas in one string, where onReplyTopic passes a
            // single URL.
            message.put("top_review_avatar","http://img.example/avatar_182320?imageView/1/w/120/h/120/q/100/,http://img.example/avatar_105025921?imageView/1/w/120/h/120/q/100/,http://img.example/avatar_107993166?imageView/1/w/120/h/120/q/100/");
            message.put("referenced_content","回我这条");
            message.put("uri","oblatia:///circles/group/review?params=eyJ0b3BpY19pZCI6MzQ5MTkxNjIsInJlZmVyZW5jZWRfaWQiOjk2MDMwNTY3OCwiZ290b0lEIjo5NjAzMDU2ODF9");
            message.put("parent_referenced_id", 960305678);

            message.put("is_anonymous",0);
            message.put("updates", 1);
            message.put("publisher", publisher);

            main.put("message",message);

            String jsonStr = main.toString();
            String push = new String(Base64Util.encode(jsonStr.getBytes()));
            PushMsgModel pushMsgModel = new PushMsgModel(jsonStr,push);
            pushMsgModel.msg_id="1231234";

            broadcastModel(pushMsgModel);

            MessageController.getInstance().getMessageManager().handlePushMessage(pushMsgModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the model as a broadcast limited by setPackage to receivers in this application's
     * package, with action "action_socket_data" and the model serialized under "socket_data".
     */
    private void broadcastModel(BaseBizMsgModel model) {
        Intent intent = new Intent();

        intent.setPackage(getApplicationContext().getPackageName());
        intent.setAction("action_socket_data");
        // The int extra is the leap type when it is above 0; for 0 or a negative value the model's
        // type is sent instead.
        intent.putExtra("xiaomi_key", model.getLeapType() > 0 ? model.getLeapType() : model.getType());

        Bundle bundle = new Bundle();
        bundle.putSerializable("socket_data", model);
        intent.putExtras(bundle);

        this.getApplicationContext().sendBroadcast(intent);
    }

}
