/*
 * Stand-in for LitePal (org.litepal, not served): the pending result of findAsync/findAllAsync.
 */
package org.litepal.crud.async;

import org.litepal.crud.callback.FindMultiCallback;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Unlike LitePal, listen starts nothing here: the query already runs from construction.
 */
public class FindMultiExecutor<T> extends AsyncExecutor<List<T>> {

    private FindMultiCallback<T> callback;

    public FindMultiExecutor(Callable<List<T>> work) {
        super(work);
    }

    public void listen(FindMultiCallback<T> callback) {
        this.callback = callback;
        listenTo();
    }

    @Override
    protected void deliver(List<T> result) {
        if (callback != null) {
            callback.onFinish(result);
        }
    }
}
