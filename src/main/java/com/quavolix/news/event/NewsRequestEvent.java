package com.quavolix.news.event;

import com.oblatia.sdk.common.http.HttpResult;

/** A page of the news feed was answered; the feed's statistics scroll on when it was. */
public class NewsRequestEvent extends HttpResultEvent {
    public NewsRequestEvent(HttpResult result) {
        super(result);
    }
}
