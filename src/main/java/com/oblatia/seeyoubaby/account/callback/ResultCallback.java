package com.oblatia.seeyoubaby.account.callback;

/**
 * Single-method callback; callers decide on which thread onResult runs and what a null result
 * means.
 */
public interface ResultCallback<T> {

    /**
     * Method invoked with the result of an action.
     */
    void onResult(T result);

}
