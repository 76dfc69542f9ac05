package com.oblatia.pushsdk.mipush;

import android.content.Context;

import com.oblatia.pushsdk.PushChannelType;
import com.oblatia.pushsdk.RetryScheduler;
import com.oblatia.sdk.core.LogUtil;

/**
 * The Xiaomi push channel. The Xiaomi push service is not part of this build, so the channel keeps
 * its app id and key but never registers; messages reach the app through the other channels.
 */
public class XiaomiPushClient implements RetryScheduler {
    private static final String TAG = "MYPUSH-XiaomiPushClient";

    private Context context;
    private String appId;
    private String appKey;

    public void init(Context context, String appId, String appKey) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        LogUtil.info(TAG, "Xiaomi push service not available, appId:" + appId);
    }

    @Override
    public void schedule(long userId, boolean identityChange) {
        LogUtil.info(TAG, "Xiaomi push not registered, alias not set for " + userId);
    }

    @Override
    public void cancel() {
    }

    @Override
    public int getRetryCount() {
        return PushChannelType.XIAOMI;
    }
}
