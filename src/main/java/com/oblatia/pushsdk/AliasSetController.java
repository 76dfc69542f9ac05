/*
 * Retries setting a push alias after growing delays and sends a failure event through GaController
 * when retries run out or fail. One shared instance keeps a retry counter across all calls and
 * channels. setAlias raises that counter and schedules each attempt on the main thread; after five
 * attempts it gives up, and resetRetryCount sets the counter back to zero. Only the
 * PushChannelType.JPUSH channel is actually retried; other channels report failure when their
 * delayed task runs.
 */
package com.oblatia.pushsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.pushsdk.jpush.JPushController;
import com.oblatia.sdk.core.LogUtil;

import java.util.HashMap;

public class AliasSetController {

    private static final String TAG = "PUSH-AliasSetController";
    /**
     * Shared by every alias and channel; only resetRetryCount lowers it.
     */
    private int retryCount = 0;

    private AliasSetController() {
    }

    public static AliasSetController getInstance() {
        return AliasSetHolder.INSTANCE;
    }

    public static interface AliasSetCallback {
        public void onComplete();
    }

    /**
     * Ignores both arguments and zeroes the shared counter, giving the next setAlias five more
     * attempts.
     */
    public void resetRetryCount(String name,int pushChannel) {
        retryCount = 0;
    }

    public synchronized void setAlias(final String alias, final int channel, final AliasSetCallback callback) {

        // Attempts 1 to 5 are scheduled; a sixth call without a reset reports failure at once.
        if (retryCount < 5) {
            retryCount += 1;

            LogUtil.log(TAG, "渠道：" + channel + "注册别名失败  第" + retryCount + "重试");

            // Retry after a delay that grows with the square of the attempt number
            Handler handler = new Handler(Looper.getMainLooper());
            // With retryCount 3 this runs after 9000 ms, so the five attempts wait 1, 4, 9, 16 and
            // 25 seconds.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Context applicationContext = AppContext.getContext();

                        if (channel == PushChannelType.JPUSH) {
                            // The callback is not called on this path; only the failure paths call
                            // it.
                            JPushController.getInstance().setAlias(applicationContext, alias);
                        } else {
                            reportAliasFailure(channel);
                            if (callback != null) {
                                callback.onComplete();
                            }
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        reportAliasFailure(channel);
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                }

            }, retryCount * 1000 * retryCount);

        } else {
            reportAliasFailure(channel);

            if (callback != null) {
                callback.onComplete();
            }
        }

    }

    /**
     * Sends the /set_alias_fails event with the channel as pushClientType.
     */
    public void reportAliasFailure(int channel) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pushClientType", channel);
        GaController.getInstance(AppContext.getContext()).sendEvent("/set_alias_fails", params);
    }

    private static class AliasSetHolder {
        static AliasSetController INSTANCE = new AliasSetController();
    }
}
