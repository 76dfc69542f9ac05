/*
 * Sends message-related statistics events through GaController under several event paths. A click
 * report for a message model either posts a topic event directly or opens the jump uri through
 * UiInterpreter, whose interceptor reads the resolved route and reports topic or news ids under
 * /bi_ttqxx. Push clicks are flattened into /bi_push_click, with either the sn and a timestamp or
 * the message's type and ids, plus an app id and a channel value. Notice, system-push and
 * knowledge-column events go to their own paths, and the singleton itself holds no state.
 */
package com.oblatia.message.helper;

import android.text.TextUtils;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.dilutions.callback.RouteInterceptor;
import com.oblatia.dilutions.navigation.RouteInfo;
import com.oblatia.framework.app.QuavolixFramework;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.model.MessageGaModel;
import com.oblatia.message.summer.CalendarRouterMainMsg;
import com.oblatia.pushsdk.PushManager;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * GaHelper
 */
public class MessageTracker {

    private MessageTracker() {
    }

    private static final String TAG = "GaHelper";

    private static class InstanceHolder {
        static MessageTracker instance = new MessageTracker();
    }

    public static MessageTracker getInstance() {
        return MessageTracker.InstanceHolder.instance;
    }

    public void handleInterceptUri(final String sn, String uri) {
        // Blank or whitespace-only uris are skipped.
        if (TextUtils.isEmpty(uri.trim())) {
            return;
        }
        // The route's Intent extras supply the call path and the ids, and an id defaults to 0 when
        // its extra is missing. The interceptor returns true for every route.
        UiInterpreter.getInstance().open(uri, new RouteInterceptor() {
            @Override
            public boolean interceptor(RouteInfo info) {
                String call_path = info.getIntent().getStringExtra("uri-call-path");
                // Only the topic-detail and news-detail paths are reported, and other paths pass
                // without an event.
                if (call_path.equals("/circles/group/topic")) {// 社区帖子详情
                    reportTopicClick(sn, info.getIntent().getIntExtra("topicID", 0));
                } else if (call_path.equals("/news/photos") || call_path.equals("/news/text") || call_path.equals("/news/video")) {// 资讯详情
                    reportNewsClick(sn, info.getIntent().getIntExtra("newsId", 0));
                }
                return true;
            }
        });
    }

