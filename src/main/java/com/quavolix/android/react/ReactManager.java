/*
 * Holds shared React Native state for the app: the Application set by init, views by id, instance
 * managers by module name, per-manager reference counts and an LRU cache of managers. The put and
 * remove methods print and swallow errors, while the reference methods keep counts that drop their
 * entry at zero. init must run before getApplication is used, since the application lives in a
 * static field that stays null until then. Helpers start an app on a view and emit device events
 * to JavaScript.
 */
package com.quavolix.android.react;

import android.app.Application;
import android.support.v4.util.LruCache;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.devsupport.DevLoadingViewController;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.quavolix.android.react.config.ReactBundleConfig;
import com.quavolix.android.react.launcher.ReactLauncher;
import com.quavolix.android.react.view.ReactView;

import java.util.concurrent.ConcurrentHashMap;

public class ReactManager {

    private static ReactManager instance;
    private ConcurrentHashMap<String, ReactView> viewCache = new ConcurrentHashMap<>();
    /**
     * An entry exists only while its manager's count is above zero.
     */
    private ConcurrentHashMap<ReactInstanceManager, Integer> refCounts = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, ReactInstanceManager> instanceMap = new ConcurrentHashMap<>();
    /**
     * Public LRU cache holding at most 50 managers; when full, the least recently used one is
     * evicted.
     */
    public LruCache<String, ReactInstanceManager> instanceCache = new LruCache<>(50);
    private boolean devMode = false;
    /**
     * Static, so the application set by init is shared by every getInstance result.
     */
    private static Application application;

    private String bundleName = "index.android";

    public void putInstance(String moduleName, ReactInstanceManager instance) {
        try {
            // A null name or manager makes the concurrent map throw; the error is printed and
            // nothing is stored. An existing name is overwritten.
            instanceMap.put(moduleName, instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void removeInstance(String moduleName) {
        try {
            if (moduleName != null) {
                instanceMap.remove(moduleName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ReactInstanceManager getInstanceByName(String moduleName) {
        // Returns null for an unknown name; a null name throws, because the concurrent map rejects
        // null keys.
        return instanceMap.get(moduleName);
    }


    /**
     * Check then put runs under the object lock, so concurrent calls on one manager keep every increment.
     */
    public synchronized int incrementRef(ReactInstanceManager reactInstanceManager) {
        try {
            // 增加引用
            Integer ref = refCounts.get(reactInstanceManager);
            // A manager with no entry starts from zero, so its first increment returns 1; 0 comes
            // back only when an exception is caught.
            ref = ref == null ? 0 : ref;
            int newRef = ref + 1;
            refCounts.put(reactInstanceManager, newRef);
            return newRef;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public synchronized int decrementRef(ReactInstanceManager reactInstanceManager) {
        try {
            //减少引用
            Integer ref = refCounts.get(reactInstanceManager);
            // An unknown manager returns 0 without creating an entry, so counts never go negative
            // here. Example: 2 becomes 1 and stays stored, 1 becomes 0 and the entry is removed.
            if (ref == null) {
                return 0;
            }
            int newRef = ref - 1;
            if (newRef == 0) {
                refCounts.remove(reactInstanceManager);
            } else {
                refCounts.put(reactInstanceManager, newRef);
            }
            return newRef;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private ReactManager() {

    }

    public static ReactManager getInstance() {
        if (instance == null) {
            // Created on the first call and reused afterwards.
            instance = new ReactManager();
        }
        return instance;
    }

    public void putView(String viewId, ReactView view) {
        try {
            // A null id or view throws inside the map and is only printed, so nothing is stored.
            viewCache.put(viewId, view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeView(String viewId) {
        try {

            if (viewId != null) {
                viewCache.remove(viewId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ReactView getView(String viewId) throws Exception {
        try {
            // An unknown id returns null; only a null id, which the map rejects, becomes the
            // thrown Exception carrying the id in its message.
            return viewCache.get(viewId);
        } catch (Exception e) {
            throw new Exception("viewId:" + viewId + "would not be found");
        }

    }

    public void setDevMode(boolean devMode) {
        this.devMode = devMode;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public String getBundleName() {
        return bundleName;
    }

    public boolean isDevMode() {
        return devMode;
    }


    //------------------------ Launcher -----------------------//


    public static void init(Application app) {
        application = app;
        // Also turns off the dev loading overlay for every React instance.
        DevLoadingViewController.setDevLoadingEnabled(false);
    }

    public Application getApplication() {
        // Reads the static field, so it returns null until init has run.
        return ReactManager.this.application;
    }


    public void startApp(ReactLauncher reactHost, ReactView reactView, ReactBundleConfig bundleConfig) {
        // Any null argument makes this a silent no-op.
        if (reactHost != null && bundleConfig != null && reactView != null) {
            reactHost.startReactApplication(reactView, bundleConfig);
        }
    }


    /**
     * 发送数据
     *
     * @param context
     * @param eventName
     * @param params
     */
    @Deprecated
    public void emitEvent(ReactContext context, String eventName, WritableNativeMap params) {

        if (context != null) {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }
    }

    /**
     * 发送数据
     *
     * @param context
     * @param eventName
     * @param rows
     */
    @Deprecated
    public void emitEventWithArgs(ReactContext context, String eventName, Object rows) {

        if (context != null) {
            // The object is wrapped in a one-element array, so the JavaScript listener receives
            // [rows] rather than rows itself.
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, Arguments.fromJavaArgs(new Object[]{rows}));
        }
    }

    private final ReactInstanceManager ensureContextCreated(ReactInstanceManager manager) {
        // Starts background context creation only if it has not already started, so repeated calls
        // do not begin a second creation; null passes through unchanged.
        if (manager != null && !manager.hasStartedCreatingInitialContext()) {
            manager.createReactContextInBackground();
        }
        return manager;
    }
}
