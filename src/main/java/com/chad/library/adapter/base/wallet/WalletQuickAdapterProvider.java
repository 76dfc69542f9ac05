/*
 * Supplies the wallet object's WalletQuickAdapter, which the wrapper uses as its delegate.
 */
package com.chad.library.adapter.base.wallet;

public interface WalletQuickAdapterProvider {

    WalletQuickAdapter getWalletQuickAdapter();
}
