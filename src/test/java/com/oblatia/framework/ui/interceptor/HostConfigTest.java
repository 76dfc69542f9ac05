/*
 * Checks the host layer the HTTP setup relies on. After the callback and environment are set and
 * the hosts are loaded, the host getters and url mapping use the loaded hosts. A host system
 * property instead points addresses at a single server. The first test sets the callback and
 * environment before loading, in that order. The second test saves and restores the property
 * because it is JVM-wide.
 */
package com.oblatia.framework.ui.interceptor;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.http.host.ApiBase;
import com.oblatia.framework.ui.init.HostAddressConfig;
import com.oblatia.sdk.common.http.volley.toolbox.NetworkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HostConfigTest {

    /** The start loads the environment's hosts (FrameworkInit.initHttpFramework); urls are mapped through them. */
    @Test
    public void defaultAddressesMapToTheEnvironmentsHosts() {
        Context context = RuntimeEnvironment.getApplication();
        com.oblatia.framework.http.host.HostConfig.setCallback(new HostAddressConfig());
        ConfigManager.getInstance(context).setEnvironment(context, ConfigManager.Environment.PRODUCT);
        com.oblatia.framework.http.host.HostConfig.loadHosts(context);

        assertEquals("https://users.apihub.example", HostConfig.getUsersHost());
        // The seeyouyima host is rewritten to its loaded counterpart with the path kept, while a
        // url whose host has no entry passes through unchanged.
        assertEquals("http://view.apihub.example/help/faq",
                HostConfig.applyHostMapping("http://view.seeyouyima.com/help/faq"));
        assertEquals("https://elsewhere.example/a", HostConfig.applyHostMapping("https://elsewhere.example/a"));
        // backup hosts compare without their environment prefix
        assertEquals(HostConfig.getUsersHost(), HostConfig.extractEnvSuffix("https://test-users.apihub.example"));
    }

    /**
     * The host setting points the app's addresses at its server, path and query kept: the door's
     * fetch (an ApiBase whose default address has no entry) and the share report's url.
     */
    @Test
    public void theHostSettingPointsAddressesAtItsServer() {
        // The property is shared by the whole JVM, so its earlier value is kept here and put back
        // in finally, or cleared if there was none.
        String before = System.getProperty(NetworkConfig.HOST_PROPERTY);
        ApiBase door = new ApiBase("https://config.example", "/door", 0);
        try {
            System.clearProperty(NetworkConfig.HOST_PROPERTY);
            assertEquals("https://config.example/door", door.getUrl());

            System.setProperty(NetworkConfig.HOST_PROPERTY, "http://localhost:8080/");
            assertEquals("http://localhost:8080/door", door.getUrl());
            assertEquals("http://localhost:8080/third_web_report?from=web",
                    HostConfig.resolve("https://users.seeyouyima.com/third_web_report?from=web"));
        } finally {
            if (before == null) {
                System.clearProperty(NetworkConfig.HOST_PROPERTY);
            } else {
                System.setProperty(NetworkConfig.HOST_PROPERTY, before);
            }
        }
    }
}
