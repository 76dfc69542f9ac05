/*
 * Lets a WalletAdapter use wallet list behaviour supplied by its wallet target, forwarding every
 * WalletQuickAdapter call to a delegate. The delegate is looked up once, in the constructor, and
 * is not reassigned afterward. When there is no delegate, every call falls back to a neutral
 * result: notifications and setters do nothing, the count is zero, checks return false, items are
 * null and positions come back unchanged.
 */
package com.chad.library.adapter.base.wrapper;

import android.app.Activity;
import android.support.annotation.IntRange;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.wallet.WalletAdapter;
import com.chad.library.adapter.base.wallet.WalletQuickAdapter;
import com.chad.library.adapter.base.wallet.WalletQuickAdapterProvider;
import com.quavolix.crsdk.wallet.library.core.BaseWallet;
import com.quavolix.crsdk.wallet.library.core.Wallet;

import java.util.List;

public class WalletAdapterWrapper<T extends MultiItemEntity, K extends BaseViewHolder> implements WalletQuickAdapter {

    /**
     * 绑定钱包适配器
     */
    public WalletAdapterWrapper(WalletAdapter adapter) {
        // The adapter must be assigned before bindWallet, which reads it; a null adapter just
        // leaves the wrapper without a delegate.
        this.adapter = adapter;
        // After this call, delegate is either the wallet's adapter or null for the wrapper's whole
        // lifetime.
        bindWallet();
    }


    /**
     * 源adapter
     */
    private WalletAdapter adapter;

    /**
     * 钱包的适配器代理
     */
    private WalletQuickAdapter delegate;

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // Unchecked cast: any item that is not a MultiItemEntity throws ClassCastException here.
        convertItem(helper, (MultiItemEntity) item);
    }

    @Override
    public Object getItem(@IntRange(from = 0) int position) {
        // Same result as getItemAt, returned under the raw interface type.
        return getItemAt(position);
    }

    /**
     * 绑定钱包
     */
    private void bindWallet() {
        // Each early return below leaves delegate null, which switches every method to its
        // fallback.
        if (adapter == null) {
            return;
        }
        if (adapter.getWalletTarget() == null) {
            return;
        }
        // The target must be an Activity or a support-library Fragment; a framework Fragment does
        // not pass this check.
        if ((!(adapter.getWalletTarget() instanceof Activity) && !(adapter.getWalletTarget() instanceof Fragment))) {
            return;
        }
        // The target must also implement Wallet, and its wallet object must implement
        // WalletQuickAdapterProvider, or no delegate is set.
        if (adapter.getWalletTarget() instanceof Wallet) {
            BaseWallet baseWallet = ((Wallet) adapter.getWalletTarget()).getWallet();
            if (baseWallet instanceof WalletQuickAdapterProvider) {
                delegate = ((WalletQuickAdapterProvider) baseWallet).getWalletQuickAdapter();
                // The delegate is kept even when the adapter is not a RecyclerView.Adapter, but
                // then it gets no adapter, RecyclerView or style here.
                if (adapter instanceof android.support.v7.widget.RecyclerView.Adapter) {
                    delegate.setRecyclerAdapter((android.support.v7.widget.RecyclerView.Adapter) adapter);
                    delegate.setRecyclerView(adapter.getRecyclerView());
                    // The style is copied once at binding; later changes have to go through
                    // setStyle.
                    delegate.setStyle(adapter.getStyle());
                }
            }
        }
    }

    @Override
    public void initMultiDelegate(List stateList) {
        if (delegate != null) {
            // The state list is passed through unchanged and ignored when unbound.
            delegate.initMultiDelegate(stateList);
        }
    }

    public void convertItem(BaseViewHolder helper, MultiItemEntity item) {
        if (delegate != null) {
            delegate.convert(helper, item);
        }
    }

    @Override
    public int getItemCount() {
        if (delegate != null) {
            // Zero when unbound.
            return delegate.getItemCount();
        }
        return 0;
    }

    @Override
    public boolean isMoneyData(int realPos) {
        if (delegate != null) {
            return delegate.isMoneyData(realPos);
        }

        return false;
    }

    public T getItemAt(@IntRange(from = 0) int position) {
        if (delegate != null) {
            // Unchecked cast to T: nothing is checked here, so a wrong element type only fails
            // where the caller uses the result.
            return (T) delegate.getItem(position);
        }
        return null;
    }

    @Override
    public int getOrigPos(int position) {
        if (delegate != null) {
            return delegate.getOrigPos(position);
        }
        // Identity fallback: when unbound, position 5 maps to original position 5 and back to 5,
        // so positions pass through unchanged in both directions.
        return position;
    }

    @Override
    public int getRealPos(int position) {
        if (delegate != null) {
            return delegate.getRealPos(position);
        }
        return position;
    }

    @Override
    public boolean isMoneyType(int position) {
        if (delegate != null) {
            return delegate.isMoneyType(position);
        }
        return false;
    }

    @Override
    public void setRecyclerAdapter(android.support.v7.widget.RecyclerView.Adapter recyclerAdapter) {
        if (delegate != null) {
            delegate.setRecyclerAdapter(recyclerAdapter);
        }
    }

    @Override
    public void setRecyclerView(RecyclerView recyclerView) {
        if (delegate != null) {
            delegate.setRecyclerView(recyclerView);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        if (delegate != null) {
            delegate.notifyDataSetChanged();
        }
    }

    public WalletQuickAdapter getDelegate() {
        // Exposes the possibly null delegate for calls outside this interface; callers must check
        // for null themselves.
        return delegate;
    }


    @Override
    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        // This and the notify methods below forward only when bound and are silently skipped
        // otherwise.
        if (delegate != null) {
            delegate.notifyItemRangeRemoved(positionStart, itemCount);
        }

    }

    @Override
    public void notifyItemRemoved(int position) {
        if (delegate != null) {
            delegate.notifyItemRemoved(position);
        }
    }

    @Override
    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        if (delegate != null) {
            delegate.notifyItemRangeInserted(positionStart, itemCount);
        }
    }

    @Override
    public void notifyItemMoved(int fromPosition, int toPosition) {
        if (delegate != null) {
            delegate.notifyItemMoved(fromPosition, toPosition);
        }
    }

    @Override
    public void notifyItemChanged(int position) {
        if (delegate != null) {
            delegate.notifyItemChanged(position);
        }
    }

    @Override
    public void notifyItemRangeRemoved(int positionStart, int itemCount, int payload) {
        if (delegate != null) {
            // The payload here is an int, unlike the Object payload of onItemRangeChanged.
            delegate.notifyItemRangeRemoved(positionStart, itemCount, payload);
        }
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        if (delegate != null) {
            delegate.onItemRangeChanged(positionStart, itemCount, payload);
        }
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        if (delegate != null) {
            delegate.onItemRangeChanged(positionStart, itemCount);
        }
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        if (delegate != null) {
            delegate.onItemRangeMoved(fromPosition, toPosition, itemCount);
        }
    }

    @Override
    public void setStyle(int style) {
        if (delegate != null) {
            // Replaces the style copied from the adapter during binding.
            delegate.setStyle(style);
        }
    }

    @Override
    public void removeItemInView(int position) {
        if (delegate != null) {
            // View removal and data removal are separate calls, and each is forwarded on its own.
            delegate.removeItemInView(position);
        }
    }

    @Override
    public void removeItemInData(int position) {
        if (delegate != null) {
            delegate.removeItemInData(position);
        }
    }

}