    public void reportMessageClick(MessageAdapterModel messageAdapterModel) {
        try {
            // With an empty uri, only topic messages (uri_type 1) are reported, using the model's
            // topic id. Otherwise the uri is routed through handleInterceptUri. Any exception is
            // printed and swallowed.
            String jump_url = messageAdapterModel.getUri();
            // uri为空，且是topic类型
            if (TextUtils.isEmpty(jump_url.trim())) {
                if (messageAdapterModel.getUri_type() == 1) {
                    reportTopicClick(messageAdapterModel.getMessageDO().getSn(), messageAdapterModel.getTopic_id());
                }
            } else {
                handleInterceptUri(messageAdapterModel.getMessageDO().getSn(), jump_url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 帖子点击上报
     */
    public void reportTopicClick(String sn, int topic_id) {
        // Topic clicks, news clicks and track all go to /bi_ttqxx through sendBiEvent, and ids are
        // sent as strings.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sn", sn);
        hashMap.put("topic_id", topic_id + "");
        sendBiEvent(hashMap);
    }

    /**
     * A community post's click: its sn and the uri it opened.
     */
    public void track(String sn, String uri) {
        // Sends sn and uri exactly as given. Unlike reportTopicClick, no id is extracted.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sn", sn);
        hashMap.put("uri", uri);
        sendBiEvent(hashMap);
    }

    /**
     * 资讯的点击上报
     */
    public void reportNewsClick(String sn, int news_id) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sn", sn);
        hashMap.put("news_id", news_id + "");
        sendBiEvent(hashMap);
    }

    /**
     * 系统消息统计 主要是页面跳转的那个统计
     *
     * @param notice_id 公告id
     * @param action    跳转类型
     */
    public void reportNoticeClick(int notice_id, int action) {
        // The notice id and action are sent as ints to /bi_notice.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("notice_id", notice_id);
        map.put("type", action);
        GaController.getInstance(QuavolixFramework.getContext()).sendEvent("/bi_notice", map);
    }

    public void reportMessage(MessageAdapterModel messageAdapterModel) {
        // Passes -1 as the action, which becomes the key for the channel lookup in
        // reportPushEvent.
        reportMessageWithAction(messageAdapterModel, -1);
    }

    /**
     * ga-push结构
     * 统一上报结构
     * @param messageAdapterModel 消息的Model
     * @param action 点击的操作
     */
    public void reportMessageWithAction(MessageAdapterModel messageAdapterModel, int action) {
        if (messageAdapterModel == null) {
            return;
        }
        try {
            // sn, type, push type and the raw data all come from getMessageDO. A model without one
            // ends in the catch, and nothing is sent.
            String sn = messageAdapterModel.getMessageDO().getSn();
            int message_type = messageAdapterModel.getMessageDO().getType();
            int forum_id = messageAdapterModel.getForum_id();
            int topic_id = messageAdapterModel.getTopic_id();
            String jump_url = messageAdapterModel.getMessageDO().getOriginalData();
            reportPushEvent(message_type, topic_id, forum_id, messageAdapterModel.getMessageDO().getPushType() + "", jump_url, sn, action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ga-push结构
     * 统一上报结构
     * @param message_type 消息的类型
     * @param topic_id 帖子id
     * @param forum_id 圈子id
     * @param data_type push类型
     * @param jump_url 消息原始数据
     * @param sn sn
     * @param action 点击的操作
     */
    public void reportPushEvent(int message_type, int topic_id, int forum_id, String data_type, String jump_url, String sn, int action) {
        try {
            JSONObject jsonObject = new JSONObject();
            data_type = (data_type == null) ? "" : data_type;
            jump_url = (jump_url == null) ? "" : jump_url;
            // A message with an sn is identified only by that sn and the current time in
            // milliseconds. Without an sn, the type, topic id, forum id, data type and raw data
            // are sent instead, all as strings.
            if (!StringUtils.isNull(sn)) {
                jsonObject.put("sn", sn);
                jsonObject.put("timestamp", "" + System.currentTimeMillis());
            } else {
                jsonObject.put("type", message_type + "");
                jsonObject.put("topic_id", topic_id + "");
                jsonObject.put("forum_id", forum_id + "");
                jsonObject.put("data_type", data_type + "");
                jsonObject.put("data", jump_url);
            }
            // app_id is 1 when CommonConfig.isSeeyou(), 2 when isYunqi(), and otherwise 0.
            jsonObject.put("app_id", getAppPlatform() + "");
            // The channel value for the action is added as reg_id only when it is non-empty.
            String channelID = PushManager.getInstance().getChannelValue(action);
            if (StringUtils.isNotEmpty(channelID)) {
                jsonObject.put("reg_id", channelID);
            }
            Map<String, Object> params = new HashMap<>();
            // Copies every JSON field into the Map that sendEvent takes. The values stay strings.
            for (java.util.Iterator<String> keys = jsonObject.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, jsonObject.get(key));
            }
            GaController.getInstance(QuavolixFramework.getContext()).sendEvent("/bi_push_click", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 系统消息push统计 主要是系统消息里面的跳转 统计
     */
    public void reportSystemPush(String uri, int action) {
        try {
            // Only this exact uri is reported, with push_id and project_type fixed. For action 0,
            // exmode from CalendarRouterMainMsg and mode 1 are added as well. Other uris send
            // nothing.
            if (uri.equals("oblatia:///push/system")) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("push_id", 1000);
                map.put("project_type", "身份切换");
                if (action == 0) {
                    map.put("exmode", ProtocolInterpreter.getDefault().create(CalendarRouterMainMsg.class).getIdentifyOldModelValue());
                    map.put("mode", 1);
                }
                map.put("action", action);
                GaController.getInstance(QuavolixFramework.getContext()).sendEvent("/bi_message_push", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 知识等的GA相关
     * 如果stankingValue == 1，由可见性触发 stankingValue == 2 点击触发
     *
     */

    public void reportKnowledgeGa(String uri, int stankingValue) {
        try {
            MessageGaModel messageGaModel = new MessageGaModel(uri);
            // Only /knowledgeweb uris produce an event. column_id, fl, is_free and is_buy are
            // copied from the uri's parameters, entrance_id and floor are fixed, and action
            // carries stankingValue as a string.
            if (messageGaModel.getUriPath().equals("/knowledgeweb")) {
                Map<String, String> params = messageGaModel.getUriUrlParams();

                HashMap<String, Object> map = new HashMap<>();
                map.put("action", stankingValue + "");
                map.put("entrance_id", "3");
                map.put("floor", "0");
                map.put("id", params.get("column_id"));//专栏ID
                map.put("fl", params.get("fl"));
                map.put("is_free", params.get("is_free"));//是否是免费的
                map.put("is_buy", params.get("is_buy"));//是否买过
                GaController.getInstance(QuavolixFramework.getContext()).sendEvent("/bi_mmjtbgdj", map);
            }
        } catch (Exception e) {
           // Any failure is logged by message only, without the exception.
           LogUtil.e(TAG,"handleKnowledgeGa 异常");
        }
    }

    private int getAppPlatform() {
        return CommonConfig.isSeeyou() ? 1 : CommonConfig.isYunqi() ? 2 : 0;
    }

    private void sendBiEvent(HashMap<String, String> params) {
        // All /bi_ttqxx events leave through this method, with string values.
        GaController.getInstance(QuavolixFramework.getContext()).sendEvent("/bi_ttqxx", params);
    }
}
