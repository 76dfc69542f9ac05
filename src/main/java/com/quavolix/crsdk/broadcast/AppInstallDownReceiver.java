package com.quavolix.crsdk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavolix.crsdk.listener.CRDownLoadListener;

/**
 * Tells its listener the package name of each app that is installed, so that a downloaded ad app
 * is reported as installed.
 */
public class AppInstallDownReceiver extends BroadcastReceiver {
    private CRDownLoadListener mListener;

    public void setListener(CRDownLoadListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mListener == null || intent == null || intent.getData() == null) {
            return;
        }
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || Intent.ACTION_PACKAGE_INSTALL.equals(intent.getAction())) {
            mListener.install(intent.getData().getSchemeSpecificPart());
        }
    }
}
