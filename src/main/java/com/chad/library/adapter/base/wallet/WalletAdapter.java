/*
 * Declares what a list adapter exposes to the wallet layer: its RecyclerView, an item count, a
 * style, a wallet target, and wrapped notify and removal methods on top of MarkWalletBase.
 */
package com.chad.library.adapter.base.wallet;

import android.support.v7.widget.RecyclerView;

import com.quavolix.crsdk.wallet.library.adapter.MarkWalletBase;

public interface WalletAdapter extends MarkWalletBase {

    /**
     * 获取recyclerView
     */
    RecyclerView getRecyclerView();

    /**
     * 进一步确认计数
     */
    int getCount();

    /**
     * The wrapper binds a wallet only when this returns an Activity or support Fragment that also
     * implements Wallet.
     */
    @Override
    Object getWalletTarget();

    /**
     * 包装后的通知方法
     */
    void notifyItemMovedWrap(int from, int to);

    void notifyItemRangeInsertedWrap(int positionStart, int itemCount);

    void notifyItemRangeRemovedWrap(int positionStart, int itemCount);

    void notifyDataSetChangedWrap();

    void notifyItemRemovedWrap(int position);

    void notifyItemChangedWrap(int position);

    /**
     * 获得类型风格
     */
    int getStyle();

    @Override
    void removeItemInData(int position);

    @Override
    void removeItemInView(int position);

}
