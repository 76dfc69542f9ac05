/*
 * Serves as the Tinker application-like entry point and hands most of startup to the
 * FrameworkBootstrap singleton. The constructor records the Application and initialises the
 * bootstrap. onBaseContextAttached then loads MMKV and Tinker using the intent the subclass
 * returns from getPatchIntent. onCreate registers plugins through start and runs initApp only in
 * the main process. Static helpers keep a cached dex hash and create an empty marker file named
 * after that hash, which FrameworkBootstrap.startActivityAndWait polls for.
 */
package com.oblatia.framework.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.oblatia.framework.config.FlagArray;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.util.AnonymityUtil;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.sdk.core.StringUtils;
import com.tencent.tinker.entry.DefaultApplicationLike;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class FrameworkApplicationLike extends DefaultApplicationLike {

    /**
     * 默认 Config
     */
    protected FlagArray config;

    /**
     * Shared through the static getAppContext, so that call works only after the constructor or
     * setApplication has set this field.
     */
    protected static Application application;
    /**
     * Caches the dex hash after its first lookup. This cache is separate from the one in
     * FrameworkBootstrap, but both read the same ConfigStore key.
     */
    private static String dexSha1 = null;

    /**
     * Empty by default, so no plugins are registered unless a subclass overrides getPluginNames.
     */
    private List<String> pluginNames = new ArrayList<String>();

    public FrameworkApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
        this.application = application;
        FrameworkApplication.setApplication(application);
        FrameworkBootstrap.getInstance().init(application);
    }

    public boolean isTinkerEnabled() {
        return true;
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // super runs first so Tinker has the base context before MMKV and Tinker installation
        // begin.
        FrameworkBootstrap.getInstance().onTinkerLoaded(base, getPatchIntent(), this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // start returns false in a ":mini" process or in any process whose name contains ':'. In
        // those processes initApp does not run and config stays null.
        if (!FrameworkBootstrap.getInstance().start(getPluginNames())) {
            return;
        }
        this.initApp();
    }

    public boolean isMiniProcess() {
        return FrameworkBootstrap.getInstance().isMiniProcess();
    }

    public String getProcessName(Context context) {
        return FrameworkBootstrap.getInstance().getProcessName(context);
    }

    protected List<String> getPluginNames(){
        return pluginNames;
    }

    /**
     * 获取 Context
     */
    public static Context getAppContext() {
        return application.getApplicationContext();
    }

    public static void setApplication(Application app) {
        FrameworkApplicationLike.application = app;
    }

    @Deprecated
    protected void initApp() {
        initConfig();
    }

    @Deprecated
    protected void initConfig() {
        config = new FlagArray(6);
    }

    public void applyPatch(){
        FrameworkBootstrap.getInstance().applyPatch();
    }

    @NonNull
    private static File getPatchFile(Context context) {
        // The marker file is named after the URL-encoded dex hash and sits directly in the app's
        // files directory.
        String dexSha1Encoded = Uri.encode(getDexSha1(context));
        return new File(context.getFilesDir() + "/" + dexSha1Encoded);
    }

    private static String getDexSha1(Context context) {
        // Looks up the hash in memory first, then under "DexSha1" in ConfigStore. An empty stored
        // value counts as missing, so the SHA-1 of classes2.dex is computed and saved for later
        // launches.
        if (dexSha1 == null) {
            dexSha1 = ConfigStore.getString("DexSha1", context);
            if (dexSha1 == null || dexSha1.equals("")) {
                dexSha1 = AnonymityUtil.getFileSha1(context, "classes2.dex");
                ConfigStore
                        .putString("DexSha1", dexSha1, context);
            }
        }
        return dexSha1;
    }

    /**
     * Compares the package of the top activity in the most recent running task with this app's
     * package. Any exception, or an empty task list, gives false.
     */
    private boolean isAppInForeground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty()) {
                PackageInfo packageInfo = AppVersionUtil.getPackageInfo(context);
                ComponentName topActivity = tasks.get(0).topActivity;
                if (StringUtils.isEqual(topActivity.getPackageName(), packageInfo.packageName)) {
                    return true;
                }
            }
        } catch (Exception ex) {}
        return false;
    }

    /**
     * Creates the empty marker file only if it is absent. An IOException is swallowed, so the file
     * can still be missing afterwards and a waiter would run until its timeout.
     */
    public static void createPatchFile(Context context) {
        File patchFile = getPatchFile(context);
        if (!patchFile.exists()) {
            try {
                patchFile.createNewFile();
            } catch (IOException e) {
            }
        }
    }

    /**
     * The intent returned here is passed to FrameworkBootstrap.onTinkerLoaded when the base
     * context is attached.
     */
    protected abstract Intent getPatchIntent();

}
