/*
 * Drives app startup as a process-wide singleton. init must run first because onTinkerLoaded and
 * start both read the stored Application. onTinkerLoaded initialises MMKV and then installs Tinker
 * with a listener that records patch results in patchApplied, patchResultCode and
 * patchResultMessage. start registers Usopp plugins, but only in the main process. applyPatch
 * later reports the recorded result to PatchManager. A marker file named after the dex hash lets
 * startActivityAndWait block until another component creates it.
 */
package com.oblatia.framework.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.config.FlagArray;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.tinker.PatchManager;
import com.oblatia.framework.tinker.TinkerHelper;
import com.oblatia.framework.tinker.TinkerLogger;
import com.oblatia.framework.tinker.listener.PatchListenerHub;
import com.oblatia.framework.util.AnonymityUtil;
import com.oblatia.framework.util.ProcessNameUtil;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.usopp.SymbolProvider;
import com.tencent.mmkv.MMKV;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FrameworkBootstrap {

    public static FrameworkBootstrap instance;
    /**
     * Cached hash with the same lookup order and ConfigStore key as FrameworkApplicationLike, so
     * both classes resolve the same marker-file path.
     */
    private static String dexSha1 = null;

    /**
     * Creates the instance lazily. Because the method is synchronized, concurrent first calls get
     * the same instance.
     */
    public static synchronized FrameworkBootstrap getInstance() {
        if (instance == null) {
            instance = new FrameworkBootstrap();
        }
        return instance;
    }

    /**
     * 默认 Config
     */
    protected FlagArray config;

    private Application application;

    /**
     * Becomes true only when a patch result of status 6 arrives in the main process.
     */
    private boolean patchApplied = false;
    /**
     * Stays -1 until the first result, then becomes 1 or 4 according to onPatchResult.
     */
    private int patchResultCode = -1;
    /**
     * Holds the most recent status as text.
     */
    private String patchResultMessage = "";

    public void init(Application application) {
        this.application = application;
        AppContext.setApplication(application);
    }

    /**
     * Determines if the VM has multi-dex support built-in.
     */
    boolean isMultiDexSupported(String vmVersion) {
        // Example: "2.1.0" gives major 2 and minor 1, which is supported, and "1.6" is not. "2"
        // fails the pattern and gives false, as does null.
        boolean result;
        if (vmVersion != null) {
            Matcher matcher = Pattern.compile("(\\d+)\\.(\\d+)(\\.\\d+)?").matcher(vmVersion);
            if (matcher.matches()) {
                try {
                    int major = Integer.parseInt(matcher.group(1));
                    int minor = Integer.parseInt(matcher.group(2));
                    result = major > 2 || major == 2 && minor >= 1;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    result = false;
                }
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        LogUtil.log("MultiDex", "VM with version " + vmVersion +
                (result ? " has multidex support" : " does not have multidex support"));
        return result;
    }

    public void onTinkerLoaded(Context base, Intent intent, ApplicationLike tinkerLike) {
        // Sets AppContext's application again, so it is set before MMKV and Tinker start.
        AppContext.setApplication(application);
        initMMKV();
        initTinker(tinkerLike);
    }

    @Cost
    private void initMMKV(){
        // MMKV.initialize returns its root directory, which is only logged here.
        LogUtil.log("MMKV Cost", "Cost initMMKV rootDir:" + MMKV.initialize(application));
    }

    /**
     * Returns false, without registering anything, for a ":mini" process or any process whose name
     * contains ':'. A null process name is treated as the main process.
     */
    public boolean start(List<String> plugNames) {
        if (isMiniProcess()) {
            return false;
        }
        String processName = getProcessName(application);
        if (null != processName && processName.contains(":")) {//其他进程
            return false;
        }
        AppContext.setApplication(application);
        ActivityWatcherHub.getInstance().init(application);
        initUsopp(plugNames);
        return true;
    }

    /** 初始化Usopp */
    private void initUsopp(List<String> plugNames) {
        // Plugin names are registered before SymbolProvider.init runs.
        SymbolProvider.getInstance().register(plugNames);
        SymbolProvider.getInstance().init();
    }

    /**
     * Returns true while the marker file for the current dex hash does not exist.
     */
    protected boolean isPatchFileMissing(Context context) {
        File patchFileName = getPatchFile(context);
        return !patchFileName.exists();
    }

    protected boolean isDexVerified(Context context) {
        String dexSha1 = getDexSha1(context);
        return StringUtils.isEmpty(dexSha1);
    }

    private static File getPatchFile(Context context) {
        String dexSha1Encoded = Uri.encode(getDexSha1(context));
        return new File(context.getFilesDir() + "/" +
                dexSha1Encoded);
    }

    private static String getDexSha1(Context context) {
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

    public boolean isMiniProcess() {
        if (StringUtils.contains(getProcessName(application), ":mini")) {
            return true;
        }
        return false;
    }

    public String getProcessName(Context context) {
        return ProcessNameUtil.getProcessName(context);
    }

    /**
     * Starts the activity and then blocks the calling thread, checking for the marker file every
     * 200 ms. It returns once the file appears or after about 30 s, which is roughly 150 checks.
     * An interrupt is printed and the polling carries on. A null intent returns at once.
     */
    public void startActivityAndWait(final Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
        long startTime = System.currentTimeMillis();
        while (isPatchFileMissing(context)) {
            try {
                if ((System.currentTimeMillis() - startTime) < 30000) {
                    Thread.sleep(200);
                } else {
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean requireOverride() {
        throw new RuntimeException("need  override!");
    }

    /**
     * A null tinkerLike is ignored. The order is: set the listener, set the application-like,
     * prepare, enable, set the logger, then install. Any exception is printed and startup
     * continues.
     */
    public void initTinker(ApplicationLike tinkerLike) {
        if (tinkerLike == null) {
            return;
        }
        try {
            long start = System.currentTimeMillis();
            // 初始化PatchListeners
            PatchListenerHub.setListener(new PatchListenerHub.PatchListener() {
                @Override
                public void onResult(int code) {
                    try {
                        // Exceptions are caught here so recording a result never throws back into
                        // Tinker's callback.
                        onPatchResult(code);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMessage(String message) {
                }
            });
            long startTm = System.currentTimeMillis();
            TinkerHelper.setApplicationLike(tinkerLike);
            TinkerHelper.prepare();
            TinkerHelper.setEnabled(true);
            TinkerInstaller.setLogIml(new TinkerLogger());

            TinkerHelper.install(tinkerLike);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: status 3 followed by 6 gives code 4 and then code 1 with patchApplied true. Status
     * 6 followed by 3 keeps code 1, because a later status cannot overwrite an applied patch.
     * Secondary processes record nothing.
     */
    private void onPatchResult(int status) {
        try {
            if (getProcessName(application).contains(":")) {//其他进程
                return;
            }
            patchResultMessage = status + "";
            if (status == 6) {
                patchResultCode = 1;
                patchApplied = true;
            } else {
                if (!patchApplied && patchResultCode < 0) {
                    patchResultCode = 4;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applyPatch() {
        try {
            // Reports only after a patch was applied, which means patchResultCode is 1. The URL
            // comes from "patch_url" in ConfigStore, and HttpHelper is initialised before
            // PatchManager is called.
            if(patchApplied) {
                String jsonPatchUrl = ConfigStore.getString("patch_url", application);
                HttpHelper.init(application, true, "utf-8");
                PatchManager.getInstance().handleResult(application, jsonPatchUrl, patchResultCode, patchResultMessage);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
