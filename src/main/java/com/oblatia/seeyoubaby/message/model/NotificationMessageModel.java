/*
 * Parses a Base64 push payload into a jump type, a push title, content and uri, and a
 * BabyMessageDo. The BabyMessageDo is built from the nested theme_msg field, which is Base64
 * encoded a second time. The raw string is kept in originalData, so it survives even when decoding
 * fails.
 */
package com.oblatia.seeyoubaby.message.model;

import com.oblatia.framework.util.Base64Util;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.message.db.BabyMessageDo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * @描述 客户端收到提醒管理消息的类
 */
public class NotificationMessageModel implements Serializable {

    private int leapType;   // 消息的跳转类型
    private String pushTitle;
    private String pushContent;
    private String uri;//跳转的uri
    private String originalData;//原始数据
    private BabyMessageDo babyMessageDo;

    /**
     * originalData is assigned before any decoding, so it is kept even if the steps below throw.
     * If the message object is absent, optJSONObject returns null and the next line throws;
     * leapType is then set, but the push fields and babyMessageDo stay null.
     */
    public NotificationMessageModel(String data) {
        try {
            originalData = data;
            byte[] dates = Base64Util.decode(data);
            String json = new String(dates);
            JSONObject jsonObject = new JSONObject(json);
            leapType = jsonObject.optInt("leap_type");
            JSONObject message = jsonObject.optJSONObject("message");
            pushTitle = message.optString("push_title");
            pushContent = message.optString("push_content");
            uri = message.optString("uri");
            String themMsg = message.optString("theme_msg");
            // theme_msg is decoded from Base64 again. The resulting text, built in the platform
            // default charset, is passed to BabyMessageDo's constructor.
            babyMessageDo = new BabyMessageDo(new String(Base64Util.decode(themMsg.getBytes())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getLeapType() {
        return leapType;
    }

    public void setLeapType(int leapType) {
        this.leapType = leapType;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }


    public String getOriginalData() {
        return originalData;
    }

    public void setOriginalData(String originalData) {
        this.originalData = originalData;
    }

    public BabyMessageDo getBabyMessageDo() {
        return babyMessageDo;
    }

    public void setBabyMessageDo(BabyMessageDo babyMessageDo) {
        this.babyMessageDo = babyMessageDo;
    }

    /**
     * Null or empty fields are written as empty strings, and babyMessageDo is not included.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("leapType =").append(leapType);
        sb.append("  pushTitle=").append(StringUtils.isEmpty(pushTitle) ? "" : pushTitle);
        sb.append(" pushContent=").append(StringUtils.isEmpty(pushContent) ? "" : pushContent);
        sb.append(" uri=").append(StringUtils.isEmpty(uri) ? "" : uri);
        sb.append(" originalData=").append(StringUtils.isEmpty(originalData) ? "" : originalData);
        return sb.toString();
    }
}
