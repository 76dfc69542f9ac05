/*
 * Gets the page modules the way an engine does, by asking the app's package to create them for a
 * React context and picking one by its name. Each call passes a PromiseImpl whose resolve and
 * reject both capture the first argument, so every answer comes back as a ReadableMap with a code
 * and data. The storage test sets, reads, batch-reads and removes keys. It shows that values are
 * kept per table and that a missing key gives the caller's default.
 */
package com.quavolix.android.react.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.quavolix.android.react.manager.VelmefenReactManager;
import com.quavolix.android.react.packages.BaseReactPackage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The page modules as a page's engine gets them from the app's package, answering a page's calls
 * through a Promise: the file storage keeps what a page sets, per table, and answers the default for
 * a key it lacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class ReactModulesTest {

    @After
    public void endTheProcess() throws Exception {
        OnMain.endProcess();
    }

    /**
     * Each call builds a new context and a new set of modules, so two lookups never return the
     * same instance; an unknown name fails the test with AssertionError.
     */
    private static NativeModule module(String name) {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        for (NativeModule module : new BaseReactPackage().createNativeModules(context)) {
            if (module.getName().equals(name)) {
                return module;
            }
        }
        throw new AssertionError("no module " + name);
    }

    /** A call's answer, resolved as the engine hands it to the page. */
    private interface Call {
        void run(PromiseImpl promise);
    }

    /**
     * The value is read right after run returns, so this relies on the module settling the promise
     * during the call; otherwise it returns null. A rejection is captured the same way as a
     * success.
     */
    private static ReadableMap answer(Call call) {
        AtomicReference<Object> resolved = new AtomicReference<>();
        call.run(new PromiseImpl(args -> resolved.set(args[0]), args -> resolved.set(args[0])));
        return (ReadableMap) resolved.get();
    }

    @Test
    public void fileStorageAnswersWhatAPageSetAndTheDefaultForAMissingKey() {
        AMYReactFileStorageModule storage = (AMYReactFileStorageModule) module("AMYReactFileStorage");

        ReadableMap set = answer(p -> storage.setItem("prefs", "city", "Lyon", p));
        assertEquals(VelmefenReactManager.CODE_SUCCESS, set.getInt("code"));
        assertEquals("Lyon", answer(p -> storage.getItem("prefs", "city", "none", p)).getString("data"));
        // The key was set only in table "prefs", so table "other" gives the default.
        assertEquals("none", answer(p -> storage.getItem("other", "city", "none", p)).getString("data"));

        WritableNativeArray keys = new WritableNativeArray();
        keys.pushString("city");
        keys.pushString("street");
        // The data is an array of [key, value] pairs in the order the keys were given.
        ReadableArray pairs = answer(p -> storage.multiGet("prefs", keys, p)).getArray("data");
        assertEquals("Lyon", pairs.getArray(0).getString(1));
        // A missing key in multiGet yields null and not a default, because multiGet takes no
        // default.
        assertNull(pairs.getArray(1).getString(1));

        // After removal, getItem falls back to the default again, which shows that the entry is
        // gone and not just emptied.
        answer(p -> storage.removeItem("prefs", "city", p));
        assertEquals("none", answer(p -> storage.getItem("prefs", "city", "none", p)).getString("data"));
    }
}
