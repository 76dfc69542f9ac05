package com.oblatia.pushsdk.oppopush;

import android.content.Context;

import com.oblatia.pushsdk.PushChannelType;
import com.oblatia.pushsdk.RetryScheduler;
import com.oblatia.pushsdk.callback.PushDispatcher;

/**
 * The OPPO push channel. The OPPO push service is not part of this build, so registering fails at
 * once and the OPPO callback switches the app to its fallback channel.
 */
public class OppoPushClient implements RetryScheduler {
    static final int ERROR_SERVICE_UNAVAILABLE = -1;

    private Context context;

    public void init(Context context, String appKey, String appSecret) {
        this.context = context;
        OppoPushCallback proxy = PushDispatcher.getInstance().getOppoPushProxy();
        if (proxy != null) {
            proxy.onRegIdFailed(ERROR_SERVICE_UNAVAILABLE, "OPPO push service not available");
        }
    }

    @Override
    public void schedule(long userId, boolean identityChange) {
    }

    @Override
    public void cancel() {
    }

    @Override
    public int getRetryCount() {
        return PushChannelType.OPPO;
    }
}
