package com.quavolix.news.event;

import com.oblatia.sdk.common.http.HttpResult;

/** A topic was collected (type 1) or its collection cancelled (type 2): the server's answer. */
public class NewsSubjectCollectEvent {
    public static final int TYPE_COLLECT = 1;
    public static final int TYPE_CANCEL_COLLECT = 2;

    public final HttpResult httpResult;
    public final int type;

    public NewsSubjectCollectEvent(HttpResult httpResult, int type) {
        this.httpResult = httpResult;
        this.type = type;
    }
}
