package com.oblatia.framework.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.oblatia.framework.storage.ConfigStore;

/**
 * The build's mode (debuggable or not) and the server environment the app talks to (product,
 * pre-product, gray, test or dev), which the debug screens switch and which takes effect on the next start.
 */
public class ConfigManager {

    static final String KEY_ENVIRONMENT = "framework_environment";

    public enum Environment {
        PRODUCT("Product"),
        PRE_PRODUCT("Pre-product"),
        GRAY("Gray"),
        TEST("Test"),
        DEV("Dev");

        private final String showName;

        Environment(String showName) {
            this.showName = showName;
        }

        public String getShowName() {
            return showName;
        }
    }

    private static volatile ConfigManager instance;

    private final Context context;
    private Environment environment;

    private ConfigManager(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static ConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager(context);
                }
            }
        }
        return instance;
    }

    public static ConfigManager from(Context context) {
        return getInstance(context);
    }

    /**
     * Whether the installed package is a debuggable build.
     */
    public static boolean isDebuggable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebug(Context context) {
        return isDebuggable(context);
    }

    public Context getContext() {
        return context;
    }

    public synchronized Environment getEnvironment() {
        if (environment == null) {
            String name = ConfigStore.getString(KEY_ENVIRONMENT, context);
            environment = Environment.PRODUCT;
            for (Environment e : Environment.values()) {
                if (e.name().equals(name)) {
                    environment = e;
                }
            }
        }
        return environment;
    }

    public synchronized void setEnvironment(Context context, Environment env) {
        environment = env;
        ConfigStore.putString(KEY_ENVIRONMENT, env.name(), context);
    }

    public boolean isDebug() {
        return isDebuggable(context);
    }

    public boolean isDebugMode() {
        return isDebug();
    }

    public boolean isDebugEnvironment() {
        return isDebug();
    }

    /** The in-app crash tool (crash reports shown on the device) is on in debuggable builds. */
    public boolean isCrashToolEnabled() {
        return isDebug();
    }

    public boolean isAlertEnabled() {
        return isDebug();
    }

    public boolean isWarningEnabled() {
        return isDebug();
    }

    public boolean isGrayEnv() {
        return getEnvironment() == Environment.GRAY;
    }

    public boolean isDevEnv() {
        return getEnvironment() == Environment.DEV;
    }

    public boolean isTestEnv() {
        return getEnvironment() == Environment.TEST;
    }

    public boolean isTestMode() {
        return isTestEnv();
    }

    public boolean isTest() {
        return isTestEnv();
    }

    public boolean isTestEnvironment() {
        return isTestEnv();
    }

    public boolean isPreEnv() {
        return getEnvironment() == Environment.PRE_PRODUCT;
    }

    public boolean isYfEnv() {
        return isPreEnv();
    }

    public boolean isProduct() {
        return getEnvironment() == Environment.PRODUCT;
    }

    public boolean isProduction() {
        return isProduct();
    }

    public boolean isOnline() {
        return isProduct();
    }

    public boolean isRelease() {
        return isProduct();
    }

    /**
     * Whether the debug/test config is on (AppConfigFlags.configFlag): a debuggable build or the
     * test servers. It turns on debug toasts and the test names of partner environments.
     */
    public boolean isEnabled() {
        return isDebug() || isTestEnv();
    }

    /**
     * Whether the channel the app configures at start (ChannelUtil.setConfigChannel) is the one in
     * effect, ahead of a saved or packaged one: so in debuggable builds.
     */
    public boolean isChannelConfigured() {
        return isDebug();
    }

    /**
     * Resolving hosts through HttpDNS is off for debuggable builds and the test servers.
     */
    public boolean isHttpDnsEnabled() {
        return !isDebug() && !isTestEnv();
    }
}
