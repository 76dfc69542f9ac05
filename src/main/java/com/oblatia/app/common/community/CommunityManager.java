/*
 * Routes community calls to one CommunityCallback held by a process-wide singleton. Callers get
 * the instance from getInstance and install an implementation with setCallback. Every other method
 * checks the callback for null and forwards its arguments unchanged. Until a callback is set, or
 * after null is set, every call does nothing and returns normally. The four Activity lifecycle
 * methods also catch and print any Exception from the callback, while the rest let exceptions
 * propagate to the caller.
 */
package com.oblatia.app.common.community;

import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.ui.listener.OnDialogListener;
import com.oblatia.framework.ui.model.CommunityBannerModel;

/**
 * Community的管理类，把调用转发给设置的回调
 */
@Deprecated
public class CommunityManager {

    /**
     * Only set through setCallback; a later call replaces the previous implementation, and null
     * turns every forwarding method into a no-op.
     */
    private CommunityCallback callback;
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static CommunityManager instance;

    /**
     * Synchronized so that concurrent first calls create a single instance; later calls return the
     * same object.
     */
    public static synchronized CommunityManager getInstance() {
        if (instance == null) {
            instance = new CommunityManager();
        }
        return instance;
    }

    /**
     * Must run before forwarded calls can have any effect; calls made before it are dropped, not
     * queued.
     */
    public void setCallback(CommunityCallback callback) {
        this.callback = callback;
    }

    public void setEnabled(Context context, boolean enabled) {
        if (callback != null) {
            callback.setEnabled(context, enabled);
        }
    }

    /**
     * Forwards whatever Context is passed; nothing here checks that it is the application context.
     */
    public void initCommunity(Context application) {
        if (callback != null) {
            callback.initCommunity(application);
        }
    }

    public void openUrl(Context context, String url) {
        if (callback != null) {
            callback.openUrl(context, url);
        }
    }

    public void navigateTo(Context context, String url) {
        if (callback != null) {
            callback.navigateTo(context, url);
        }
    }

    public void refresh(Context context) {
        if (callback != null) {
            callback.refresh(context);
        }
    }

    /**
     * Any Exception thrown by the callback is printed and swallowed, so the caller's lifecycle
     * code keeps going; Errors are not caught.
     */
    public void onActivityStateChanged(Activity activity, boolean isBackground) {
        try {
            if (callback != null) {
                callback.onActivityStateChanged(activity, isBackground);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void onActivityAttach(Activity activity) {
        try {
            if (callback != null) {
                callback.onActivityAttach(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityResume(Activity activity) {
        try {
            if (callback != null) {
                callback.onActivityResume(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityPause(Activity activity) {
        try {
            if (callback != null) {
                callback.onActivityPause(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards isDart and the three offsets unchanged; there is no bottom offset.
     */
    public void setPadding(Context context, boolean isDart, int left, int top, int right) {
        if (callback != null) {
            callback.setPadding(context, isDart, left, top, right);
        }
    }

    public void setStyle(Context context, int style) {
        if (callback != null) {
            callback.setStyle(context, style);
        }
    }

    public void showDialog(Context context, String title, String content, boolean isCancel, OnDialogListener dListener) {
        if (callback != null) {
            callback.showDialog(context, title, content, isCancel, dListener);
        }
    }

    public void showCount(Context context, String id, int count) {
        if (callback != null) {
            callback.showCount(context, id, count);
        }
    }

    public void selectTab(Context context, int index) {
        if (callback != null) {
            callback.selectTab(context, index);
        }
    }

    public void clear(Context context) {
        if (callback != null) {
            callback.clear(context);
        }
    }

    /**
     * bannerModel and gaKey are passed on without a null check; only the callback itself is
     * checked.
     */
    public void showBanner(Context context, CommunityBannerModel bannerModel, String gaKey) {
        if (callback != null) {
            callback.showBanner(context, bannerModel, gaKey);
        }
    }

    public void start(Context context) {
        if (callback != null) {
            callback.start(context);
        }
    }

    public void setTitle(Context context, int type, String title) {
        if (callback != null) {
            callback.setTitle(context, type, title);
        }
    }

    public void pause(Context context) {
        if (callback != null) {
            callback.pause(context);
        }
    }

    public void resume(Context context) {
        if (callback != null) {
            callback.resume(context);
        }
    }

    public void setRange(Context context, int cid, int tid) {
        if (callback != null) {
            callback.setRange(context, cid, tid);
        }
    }

    public void setPosition(Context context, int position) {
        if (callback != null) {
            callback.setPosition(context, position);
        }
    }

    public void setLimit(Context context, int limit) {
        if (callback != null) {
            callback.setLimit(context, limit);
        }
    }

    /**
     * As with every other non-lifecycle method, an exception from the callback reaches the caller.
     */
    public void setKeyword(Context context, String keyword) {
        if (callback != null) {
            callback.setKeyword(context, keyword);
        }
    }
}
