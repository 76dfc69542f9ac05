/*
 * Holds one process-wide pending Intent and offers static helpers for message models and encoded
 * message payloads. The singleton keeps at most one Intent: setPendingIntent replaces any earlier
 * one, and takePendingIntent hands it out once and then forgets it. isTopicUri decides whether a
 * message model jumps to a community topic. addVideoPlayPosition rewrites a Base64 message payload
 * so that a short-video link carries a play-position marker inside its own Base64 params.
 */
package com.oblatia.message.helper;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.oblatia.framework.util.Base64Util;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessageJsonUtil {

    /**
     * A list used as a one-slot holder. It is not synchronized.
     */
    private List<Intent> pendingIntents = new ArrayList<>();

    private MessageJsonUtil() {
    }

    private static class InstanceHolder {
        // 整个程序周期只引用一次,不怕GC的销毁
        static MessageJsonUtil instance = new MessageJsonUtil();
    }

    public static MessageJsonUtil getInstance() {
        return MessageJsonUtil.InstanceHolder.instance;
    }

    /**
     * A null Intent is ignored and does not clear one already stored.
     */
    public void setPendingIntent(Intent intent) {
        if (intent != null) {
            pendingIntents.clear();
            pendingIntents.add(intent);
        }
    }

    /**
     * Returns null when nothing is pending, so a second call after a successful take also returns
     * null.
     */
    public Intent takePendingIntent() {
        Intent pending_intent = null;
        if (!pendingIntents.isEmpty()) {
            pending_intent = pendingIntents.get(0);
            pendingIntents.clear();
        }
        return pending_intent;
    }

    /**
     * 是否是社区跳转
     */
    public static boolean isTopicUri(MessageAdapterModel messageAdapterModel) {
        // When uri is non-empty, only its path text decides the result. uri_type 1 counts only
        // when uri is empty, and a null model gives false.
        if (messageAdapterModel != null) {
            String uri = messageAdapterModel.getUri();
            if (!TextUtils.isEmpty(uri)) {
                if (uri.contains("/circles/group/topic")) {
                    return true;
                }
            } else if (messageAdapterModel.getUri_type() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 给短视频跳转的params加上播放位置标记
     */
    public static String addVideoPlayPosition(String message, boolean isAutoPlay) {
        // Empty input returns "". Any decode or parse failure falls back to the unchanged message.
        if (StringUtils.isEmpty(message)) {
            return "";
        }
        String return_Str = message;
        try {
            byte[] decodes = Base64Util.decode(message);
            String json_str = new String(decodes);
            JSONObject message_json = new JSONObject(json_str);
            // The payload is Base64 JSON whose "message" object holds the jump "uri".
            JSONObject message_json_data = message_json.optJSONObject("message");
            String url = message_json_data.optString("uri");
            if (StringUtils.isNotEmpty(url)) {
                Uri uri = Uri.parse(url);
                String uri_call_path = uri.getPath();
                String params = uri.getQueryParameter("params");
                if (params == null) {
                    params = "";
                }
                // Only the /news/short_video path with non-empty params is changed. The params
                // value is itself Base64 JSON, and it gains bi_videoplay_position set to 8 for
                // autoplay or 9 otherwise.
                if (uri_call_path.equals("/news/short_video") && StringUtils.isNotEmpty(params)) {// 是短视频
                    String base64_params_byte = new String(Base64Util.decode(params));
                    JSONObject base64_params_byte_json = new JSONObject(base64_params_byte);// base64_json
                    base64_params_byte_json.put("bi_videoplay_position", isAutoPlay ? 8 : 9);
                    byte[] base64_params_bytes = Base64Util.encode(base64_params_byte_json.toString().getBytes());
                    String base64_params_str = new String(base64_params_bytes);
                    // Searches for the key after "?" first, then after "&". Both prefixes are
                    // eight characters long, so one offset fits either. For example,
                    // "x?a=1&params=OLD&b=2" finds index 5, so the value starts at 13 and ends at
                    // 16, giving "x?a=1&params=NEW&b=2".
                    int paramsIndex = url.indexOf("?params=");
                    if (paramsIndex == -1) {
                        paramsIndex = url.indexOf("&params=");
                    }
                    if (paramsIndex != -1) {
                        paramsIndex = paramsIndex + "?params=".length();
                        // Only the params value is replaced by the new Base64; any query parameter
                        // after params is kept.
                        int paramsEnd = url.indexOf('&', paramsIndex);
                        url = url.substring(0, paramsIndex) + base64_params_str + (paramsEnd == -1 ? "" : url.substring(paramsEnd));
                    }

                    // The message is Base64-encoded again even when no params key was found in the
                    // raw uri text, in which case the uri stays as it was.
                    message_json_data.put("uri", url);
                    message_json.put("message", message_json_data);
                    json_str = message_json.toString();
                    byte[] bytes = Base64Util.encode(json_str.getBytes());
                    return_Str = new String(bytes);
                    return return_Str;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for an empty uri, any other path, or after an exception.
        return message;
    }
}
