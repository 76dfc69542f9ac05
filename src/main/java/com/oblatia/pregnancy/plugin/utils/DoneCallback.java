package com.oblatia.pregnancy.plugin.utils;

/**
 * 异步操作结果回调接口。
 *
 * @param <T> 回调数据的类型
 */
public interface DoneCallback <T> {

    /**
     * 异步操作完成回调。
     * <p>
     * 当异步操作完成时调用此方法，传递操作结果。
     * </p>
     *
     * @param result 操作结果
     */
    public void onDone(T result);
}
