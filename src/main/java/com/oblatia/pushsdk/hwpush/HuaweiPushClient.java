/*
 * Adapts the Huawei channel to RetryScheduler: scheduling and cancelling do nothing, and
 * connecting is delegated to the shared HuaWeiClientManager.
 */
package com.oblatia.pushsdk.hwpush;

import com.oblatia.pushsdk.PushChannelType;
import com.oblatia.pushsdk.RetryScheduler;

public class HuaweiPushClient implements RetryScheduler {

    /**
     * Taken from the singleton, so every instance shares one manager.
     */
    HuaWeiClientManager manager = HuaWeiClientManager.getInstance();

    @Override
    public void schedule(long userId, boolean identityChange) {
    }

    @Override
    public int getRetryCount() {
        return PushChannelType.HUAWEI;
    }

    @Override
    public void cancel() {
    }

    public void connect() {
        manager.connect();
    }
}
