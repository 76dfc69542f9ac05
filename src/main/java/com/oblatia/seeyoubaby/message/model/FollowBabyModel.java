/*
 * Parses one follower entry: a JSON object whose relation_name is prefixed with a fixed label and
 * whose user_info is itself a JSON string holding nickname and header.
 */
package com.oblatia.seeyoubaby.message.model;

import org.json.JSONObject;

/**
 * 描述：关注的宝贝信息
 */
public class FollowBabyModel {
    private String relationText;
    private String nickname;
    private String header;

    /**
     * user_info is parsed in a second step. When it is missing, parsing "" throws, so relationText
     * is set but nickname and header stay null. Failures are printed, not thrown.
     */
    public FollowBabyModel(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            relationText = "我是宝宝的:" + jsonObject.optString("relation_name", "");
            JSONObject infoJson = new JSONObject(jsonObject.optString("user_info", ""));
            nickname = infoJson.optString("nickname", "");
            header = infoJson.optString("header");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeader() {
        return header;
    }

    public String getRelationText() {
        return relationText;
    }
}
