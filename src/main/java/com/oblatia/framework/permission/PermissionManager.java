/*
 * Singleton that checks runtime permissions, asks the system only for those not yet granted, and
 * keeps each request that has a callback in a pending list. The hosting screen must forward the
 * system's answer to dispatchResult or onRequestPermissionsResult. That call removes each pending
 * request the answer covers and then runs its callback outside the lock. When nothing is missing,
 * or there is no activity to ask from, the callback runs at once and nothing is recorded.
 */
package com.oblatia.framework.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.oblatia.framework.lifecycle.ActivityWatcherHub;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Asks for runtime permissions and hands the result to the callback of the request once the
 * screen passes the system's answer on (dispatchResult / onRequestPermissionsResult).
 */
public class PermissionManager {

    /**
     * The one request code sent with every request; dispatchResult never reads it and matches
     * requests by permission names alone.
     */
    public static final int REQUEST_CODE = 0x5e;

    private static final PermissionManager INSTANCE = new PermissionManager();

    /**
     * One outstanding request: the permissions that were still missing when it was sent, and the
     * callback to tell.
     */
    private static final class Pending {
        final String[] permissions;
        final PermissionCallback callback;

        Pending(String[] permissions, PermissionCallback callback) {
            this.permissions = permissions;
            this.callback = callback;
        }
    }

    /**
     * Guarded by the manager's lock: add and dispatchResult both synchronize on this instance.
     */
    private final List<Pending> pending = new ArrayList<>();

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Before Android M (API 23), permissions are granted at install, so this answers true without
     * checking.
     */
    public boolean isGranted(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasPermission(Context context, String permission) {
        return isGranted(context, permission);
    }

    /**
     * A null array counts as all granted, and so does an empty one, since the loop finds nothing
     * to refuse.
     */
    public boolean hasPermissions(Context context, String[] permissions) {
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns only the permissions not yet granted, in the order given; a null array gives an
     * empty one.
     */
    private String[] missing(Context context, String[] permissions) {
        List<String> out = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (!isGranted(context, permission)) {
                    out.add(permission);
                }
            }
        }
        return out.toArray(new String[0]);
    }

    /**
     * Asks from the given activity, or from the activity on top when the context is not one.
     */
    public void requestPermissions(Context context, String[] permissions, PermissionCallback callback) {
        String[] missing = missing(context, permissions);
        if (missing.length == 0) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        Activity activity = context instanceof Activity ? (Activity) context : topActivity();
        // With no activity to ask from, the request is denied with the first missing permission,
        // e.g. asked {CAMERA, RECORD_AUDIO} with only RECORD_AUDIO missing gives
        // onDenied(RECORD_AUDIO).
        if (activity == null) {
            if (callback != null) {
                callback.onDenied(missing[0]);
            }
            return;
        }
        // The request is recorded before the system is asked, so the pending entry exists whenever
        // the answer is dispatched.
        add(missing, callback);
        ActivityCompat.requestPermissions(activity, missing, REQUEST_CODE);
    }

    public void requestPermissions(Fragment fragment, String[] permissions, PermissionCallback callback) {
        String[] missing = missing(fragment.getContext(), permissions);
        if (missing.length == 0) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        add(missing, callback);
        // On this path the answer reaches the fragment's own result callback, which has to forward
        // it here.
        fragment.requestPermissions(missing, REQUEST_CODE);
    }

    public void request(Context context, String[] permissions, PermissionCallback callback) {
        requestPermissions(context, permissions, callback);
    }

    /**
     * A request without a callback is not stored, so its answer finds nothing to resolve.
     */
    private synchronized void add(String[] permissions, PermissionCallback callback) {
        if (callback != null) {
            pending.add(new Pending(permissions, callback));
        }
    }

    /**
     * Null when the hub has no session watcher, which makes requestPermissions deny.
     */
    private static Activity topActivity() {
        if (ActivityWatcherHub.getInstance().getSessionWatcher() == null) {
            return null;
        }
        return ActivityWatcherHub.getInstance().getSessionWatcher().getTopActivity();
    }

    /**
     * The system's answer: each request whose permissions it covers is told granted, or denied
     * with the first permission refused.
     */
    public void dispatchResult(String[] permissions, int[] grantResults) {
        // With a null array the answer is dropped and every pending request stays pending.
        if (permissions == null || grantResults == null) {
            return;
        }
        // Matches are collected under the lock and their callbacks run after it, so a callback
        // that starts a new request (and so calls add) never changes the pending list while it is
        // being iterated.
        List<Pending> done = new ArrayList<>();
        synchronized (this) {
            Iterator<Pending> it = pending.iterator();
            while (it.hasNext()) {
                Pending p = it.next();
                // One answer may resolve several requests: each one whose asked permissions all
                // appear in the answer is taken, even if the answer holds more.
                if (covers(permissions, p.permissions)) {
                    it.remove();
                    done.add(p);
                }
            }
        }
        for (Pending p : done) {
            String denied = null;
            // The scan goes in answer order, stops at the shorter array, and reports the first
            // refused permission this request asked for. For example, given the answer [CAMERA,
            // RECORD_AUDIO] with results [GRANTED, DENIED], a request for [CAMERA] is granted and
            // one for [CAMERA, RECORD_AUDIO] gets onDenied(RECORD_AUDIO).
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED && contains(p.permissions, permissions[i])) {
                    denied = permissions[i];
                    break;
                }
            }
            if (denied == null) {
                p.callback.onGranted();
            } else {
                p.callback.onDenied(denied);
            }
        }
    }

    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        dispatchResult(permissions, grantResults);
    }

    private static boolean covers(String[] answered, String[] asked) {
        for (String permission : asked) {
            if (!contains(answered, permission)) {
                return false;
            }
        }
        return true;
    }

    private static boolean contains(String[] array, String value) {
        for (String s : array) {
            if (s.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
