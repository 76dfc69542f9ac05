package com.oblatia.framework.tinker;

import android.content.Context;
import android.util.Log;

import com.oblatia.framework.storage.ConfigStore;

/**
 * Keeps the state of the current patch (2 fetching, 3 fetch failed, then the result code of
 * applying it) with the patch's url, so that the next start can tell what happened to it.
 */
public class PatchManager {

    private static final String TAG = "PatchManager";
    static final String KEY_URL = "patch_status_url";
    static final String KEY_STATUS = "patch_status";
    static final String KEY_MESSAGE = "patch_status_message";

    private static final PatchManager INSTANCE = new PatchManager();

    public static PatchManager getInstance() {
        return INSTANCE;
    }

    public void reportStatus(Context context, String url, int status, String message) {
        Log.i(TAG, "patch " + url + " status " + status + " " + message);
        ConfigStore.putString(KEY_URL, url == null ? "" : url, context);
        ConfigStore.putInt(KEY_STATUS, status, context);
        ConfigStore.putString(KEY_MESSAGE, message == null ? "" : message, context);
    }

    /**
     * The result of applying the patch fetched from url.
     */
    public void handleResult(Context context, String url, int code, String message) {
        reportStatus(context, url, code, message);
    }
}
