/*
 * Runs the loader at most once, on a TaskManager thread, and gives the result to each callback.
 * Callbacks registered while loading are queued and called on that thread, and later ones are
 * called at once on the caller's thread.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.module

import com.oblatia.sdk.common.task.TaskManager

/**
 * 只异步加载一次，加载完成后把结果回调给所有等待者
 */
internal class LoadHelper<T>(private val loader: () -> T) {
    private var value: T? = null

    private var callbacks: MutableList<(T) -> Unit> = ArrayList()
    val idleState = 0
    val loadingState = 1
    val loadedState = 2

    /**
     * The state only moves from idle to loading to loaded and never resets, so each instance loads
     * once.
     */
    private var state = idleState

    fun whenLoaded(callback: (T) -> Unit) {
        var shouldCallBackWithValue = false
        var shouldAsyncLoad = false
        synchronized(this) {
            if (state == idleState) {
                shouldAsyncLoad = true
                state = loadingState
                callbacks.add(callback)
            } else if (state == loadingState) {
                callbacks.add(callback)
            } else {
                    shouldCallBackWithValue = true
            }
        }
        if (shouldAsyncLoad) {
            TaskManager.getInstance().execute("LoadHelper") {
                value = loader()
                val copy = ArrayList<(T) -> Unit>()
                synchronized(this) {
                    state = loadedState
                    copy.addAll(callbacks)
                    callbacks.clear()
                }
                // Callbacks run on a copy, outside the lock, so other threads calling whenLoaded
                // are not blocked while they run.
                copy.forEach { cb -> cb(value as T) }
            }
        }
        if (shouldCallBackWithValue) {
            callback(value as T)
        }
    }
}
