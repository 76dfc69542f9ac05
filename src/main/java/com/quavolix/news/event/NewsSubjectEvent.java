package com.quavolix.news.event;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;
import com.quavolix.news.base.TimedEvent;
import com.quavolix.news.model.SubjectHomeModel;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * A page of a topic (subject) was answered: the answer's data read into the class asked for, for the
 * topic's tab that asked (classifyId) and whether it was a next page (isLoadMore).
 */
public class NewsSubjectEvent extends TimedEvent {
    public boolean isSuccess;
    public int code;
    public Object data;
    public SubjectHomeModel homeModel;
    /** Set by requesters other than the topic pages; their answers are not the pages'. */
    public String requestTag;
    public String classifyId;
    public boolean isLoadMore;

    public NewsSubjectEvent(HttpResult result, Class<?> clazz, String classifyId, boolean isLoadMore) {
        this.classifyId = classifyId;
        this.isLoadMore = isLoadMore;
        if (result == null) {
            return;
        }
        code = result.getCode();
        if (result.isSuccess() && result.getResult() != null) {
            // the result object: {"code": 0 on success, "message", "data": the page}
            try {
                JSONObject json = new JSONObject(result.getResult().toString());
                code = json.optInt("code", -1);
                isSuccess = code == 0;
                String dataString = json.optString("data");
                if (isSuccess && !dataString.isEmpty()) {
                    data = JSON.parseObject(dataString, clazz);
                }
            } catch (Exception e) {
                isSuccess = false;
            }
        }
        if (data instanceof SubjectHomeModel) {
            homeModel = (SubjectHomeModel) data;
        }
    }
}
