package com.oblatia.seeyoubaby.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.oblatia.common.new_apm.ApmManager;
import com.oblatia.common.new_apm.c.ProcessUtils;
import com.oblatia.framework.base.FrameworkApplication;
import com.tool.crashtool.ToolUtil2;

import java.util.Arrays;
import java.util.List;

/**
 * The app's Application: FrameworkApplication does the start-up, and the usopp data files named
 * here list the init classes: the framework's own ("", FrameworkInit) and the app's
 * (BabyApplicationInit, PregnancyInit, EcoInit).
 */
public class BabyApplication extends FrameworkApplication {

    /**
     * APM starts as soon as the base context is attached, in the main process only. The crash tool's
     * database opens with this application, given before the APM's crash detector or the inits set it up.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ToolUtil2.context = this;
        if (ProcessUtils.isMainProcess(this)) {
            ApmManager.getInstance().init(this);
        }
    }

    /**
     * Runs in the main process once the start-up succeeded: the screen and network receiver is
     * registered here (those broadcasts reach only receivers registered at run time).
     */
    @Override
    protected void initAfterCheck() {
        super.initAfterCheck();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(new BabyWifiReceiver(), filter);
    }

    /** No patch loader runs this app, so there is no loader intent to hand on. */
    @Override
    protected Intent getTinkerIntent() {
        return null;
    }

    @Override
    protected List<String> getExtraProcesses() {
        return Arrays.asList("", "BabyInit", "EcoInit");
    }
}
