/*
 * Stand-in for LitePal (org.litepal, not served): the pending result of saveAsync/saveAllAsync.
 */
package org.litepal.crud.async;

import org.litepal.crud.callback.SaveCallback;

import java.util.concurrent.Callable;

/**
 * Unlike LitePal, listen starts nothing here: the save already runs from construction.
 */
public class SaveExecutor extends AsyncExecutor<Boolean> {

    private SaveCallback callback;

    public SaveExecutor(Callable<Boolean> work) {
        super(work);
    }

    public void listen(SaveCallback callback) {
        this.callback = callback;
        listenTo();
    }

    @Override
    protected void deliver(Boolean result) {
        if (callback != null) {
            callback.onFinish(result != null && result);
        }
    }
}
