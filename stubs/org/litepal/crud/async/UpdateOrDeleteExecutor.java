/*
 * Stand-in for LitePal (org.litepal, not served): the pending result of deleteAllAsync.
 */
package org.litepal.crud.async;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

import java.util.concurrent.Callable;

/**
 * Unlike LitePal, listen starts nothing here: the delete already runs from construction.
 */
public class UpdateOrDeleteExecutor extends AsyncExecutor<Integer> {

    private UpdateOrDeleteCallback callback;

    public UpdateOrDeleteExecutor(Callable<Integer> work) {
        super(work);
    }

    public void listen(UpdateOrDeleteCallback callback) {
        this.callback = callback;
        listenTo();
    }

    @Override
    protected void deliver(Integer result) {
        if (callback != null) {
            callback.onFinish(result == null ? 0 : result);
        }
    }
}
