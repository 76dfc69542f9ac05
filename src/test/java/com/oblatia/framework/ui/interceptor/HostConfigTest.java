package com.oblatia.framework.ui.interceptor;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.ui.init.HostAddressConfig;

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
        assertEquals("http://view.apihub.example/help/faq",
                HostConfig.applyHostMapping("http://view.seeyouyima.com/help/faq"));
        assertEquals("https://elsewhere.example/a", HostConfig.applyHostMapping("https://elsewhere.example/a"));
        // backup hosts compare without their environment prefix
        assertEquals(HostConfig.getUsersHost(), HostConfig.extractEnvSuffix("https://test-users.apihub.example"));
    }
}
