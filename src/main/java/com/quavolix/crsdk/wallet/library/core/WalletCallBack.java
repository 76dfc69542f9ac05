package com.quavolix.crsdk.wallet.library.core;

/**
 * Result of a wallet call, such as the ad view a load produced or the ad positions asked for.
 */
public interface WalletCallBack<T> {

    void onResult(T result);
}
