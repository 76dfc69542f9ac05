package com.quavolix.news.event;

import com.oblatia.sdk.common.http.HttpResult;

/** Carries the answer of a request that was made in the background to its page. */
public class HttpResultEvent {
    public final HttpResult result;

    public HttpResultEvent(HttpResult result) {
        this.result = result;
    }
}
