package com.quavolix.crsdk.wallet.library.core;

/**
 * A page (activity or fragment) that carries a wallet: the ad helper declared on its class with
 * {@link RequiresWallet}. Adapters reach the page's wallet through this.
 */
public interface Wallet {

    BaseWallet getWallet();
}
