/*
 * Describes the behavior upload endpoint as an enum constant holding a service name, a path and a
 * request method. getUrl and getMethod each call init first, which fills a static map from service
 * name to host and picks the test or production host from ConfigManager.
 */
package com.oblatia.app.common.behaviorstatistics;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.context.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户行为统计 api 定义
 */
public enum BehaviorAPI {

	UPLOAD_BEHAVIOR("behavior_server", "/statistic_session_page", 1);

    private String serviceName;
    private String path;
    private int method;
    private static Map<String, String> serverUrls = new HashMap<String, String>();
    /**
     * Kept per constant while serverUrls is static, so each constant fills the shared map on its
     * first getUrl or getMethod call.
     */
    private boolean initialized = false;
    private ConfigManager configManager;

	public int getMethod() {
		init();
		return method;
	}

	public String getUrl() {
		init();
		String host = serverUrls.get(serviceName);
		return host + path;
	}

    BehaviorAPI(String serviceName, String path, int method) {
        this.serviceName = serviceName;
        this.path = path;
        this.method = method;
    }

	public Map<String, String> init() {
		if (initialized) {
			return serverUrls;
		}
		initialized = true;
		configManager = ConfigManager.getInstance(AppContextHolder.getContext());
		if (configManager.isTestEnv()) {
			serverUrls.put("behavior_server", "http://test-data.behavior.example");
		} else {
			serverUrls.put("behavior_server", "http://data.behavior.example");
		}
		return serverUrls;
	}
}
