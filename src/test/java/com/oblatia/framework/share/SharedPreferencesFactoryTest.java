/*
 * Gets preferences under two names from SharedPreferencesFactory on the application context and
 * checks that a key written in the first is absent from the second.
 */
package com.oblatia.framework.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesFactoryTest {

    @Test
    public void preferencesOfTwoNamesKeepTheirOwnValues() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesFactory factory = new SharedPreferencesFactory();
        SharedPreferences first = factory.getPreferences(app, "factory_test_first");
        SharedPreferences second = factory.getPreferences(app, "factory_test_second");
        first.edit().putString("k", "1");
        assertEquals("1", first.getString("k", null));
        // The second name never received "k", so the null default comes back.
        assertNull(second.getString("k", null));
    }
}
