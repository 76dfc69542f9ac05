/*
 * RecyclerView holder base that keeps the adapter callback and the last bound item.
 */
package com.oblatia.monitor.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblatia.monitor.adapter.ViewHolderCallback;

public abstract class MonitorViewHolder<T> extends RecyclerView.ViewHolder {
    protected ViewHolderCallback callback;
    protected T data;

    public MonitorViewHolder(View itemView, ViewHolderCallback callback) {
        super(itemView);
        this.callback = callback;
    }

    public void bind(int position, T data) {
        // The item is stored even when it is null, replacing the previous one. onBindData runs
        // only for non-null items.
        this.data = data;
        if (data == null) {
            return;
        }
        onBindData(position, data);
    }

    protected abstract void onBindData(int position, T data);
}
