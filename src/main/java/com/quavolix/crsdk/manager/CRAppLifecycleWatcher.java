/*
 * Singleton that records, per app version code, whether this is the first start of that version,
 * using the "cr_app_start_sp" MMKVStore. init must run before upgradeStatus or isHasData; until
 * then isFirstStart is false and both report a non-first start. Upgrade detection reads a list of
 * version codes from VERSION_CODE_FILE through FileUtils and treats more than one entry as an
 * upgrade; that file is only read here.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;

import com.quavolix.crsdk.util.CRLogUtils;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.storage.MMKVStore;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.sdk.core.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录应用是否为本版本首次启动及是否为升级
 */

public class CRAppLifecycleWatcher {

    private static final String VERSION_CODE_FILE = "version_code_file";
    private String SHARAD_FINLE_NAME = "cr_app_start_sp";
    private String TAG = CRAppLifecycleWatcher.class.getSimpleName();
    private boolean isFirstStart = false;  //是否是本版本首次启动
    /**
     * Opened once in the private constructor with the application context from AppContext.
     */
    private MMKVStore sharedPreferencesUtilEx;
    private static volatile CRAppLifecycleWatcher Instance;

    /**
     * Builds the single instance on the first call; later calls return the same object.
     */
    public static synchronized CRAppLifecycleWatcher getInstance() {
        if (null == Instance) {
            synchronized (CRAppLifecycleWatcher.class) {
                if (null == Instance) {
                    Instance = new CRAppLifecycleWatcher();
                }
            }
        }
        return Instance;
    }

    private CRAppLifecycleWatcher() {
        sharedPreferencesUtilEx = new MMKVStore(AppContext.getContext(),SHARAD_FINLE_NAME, false);
    }

    public void init(Context context) {
        intStartApp(context);
    }

    /**
     * The first init of a version stores false and commits it, so only that launch sees true; a
     * second init in the same process also reads false and resets isFirstStart.
     */
    private void intStartApp(Context context) {
        CRLogUtils.i(TAG, "intStartApp=" + isFirstStart(context));
        if (isFirstStart(context)) {
            isFirstStart = true;
            setFristStart(context, false);
        } else {
            isFirstStart = false;
        }
    }

    private boolean isFirstStart(Context context) {
      // Example: version code 25 gives key "cr_first_time_app25", which reads true until set.
      String key = "cr_first_time_app" + AppVersionUtil.getVersionCode(context.getApplicationContext());
      return  sharedPreferencesUtilEx.getBoolean(key, true);

    }

    private void setFristStart(Context context, boolean firstStart) {
        String key = "cr_first_time_app" + AppVersionUtil.getVersionCode(context.getApplicationContext());
        sharedPreferencesUtilEx.putBooleanAndCommit(key, firstStart);

    }

    private List<Integer> getMyVersionCode(Context context) {
        List<Integer> mAppVersionCodes = null;
        try {
            // A read failure yields an empty list instead of propagating.
            mAppVersionCodes = (List<Integer>) FileUtils.readObject(context, VERSION_CODE_FILE);
        } catch (Exception e) {
            e.printStackTrace();
            mAppVersionCodes = new ArrayList<Integer>();
        }
        return mAppVersionCodes;
    }

    private boolean isUpgradeVersion(Context context) {
        List<Integer> mAppVersionCodes = getMyVersionCode(context);
        // Example: [24, 25] counts as an upgrade; [25] or an empty list does not.
        if (mAppVersionCodes != null && mAppVersionCodes.size() > 1) {
            return true;
        }
        return false;
    }

    /**
     * 2 升级首次 3 新装首次 1 非首次
     *
     * @return
     */
    public int upgradeStatus(Context context) {
        // Example: first start with [24, 25] stored returns 2; first start with [25] returns 3.
        if (isFirstStart) {
            if (isUpgradeVersion(context))
                return 2;
            return 3;
        } else {
            return 1;
        }
    }

    /**
     * @return 新装首次返回false，升级首次及非首次返回true
     */
    public boolean isHasData(Context context) {
        try {
            CRLogUtils.i(TAG, "isFirstStart=" + isFirstStart + ",isUpgradeVersion=" + isUpgradeVersion(context));
            if (isFirstStart) {
                if (isUpgradeVersion(context)) {
                    return true;
                }
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any exception in the checks above falls back to true.
        return true;
    }

}
