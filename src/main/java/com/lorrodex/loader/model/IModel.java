package com.lorrodex.loader.model;

import com.lorrodex.loader.listener.OnLoadListener;

public interface IModel<T> {
    /**
     * 设置数据加载的监听
     *
     * @param listener 监听
     */
    void setOnLoadListener(OnLoadListener<T> listener);

    /**
     * 刷新数据
     *
     * @param isRefresh 是否刷新
     * @param info      刷新的数据
     */
    void refreshData(boolean isRefresh, T info);

    /**
     * 数据是否为空
     *
     * @return true 为空
     */
    boolean isEmpty();

    /**
     * 重置页码
     */
    void reset();

    /**
     * 释放
     */
    void release();

    /**
     * 取消
     */
    void cancel();
}
