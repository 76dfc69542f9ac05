/*
 * Runs one provider through its phases and checks how it calls the hook classes that the data
 * class in the data package maps by their @Usopp names. After register and init, the framework
 * hooks run, then the app hooks, then the module hooks. A throwing hook does not stop the others,
 * and a @Thread(true) hook runs off the calling thread. A later fireActivityCreate reaches only
 * the hook whose @Activity value matches the activity name, and it uses the instance that init
 * already built. All of these static fields are shared by the hooks and the single test, and
 * nothing resets them.
 */
package com.oblatia.usopp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.oblatia.usopp.annotations.Activity;
import com.oblatia.usopp.annotations.AppApplication;
import com.oblatia.usopp.annotations.FrameworkApplication;
import com.oblatia.usopp.annotations.ModuleApplication;
import com.oblatia.usopp.annotations.Thread;
import com.oblatia.usopp.annotations.Usopp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SymbolProviderTest {
    /**
     * The hooks run on instances the provider creates itself, so they report back through static
     * state; the list keeps the order of the hooks that run on the calling thread.
     */
    static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * The threaded hook counts this down, and the test's await on it also makes the thread written
     * to workerThread visible to the test thread.
     */
    static final CountDownLatch threaded = new CountDownLatch(1);
    static java.lang.Thread workerThread;
    /**
     * Counts constructions, so the test can show that the module and activity hooks share one
     * instance.
     */
    static int modulesCreated;

    @Usopp("ModuleInit")
    public static class ModuleInit {
        public ModuleInit() {
            modulesCreated++;
        }

        @ModuleApplication
        public void init() {
            calls.add("module");
        }

        @ModuleApplication
        @Thread(true)
        public void initThread() {
            workerThread = java.lang.Thread.currentThread();
            threaded.countDown();
        }

        /**
         * Reached only through fireActivityCreate with exactly this name.
         */
        @Activity("com.example.SplashActivity")
        public void onSplash() {
            calls.add("splash");
        }
    }

    @Usopp("AppInit")
    public static class AppInit {
        @AppApplication
        public void init() {
            calls.add("app");
        }
    }

    @Usopp("FwInit")
    public static class FwInit {
        @FrameworkApplication
        public void init() {
            calls.add("framework");
            // The entry is recorded before the throw, so "framework" still appears first in calls.
            throw new IllegalStateException("a failing init does not stop the others");
        }
    }

    @Test
    public void initsRunPhaseByPhaseAndActivityHooksOnTheSameInstances() throws Exception {
        // setAccessible lets the test call the declared constructor directly and get a fresh
        // provider for this run.
        Constructor<SymbolProvider> constructor = SymbolProvider.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        SymbolProvider provider = constructor.newInstance();

        provider.register(Arrays.asList("StartTest", "NoSuchDataFile"));
        provider.init();

        assertEquals(Arrays.asList("framework", "app", "module"), calls);
        assertTrue(threaded.await(5, TimeUnit.SECONDS));
        assertNotSame(java.lang.Thread.currentThread(), workerThread);

        // No hook carries this name, so calls must be unchanged after it.
        provider.fireActivityCreate("com.example.OtherActivity");
        provider.fireActivityCreate("com.example.SplashActivity");
        assertEquals(Arrays.asList("framework", "app", "module", "splash"), calls);
        // Still 1 after the splash hook ran.
        assertEquals(1, modulesCreated);
        assertTrue(SymbolProvider.getSymbols(false).contains("ModuleInit.init"));
    }
}
