package com.oblatia.sdk.common.watcher;

/**
 * What a watcher is told about one lifecycle step: the arguments the activity hands out
 * (args[0] is a WeakReference to the activity).
 */
public class WatchParams {
    public final Object[] args;

    public WatchParams(Object[] args) {
        this.args = args;
    }
}
