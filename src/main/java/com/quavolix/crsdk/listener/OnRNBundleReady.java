package com.quavolix.crsdk.listener;

/**
 * Told when a React Native ad's bundle has been downloaded.
 */
public interface OnRNBundleReady {
    void onReady();
}
