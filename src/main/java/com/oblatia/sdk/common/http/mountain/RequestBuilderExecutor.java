package com.oblatia.sdk.common.http.mountain;

public interface RequestBuilderExecutor<T>{
    /**
     * CommonHttpCall builds from the builder returned here and keeps whatever processResponse
     * returns.
     */
    RecentClickClosure prepareRequest(RecentClickClosure builder);

    TaskClickClosure<T> processResponse(TaskClickClosure<T> response);

    int getPriority();
}
