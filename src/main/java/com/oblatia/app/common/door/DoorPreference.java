/*
 * Stores door data as strings in the preference file named by PREF_NAME through one lazily created
 * shared PrefStore. The static saveString and getString do not use the getInstance singleton, and
 * each resets the shared store's file name to PREF_NAME before every access. On the main thread
 * with debug config on, both log the current page name and key first.
 */
package com.oblatia.app.common.door;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.storage.PrefStore;
import com.oblatia.sdk.core.LogUtil;

/**
 * 门的配置文件
 */
public class DoorPreference extends PrefStore {
	private static final String tag = "DoorPref";

	private static DoorPreference instance;

	private static PrefStore sharedPrefs;

	private DoorPreference(@NonNull Context context) {
		super(context);
		setPrefName(PREF_NAME);
	}

	/**
	 * 初始化实例，没有初始化的时候去初始化
	 */
	public static DoorPreference getInstance(Context context) {
		// 获取全局常用变量ApplicationContext
		Context appContext = context.getApplicationContext();
		if (instance == null) {
			instance = new DoorPreference(appContext);
		}
		return instance;
	}

    /**
     * Built from whichever context the first caller passes; later calls return the same store and
     * ignore their context.
     */
    private static synchronized PrefStore getPrefs(Context context) {
        if (sharedPrefs == null) {
            synchronized (DoorPreference.class) {
                if (sharedPrefs == null) {
                    sharedPrefs = new PrefStore(context);
                }
            }
        }
        return sharedPrefs;
    }

	private static final String PREF_NAME = "pref_door";

	/**
	 * Exceptions from logging or writing are printed and swallowed, so callers get no sign that
	 * the value was not saved.
	 */
	public static void saveString(String key, String value, Context context) {
		try {
			if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
				if (ConfigManager.getInstance(AppContext.getContext()).isDebug()) {
					LogUtil.log(tag, "saveString方法: 界面: " + ActivityWatcherHub.getInstance().getSessionWatcher().getCurrentPageName()
							+ "  使用的key: " + key);
				}
			}
            PrefStore prefStore = getPrefs(context);
			prefStore.setPrefName(PREF_NAME);
			prefStore.putString(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns an empty string for a null context, a missing key or a failed read, so these cases
	 * look the same to callers.
	 */
	public static String getString(String key, Context context) {
		if (context == null) {
			return "";
		}
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
			if (ConfigManager.getInstance(AppContext.getContext()).isDebug()) {
				LogUtil.log(tag, "getString方法: 界面: " + ActivityWatcherHub.getInstance().getSessionWatcher().getCurrentPageName()
						+ "  使用的key: " + key);
			}
		}
		try {
            PrefStore prefStore = getPrefs(context);
			prefStore.setPrefName(PREF_NAME);
			return prefStore.getString(key, "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

}
