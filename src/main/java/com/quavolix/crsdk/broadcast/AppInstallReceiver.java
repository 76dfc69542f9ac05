/*
 * Forwards package-added and package-install broadcasts to a game center listener. Until
 * setListener is called, every broadcast is dropped, as are those that carry no data uri.
 */
package com.quavolix.crsdk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavolix.crsdk.listener.GameCenterDownloadListener;

/**
 * Tells the game center's download listener the package name of each app that is installed.
 */
public class AppInstallReceiver extends BroadcastReceiver {
    private GameCenterDownloadListener mListener;

    public void setListener(GameCenterDownloadListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mListener == null || intent == null || intent.getData() == null) {
            return;
        }
        // For a package uri, the scheme-specific part is the bare package name. Any other action
        // is ignored.
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || Intent.ACTION_PACKAGE_INSTALL.equals(intent.getAction())) {
            mListener.install(intent.getData().getSchemeSpecificPart());
        }
    }
}
