/*
 * Callback that reports an operation's outcome as an error code plus a success flag.
 */
package com.oblatia.message.ui.msg.callback;

public interface ResultListener {

    void OnResult(int errorCode, boolean success);
}
