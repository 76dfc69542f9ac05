package com.quavolix.news.event;

import com.alibaba.fastjson.JSON;
import com.quavolix.news.base.TimedEvent;
import com.quavolix.news.model.SubjectHomeModel;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * A page of a topic (subject) was answered: the answer read into the class asked for, for the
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
        isSuccess = result.isSuccess();
        if (isSuccess && result.getResult() != null) {
            try {
                data = JSON.parseObject(result.getResult().toString(), clazz);
            } catch (Exception e) {
                isSuccess = false;
            }
        }
        if (data instanceof SubjectHomeModel) {
            homeModel = (SubjectHomeModel) data;
        }
    }
}
