package com.oblatia.common.new_apm.c;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.http.host.HostConfig;

/**
 * Server address and constants shared by the APM module.
 */
public class ApmInfo {
    public static final String VERSION = "1.2.0";
    private static final String PRODUCTION_URL = "https://apm.example";
    private static final String TEST_URL = "http://test-apm.example";
    public static final String LOG_NAME = "XLogging";


    /**
     * Any failure reading the environment falls back to the production address; the host setting
     * (HostConfig.applyHostSetting) points either address at another server.
     */
    public static String getServerUrl() {
        try {
            if (ConfigManager.getInstance(AppContext.getContext()).isTestEnv()) {
                return HostConfig.applyHostSetting(TEST_URL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HostConfig.applyHostSetting(PRODUCTION_URL);
    }
}
