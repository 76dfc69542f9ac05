package com.oblatia.seeyoubaby.host;

import android.content.Context;

import com.alibaba.fastjson.serializer.SerializeConfig;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.robolectric.TestLifecycleApplication;

import java.io.File;
import java.lang.reflect.Method;

/**
 * The app's Application for the tests that name none (robolectric.properties): the same start, and
 * after each test its process statics end (OnMain.endProcess), so that the next test's application
 * starts as a fresh process does.
 */
public class EndingProcessApplication extends BabyApplication implements TestLifecycleApplication {

    /**
     * The app's native library folder, which the system gives every installed app and the host's package leaves unset:
     * the start's image loader init (Fresco's SoLoader) opens it.
     */
    @Override
    protected void attachBaseContext(Context base) {
        base.getApplicationInfo().nativeLibraryDir = new File(base.getApplicationInfo().dataDir, "lib").getPath();
        super.attachBaseContext(base);
    }

    @Override
    public void beforeTest(Method method) {
        // As on a device, where fastjson generates no serializer classes (its ASM ones fail under the
        // host's class loader).
        SerializeConfig.getGlobalInstance().setAsmEnable(false);
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        try {
            OnMain.endProcess();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
