/*
 * Result callback for hot-update work: success or failure, each with a text.
 */
package com.oblatia.framework.ui.codepush;

/**
 * 热更新监听
 */
public interface CodePushListener {
    void onSuccess(String result);
    void onFailure(String message);
}
