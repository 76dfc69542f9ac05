package com.quavolix.crsdk.listener;

/**
 * Told when a mini banner's picture has loaded, so that its host can slide it in.
 */
public interface MinibannerShowListener {
    void onComplte();
}
