/*
 * Checks ConfigManager's environment switch: a fresh manager reports PRODUCT, and after
 * setEnvironment with TEST it reports the test environment, turns HTTP-DNS off and stores "TEST"
 * in ConfigStore under KEY_ENVIRONMENT.
 */
package com.oblatia.framework.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.oblatia.framework.storage.ConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Test
    public void environmentChosenOnTheDebugScreenHoldsForTheNextStart() {
        Context context = RuntimeEnvironment.getApplication();
        ConfigManager manager = ConfigManager.getInstance(context);
        // Expects PRODUCT when nothing has been stored yet.
        assertEquals(ConfigManager.Environment.PRODUCT, manager.getEnvironment());
        assertTrue(manager.isProduct());

        manager.setEnvironment(context, ConfigManager.Environment.TEST);
        assertTrue(manager.isTestEnv());
        assertFalse(manager.isHttpDnsEnabled());
        // what the next start reads
        assertEquals("TEST", ConfigStore.getString(ConfigManager.KEY_ENVIRONMENT, context));
    }
}
