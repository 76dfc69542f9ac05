/*
 * Resolves base URLs for MountainClient and queues call tasks under group tags.
 */
package com.oblatia.sdk.common.http.mountain;

public interface UrlMaker {
    String resolve(String url);

    /**
     * 提交Runnable到队列
     */
    void submit(String group, String tag, Runnable task);
}
