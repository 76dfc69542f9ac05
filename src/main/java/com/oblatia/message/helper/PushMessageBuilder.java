/*
 * Builds local push messages as JSON and dispatches push payloads through XiaomiProcessor.
 * buildPushJson assembles the message part, fixed type fields and an empty publisher, stamped with
 * the current formatted date. Each dispatch method wraps a payload in a PushMsgModel together with
 * its Base64 form, and both pass the plain text first and the encoded text second. They differ
 * only in direction: one encodes plain JSON, and the other decodes an encoded payload.
 */
package com.oblatia.message.helper;

import com.oblatia.framework.app.QuavolixFramework;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.message.push.XiaomiProcessor;
import com.oblatia.period.base.model.PeriodConstants;
import com.oblatia.app.common.util.DateFormatUtil;
import com.oblatia.pushsdk.model.PushMsgModel;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 构造并分发本地推送消息
 */
public class PushMessageBuilder {

    /**
     * Both title and push_title in the message take title, while content takes the push_title
     * argument. uri_type 0, updates 1, leap_type 3 and push_type 2 are fixed. org.json leaves out
     * any key whose value is null.
     */
    public static String buildPushJson(String title, String push_title, String image, String uri, String uri_title, String sn) {
        JSONObject json = new JSONObject();
        try {
            JSONObject message = new JSONObject();
            message.put("uri_type", 0);
            message.put("title", title);
            message.put("push_title", title);
            message.put("content", push_title);
            message.put("uri", uri);
            message.put("image", image);
            message.put("uri_title", uri_title);
            message.put("updates", 1);
            message.put("updated_date", currentTime());

            json.put("type", PeriodConstants.PUSH_MESSAGE_TYPE);
            json.put("leap_type", 3);
            json.put("push_type", 2);
            json.put("sn", sn);
            json.put("message", message);
            json.put("publisher", buildPublisher());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private static String currentTime() {
        return DateFormatUtil.formatDate(DateFormatUtil.calendarToDate(Calendar.getInstance()));
    }

    /**
     * The publisher has id 0 and an empty screen_name and avatar.
     */
    private static JSONObject buildPublisher() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", 0);
            json.put("screen_name", "");
            json.put("avatar", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 由原始json构造Push消息并分发
     */
    public static void dispatchEncryptedPush(String original_json) {
        // The plain JSON is Base64-encoded using the platform default charset, and the result is
        // passed second.
        byte[] encryptByte = Base64Util.encode(original_json.getBytes());
        String encrypt_content = new String(encryptByte);
        PushMsgModel msg = new PushMsgModel(original_json, encrypt_content);
        new XiaomiProcessor(QuavolixFramework.getContext(), msg).execute();
    }

    public static void dispatchDecryptedPush(String original_json) {
        // The argument is Base64 text, and its decoded form becomes the plain JSON passed first.
        byte[] encryptByte = Base64Util.decodeBytes(original_json.getBytes());
        String encrypt_content = new String(encryptByte);
        PushMsgModel msg = new PushMsgModel(encrypt_content, original_json);
        new XiaomiProcessor(QuavolixFramework.getContext(), msg).execute();
    }
}
