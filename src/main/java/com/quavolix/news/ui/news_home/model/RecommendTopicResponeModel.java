package com.quavolix.news.ui.news_home.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a news feed as the feed endpoint answers it: the items ("items", the key that
 * BbjNewsController reads from the same endpoint), the channels ("classify" tabs), and the times
 * the next request sends back. The other JSON keys are the field names.
 */
public class RecommendTopicResponeModel {
    public List<TalkModel> list = new ArrayList<>();
    public List<NewsHomeClassifyModel> classifyModelList;
    public HomeCommunityHeaderModel cards;
    public String refresh_message;
    public String time;
    public String news_time;
    public long remote_category_time;
    /** How many of the page's items are new to the user. */
    public int nums;
    public int plus_red_point;
    /** Items that the server withdrew since the last page; the client drops them. */
    public List<Integer> top_topic_cancles = new ArrayList<>();
    /** The HTTP status of the request that brought this page. */
    public int resultCode;

    public RecommendTopicResponeModel() {
    }

    public RecommendTopicResponeModel(Context context, JSONObject json) {
        JSONArray items = json.optJSONArray("items");
        if (items != null) {
            list = JSON.parseArray(items.toString(), TalkModel.class);
        }
        JSONArray classifies = json.optJSONArray("classifyModelList");
        if (classifies != null) {
            classifyModelList = JSON.parseArray(classifies.toString(), NewsHomeClassifyModel.class);
        }
        JSONArray cancels = json.optJSONArray("top_topic_cancles");
        if (cancels != null) {
            for (int i = 0; i < cancels.length(); i++) {
                top_topic_cancles.add(cancels.optInt(i));
            }
        }
        refresh_message = json.optString("refresh_message", null);
        time = json.optString("time", null);
        news_time = json.optString("news_time", null);
        remote_category_time = json.optLong("remote_category_time");
        nums = json.optInt("nums");
        plus_red_point = json.optInt("plus_red_point");
    }

    public boolean isSuccess() {
        return resultCode == 200;
    }
}
