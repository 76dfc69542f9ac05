/*
 * Callback with a single no-argument onComplete, signalling only that an action finished.
 */
package com.oblatia.framework.ui.common;

/**
 * 请注意，该回调不能处理执行结果，最多在执行完成后，直接通知你动作已完成
 */

public interface ActionCallback {
    void onComplete();
}
