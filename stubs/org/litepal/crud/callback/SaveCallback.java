/*
 * Stand-in for LitePal (org.litepal, not served): the answer of an async call, on the main thread.
 */
package org.litepal.crud.callback;

public interface SaveCallback {
    void onFinish(boolean success);
}
