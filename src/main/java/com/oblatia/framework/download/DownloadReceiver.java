/*
 * Each instance registers in its constructor for the package-specific action that
 * ApkDownloadManager sends, and turns every broadcast into a call of the abstract
 * onReceive(status, config).
 */
package com.oblatia.framework.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Receives ApkDownloadManager's status broadcasts of every download; it registers itself when
 * made, unregister() stops it.
 */
public abstract class DownloadReceiver extends BroadcastReceiver {
    private final Context context;

    public DownloadReceiver(Context context) {
        // The same application context registers and unregisters, so the receiver is not bound to
        // an activity that may finish first.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.context.registerReceiver(this, new IntentFilter(ApkDownloadManager.action(this.context)));
    }

    public abstract void onReceive(DownloadStatus status, DownloadConfig config);

    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadConfig config = (DownloadConfig) intent.getSerializableExtra(ApkDownloadManager.EXTRA_CONFIG);
        // A broadcast without a status extra is reported as DOWNLOAD_FAIL.
        onReceive(DownloadStatus.valueOf(intent.getIntExtra(ApkDownloadManager.EXTRA_STATUS, DownloadStatus.DOWNLOAD_FAIL.value())), config);
    }

    /** Same as unregister. */
    public void destory() {
        unregister();
    }

    public void unregister() {
        try {
            // A second unregister throws because the receiver is no longer registered; catching it
            // makes repeated calls harmless.
            context.unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
