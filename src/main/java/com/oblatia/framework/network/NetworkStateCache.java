/*
 * Holds a process-wide cache of Wi-Fi, connectivity and network-type values. Each value is filled
 * lazily from NetworkUtils on its first read and is overwritten by the package-private setters,
 * which the broadcast receiver in this package calls on each network change. Until a getter or
 * setter runs, each field holds STATE_UNKNOWN; after that, reads return the stored value without
 * querying the system again.
 */
package com.oblatia.framework.network;

import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.core.NetworkUtils;

public class NetworkStateCache {

    /**
     * The holder class is loaded on the first call, so the single instance is created at that
     * point.
     */
    public static NetworkStateCache getInstance() {
        return NetworkStateCacheHolder.instance;
    }

    private static final int STATE_UNKNOWN = -1;
    private static final int STATE_NO = 0;
    private static final int STATE_YES = 1;
    private int wifiState = STATE_UNKNOWN;
    private int connectedState = STATE_UNKNOWN;
    private int networkType = STATE_UNKNOWN;

    public boolean isWifi() {
        if(wifiState == STATE_UNKNOWN){
            wifiState = NetworkUtils.isWifi(AppContext.getContext())?STATE_YES:STATE_NO;
            return wifiState == STATE_YES;
        }
        return wifiState==STATE_YES;
    }

    public int getNetworkType(){
        if(networkType == STATE_UNKNOWN){
            // If NetworkUtils itself returns -1, the stored value equals STATE_UNKNOWN, so the
            // next call queries the system again.
            networkType = NetworkUtils.getNetworkType(AppContext.getContext());
        }
        return networkType;
    }

    public boolean isConnected() {
        if(connectedState == STATE_UNKNOWN){
            connectedState = NetworkUtils.isConnected(AppContext.getContext())?STATE_YES:STATE_NO;
            return connectedState == STATE_YES;
        }
        return connectedState==STATE_YES;
    }


    void setWifi(boolean isWifi) {
        wifiState = isWifi?STATE_YES:STATE_NO;
    }
    void setConnected(boolean isConnected) {
        connectedState = isConnected?STATE_YES:STATE_NO;
    }
    void setNetworkType(int networkType) {
        this.networkType = networkType;
    }


    static class NetworkStateCacheHolder {
        public static NetworkStateCache instance = new NetworkStateCache();
    }
}
