package com.chad.library.adapter.base.wallet;

import android.support.annotation.IntRange;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Wallet-aware adapter contract. Positions exist in two spaces: original data positions, and real
 * positions that include wallet items. getOrigPos and getRealPos convert between the two.
 */
public interface WalletQuickAdapter<T, K extends BaseViewHolder> {


    void initMultiDelegate(List<AMultiAdapterDelegate> stateList);

    void convert(BaseViewHolder helper, T item);

    /**
     * 是否是 money 的数据
     */
    boolean isMoneyData(int realPos);

    /**
     * 是否是money类型
     *
     * @param position 传进来的
     */
    boolean isMoneyType(int position);

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    T getItem(@IntRange(from = 0) int position);

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    int getItemCount();

    /**
     * 返回原始数据位置
     *
     * @param position 带钱包数据位置
     * @return 原始数据位置
     */
    int getOrigPos(int position);

    /**
     * 根据原始数据位置,给出带钱包数据的位置.
     *
     * @param position 原始数据位置
     * @return 带钱包数据位置
     */

    int getRealPos(int position);


    /**
     * The wrapper calls this only when its source adapter is a RecyclerView.Adapter. It then calls
     * setRecyclerView and setStyle.
     */
    void setRecyclerAdapter(RecyclerView.Adapter recyclerAdapter);

    void setRecyclerView(RecyclerView recyclerView);

    void notifyDataSetChanged();

    void notifyItemRangeRemoved(int positionStart, int itemCount);

    void notifyItemRemoved(int position);

    void notifyItemRangeInserted(int positionStart, int itemCount);

    void notifyItemMoved(int fromPosition, int toPosition);

    void notifyItemChanged(int position);

    void notifyItemRangeRemoved(int positionStart, int itemCount, int payload);

    void onItemRangeChanged(int positionStart, int itemCount, Object payload);

    void onItemRangeChanged(int positionStart, int itemCount);

    void onItemRangeMoved(int fromPosition, int toPosition, int itemCount);

    void setStyle(int style);

    void removeItemInView(int position);

    void removeItemInData(int position);
}
