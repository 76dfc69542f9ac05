package com.quavolix.crsdk.wallet.library.adapter;

/**
 * An adapter that mixes wallet items (ads) into a page's own list. Positions are either the
 * position shown in the list or the position in the page's own data.
 */
public interface MarkWalletBase {

    /**
     * Whether the shown position holds the page's own data rather than a wallet item.
     */
    boolean isOrigData(int position);

    /**
     * The position in the page's own data of a shown position.
     */
    int getOrigPos(int position);

    /**
     * The shown position of a position, counting the wallet items before it.
     */
    int getRealPos(int position);

    void removeItemInData(int position);

    void removeItemInView(int position);

    /**
     * The page (activity or fragment) whose wallet serves this adapter, or null.
     */
    Object getWalletTarget();
}
