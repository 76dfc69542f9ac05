/*
 * API base whose constructor registers a host for HOST_KEY in the shared HostConfig.hosts map: the
 * test host when ConfigManager reports a test environment, the production one otherwise. Because
 * it first checks for an existing key, the first instance decides the host. DEFAULT_INSTANCE is
 * built when the class loads, so AppContext must be ready by then.
 */
package com.oblatia.period.api;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.http.host.ApiBase;
import com.oblatia.framework.http.host.HostConfig;

public class PregnancyServerConfig extends ApiBase {

    public static final String HOST_KEY = "HOST_KEY_PREGNANY_SERVER";
    public static PregnancyServerConfig DEFAULT_INSTANCE = new PregnancyServerConfig(
            "https://data.example", "/forum_recommend", 0);

    public PregnancyServerConfig(String host_a, String host_b, int port) {
        super(host_a, host_b, port);
        if (!HostConfig.hosts.containsKey(HOST_KEY)) {
            if (ConfigManager.getInstance(AppContext.getContext()).isTestEnv()) {
                HostConfig.hosts.put(HOST_KEY, "https://test-view.example");
            } else {
                HostConfig.hosts.put(HOST_KEY, "https://view.example");
            }
        }
    }
}
