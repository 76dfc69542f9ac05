/*
 * Stand-in for the QQ OpenSDK (com.tencent.tauth, not served): the listener the SDK answers.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
