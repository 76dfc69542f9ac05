/*
 * Resolves a server tag through the static HostConfig.hosts map, applying the interceptor's host
 * override to found addresses; unknown tags give null.
 */
package com.oblatia.framework.ui.init;

import com.oblatia.framework.http.host.HostConfig;
import com.oblatia.sdk.common.http.mountain.UrlMaker;
import com.oblatia.sdk.common.task.TaskManager;

public class ServerUrlResolver implements UrlMaker {

    @Override
    public String resolve(String serverTag) {
        String url = HostConfig.hosts.get(serverTag);
        if (url != null) {
            // Fully qualified because the imported HostConfig is a different class with the same
            // simple name.
            return com.oblatia.framework.ui.interceptor.HostConfig.applyHostOverride(url);
        }
        return url;
    }

    @Override
    public void submit(String tag, String type, Runnable runnable) {
        TaskManager.getInstance().addTask(tag, type, runnable);
    }
}
