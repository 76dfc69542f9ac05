/*
 * Handles JPush alias results. A success tells the JPush proxy and clears the retry count for that
 * alias. A failure either reports at once or asks AliasSetController to set the alias again and
 * reports when that completes, with the DoorConfig switch choosing between those two paths. Other
 * operator results only reach the superclass.
 */
package com.oblatia.pushsdk.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;

import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.pushsdk.AliasSetController;
import com.oblatia.pushsdk.PushChannelType;
import com.oblatia.pushsdk.callback.PushDispatcher;
import com.oblatia.sdk.core.LogUtil;

public class JPushMessageReceiver extends cn.jpush.android.service.JPushMessageReceiver {

    private static final String TAG ="JPushMessageReceiver";

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        // Error code 0 means success; a null message skips every branch.
        if (jPushMessage != null && jPushMessage.getErrorCode() == 0) {
            LogUtil.info(TAG, "JPushClientManager 注册别名成功：" + jPushMessage.getAlias());
            JPushCallback proxy = PushDispatcher.getInstance().getJPushProxy();
            if (proxy != null) {
                proxy.onAliasSet(jPushMessage.getAlias());
            }
            AliasSetController.getInstance().resetRetryCount(jPushMessage.getAlias(), PushChannelType.JPUSH);
        } else if (jPushMessage != null) {
            // When this switch is on, no retry is made, and the proxy still receives the alias
            // even though setting it failed.
            if (DoorConfig.getStatus(context, "is_close_jpush_reSetAlias")) {
                LogUtil.info(TAG, "" + jPushMessage.getErrorCode());
                JPushCallback proxy = PushDispatcher.getInstance().getJPushProxy();
                if (proxy != null) {
                    proxy.onAliasSet(jPushMessage.getAlias());
                }
            } else {
                // The retry goes through the shared controller keyed by alias and channel, the
                // same key that a later success resets.
                AliasSetController.getInstance().setAlias(jPushMessage.getAlias(), PushChannelType.JPUSH, new AliasSetController.AliasSetCallback() {
                    @Override
                    public void onComplete() {
                        // jPushMessage is read here after the callback fires, so the logged code
                        // is the one from the failed attempt.
                        LogUtil.info(TAG, "" + jPushMessage.getErrorCode());
                        JPushCallback proxy = PushDispatcher.getInstance().getJPushProxy();
                        if (proxy != null) {
                            proxy.onAliasSet(jPushMessage.getAlias());
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }
}
