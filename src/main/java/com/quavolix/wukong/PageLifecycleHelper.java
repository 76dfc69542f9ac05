/*
 * Holds page-tracking state shared across the app in one lazily created instance: a pending page
 * that is handed out once, a pause flag, a bitmap, a page list and an ExposeListener. Each of
 * these is kept through plain setters and getters. registerActivityCallbacks adds a lifecycle hook
 * that sets the static isTargetActivityReady flag 3000 ms after one particular activity class is
 * created.
 */
package com.quavolix.wukong;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quavolix.anna.plugin.AntiAnna;
import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

@AntiAnna
public class PageLifecycleHelper {

    private static PageLifecycleHelper instance;
    private boolean paused = false;
    private List<String> pageList = null;
    private String pendingPage = null;
    /**
     * Static and public. Only the delayed task below sets it, and nothing shown sets it back to
     * false.
     */
    public static boolean isTargetActivityReady = false;

    public static PageLifecycleHelper getInstance() {
        if (instance == null) {
            synchronized (PageLifecycleHelper.class) {
                if (instance == null) {
                    instance = new PageLifecycleHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the stored page and clears it, so a second call returns null until setPendingPage
     * runs again. FunnelDataManager.onPageCreate relies on this to record a click-opened page only
     * once.
     */
    public String consumePendingPage() {
        String result = pendingPage;
        pendingPage = null;
        return result;
    }

    public void setPendingPage(String page) {
        pendingPage = page;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /**
     * The flag can only become true after this is called, and each call adds another callback.
     */
    public void registerActivityCallbacks() {
        final Application application = AppContext.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                try {
                    // Matches on the simple class name only, so the package is not checked.
                    if (StringUtils.isEqual(activity.getClass().getSimpleName(), "SeeyouActivity")) {
                        // Posted to the main looper; the flag flips 3000 ms after that activity's
                        // onCreate callback, whether or not the activity is still alive.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isTargetActivityReady = true;
                            }
                        }, 3000);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

    }

    public boolean isPaused() {
        return paused;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    private Bitmap bitmap;
    public void setPageList(List<String> list) {
        pageList = list;
    }

    public List<String> getPageList() {
        return pageList;
    }

    private ExposeListener listener;
    public void setListener(ExposeListener listener) {
        this.listener = listener;
    }

    public ExposeListener getListener() {
        return listener;
    }

}
