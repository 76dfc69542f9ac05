/*
 * Adjusts request builders before sending and responses after parsing; getPriority gives each
 * implementation a priority.
 */
package com.oblatia.sdk.common.http.mountain;

public interface RequestBuilderExecutor<T>{
    RecentClickClosure prepareRequest(RecentClickClosure builder);

    HttpResponse2<T> processResponse(HttpResponse2<T> response);

    int getPriority();
}
