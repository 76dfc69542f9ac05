/*
 * Fallback holder that binds nothing and is used for item types the factories do not recognise.
 */
package com.oblatia.monitor.viewholder;

import android.view.View;

import com.oblatia.monitor.adapter.ViewHolderCallback;

/**
 * 默认的ViewHolder
 */
public class DefaultViewHolder extends MonitorViewHolder {
    public DefaultViewHolder(View itemView, ViewHolderCallback callback) {
        super(itemView, callback);
    }

    @Override
    protected void onBindData(int position, Object data) {

    }
}
