package com.oblatia.sdk.wrapper.http;

import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.task.tasks.AsyncTaskBase;

/**
 * A network job for TaskManager: run() does the requests through getHttpHelper(), a helper of its
 * own that cancel() also stops.
 */
public abstract class HttpTaskBase extends AsyncTaskBase {

    private HttpHelper httpHelper;

    public synchronized HttpHelper getHttpHelper() {
        if (httpHelper == null) {
            httpHelper = new HttpHelper();
        }
        return httpHelper;
    }

    @Override
    public void cancel() {
        super.cancel();
        HttpHelper helper;
        synchronized (this) {
            helper = httpHelper;
        }
        if (helper != null) {
            helper.cancel();
        }
    }
}
