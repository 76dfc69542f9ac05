/*
 * Keeps the latest value handed to refreshData, ignoring isRefresh, and counts as empty while that
 * value is null; reset and release do nothing unless a subclass overrides them.
 */
package com.lorrodex.loader.model.impl;

import com.lorrodex.loader.model.IModel;

public abstract class Model<T> implements IModel<T> {

    private T data;

    @Override
    public boolean isEmpty() {
        return data == null;
    }

    @Override
    public void refreshData(boolean isRefresh, T data) {
        this.data = data;
    }

    @Override
    public void reset() {
        // do nothing
    }

    @Override
    public void release() {
        // do nothing
    }
}
