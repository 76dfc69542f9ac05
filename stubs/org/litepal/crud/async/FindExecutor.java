/*
 * Stand-in for LitePal (org.litepal, not served): the pending result of findFirstAsync.
 */
package org.litepal.crud.async;

import org.litepal.crud.callback.FindCallback;

import java.util.concurrent.Callable;

/**
 * Unlike LitePal, listen starts nothing here: the query already runs from construction.
 */
public class FindExecutor<T> extends AsyncExecutor<T> {

    private FindCallback<T> callback;

    public FindExecutor(Callable<T> work) {
        super(work);
    }

    public void listen(FindCallback<T> callback) {
        this.callback = callback;
        listenTo();
    }

    @Override
    protected void deliver(T result) {
        if (callback != null) {
            callback.onFinish(result);
        }
    }
}
