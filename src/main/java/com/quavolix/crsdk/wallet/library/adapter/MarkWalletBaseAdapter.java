package com.quavolix.crsdk.wallet.library.adapter;

import android.widget.AbsListView;

/**
 * A {@link MarkWalletBase} for AbsListView lists that wraps the page's own adapter.
 */
public interface MarkWalletBaseAdapter extends MarkWalletBase {

    /**
     * The page adapter's item at a shown position.
     */
    Object getOrigItem(int position);

    int getOrigItemViewType(int position);

    AbsListView getAbListView();
}
