package com.oblatia.seeyoubaby.host;

import android.content.Context;

import com.alibaba.fastjson.serializer.SerializeConfig;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The app's Application for the tests that name none (robolectric.properties): the same start, and
 * after each test its process statics end (OnMain.endProcess), so that the next test's application
 * starts as a fresh process does.
 */
public class EndingProcessApplication extends BabyApplication implements TestLifecycleApplication {

    /** What the system gives every installed app and the host leaves unset (OnMain.installed). */
    @Override
    protected void attachBaseContext(Context base) {
        OnMain.installed(base);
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
