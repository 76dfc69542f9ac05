/*
 * Connects the app to the vivo push service and reports each outcome through the callback that
 * PushDispatcher holds at that moment. init initializes the client and turns push on, and its
 * listener turns the returned state into either a regId or a failure. schedule, the RetryScheduler
 * entry point, binds the user's alias and also reports each bind failure to AliasSetController
 * under PushChannelType.VIVO. The callback is looked up again at each report and skipped when none
 * is registered.
 */
package com.oblatia.pushsdk.vivopush;

import android.content.Context;

import com.oblatia.framework.app.AppContext;
import com.oblatia.pushsdk.AliasSetController;
import com.oblatia.pushsdk.PushChannelType;
import com.oblatia.pushsdk.RetryScheduler;
import com.oblatia.pushsdk.callback.PushDispatcher;
import com.oblatia.sdk.core.LogUtil;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

/**
 * vivo push 通道
 *
 */
public class VivoPushChannel implements RetryScheduler {
    public void init(Context context, String appId, String appKey) {
        PushClient.getInstance(context).initialize();
        // The listener runs later, so the result is reported only through the callback, not
        // returned. State 0 means push is on, and any other state is passed unchanged to
        // onTurnOnFailed.
        PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                if (state != 0) {
                    if (state != 101) {
                        LogUtil.log("MYPUSH-PushSDK", "Vivo开启通道失败：" + state);
                    } else {
                        LogUtil.log("MYPUSH-PushSDK", "Vivo开启通道失败：101代表此系统不支持 vivo push");
                    }
                    VivoPushCallback pushCallback = PushDispatcher.getInstance().getVivoPushProxy();
                    if (pushCallback != null) {
                        pushCallback.onTurnOnFailed(state, "");
                    }
                } else {
                    // 获取 regid
                    String regid = PushClient.getInstance(context).getRegId();
                    LogUtil.log("MYPUSH-PushSDK", "Vivo开启通道成功,regId为：" + regid);

                    // A turn-on that succeeds with a null or empty regId is still reported as a
                    // failure, with code 0 and the message "regid is empty", so code 0 alone does
                    // not mean success.
                    if (regid != null && regid.length() > 0) {
                        VivoPushCallback pushCallback = PushDispatcher.getInstance().getVivoPushProxy();
                        if (pushCallback != null) {
                            pushCallback.onRegIdReceived(regid);
                        }
                    } else {
                        VivoPushCallback pushCallback = PushDispatcher.getInstance().getVivoPushProxy();
                        if (pushCallback != null) {
                            pushCallback.onTurnOnFailed(state, "regid is empty");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void schedule(long user_id, boolean isChange) {
        // The alias is the user id in decimal, with a "test_" prefix when isChange is set: user_id
        // 42 gives "42", or "test_42" with isChange.
        String alias = user_id + "";
        if (isChange) {
            alias = "test_" + alias;
        }
        LogUtil.log("MYPUSH-PushSDK", "Vivo开始登录,alias:" + alias);
        // Copied into a final local so the anonymous listener can capture it. It is the exact
        // alias passed to bindAlias.
        final String aliasName = alias;
        PushClient.getInstance(AppContext.getContext()).bindAlias(alias, new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                if (state != 0) {
                    LogUtil.log("MYPUSH-PushSDK", "Vivo注册别名失败：" + aliasName + " , state : " + state);
                    VivoPushCallback pushCallback = PushDispatcher.getInstance().getVivoPushProxy();
                    if (pushCallback != null) {
                        pushCallback.onAliasFailed(aliasName);
                    }
                    // Only failures reach AliasSetController. Success goes to the callback alone.
                    AliasSetController.getInstance().reportAliasFailure(PushChannelType.VIVO);
                } else {
                    LogUtil.log("MYPUSH-PushSDK", "Vivo注册别名成功：" + aliasName);
                    VivoPushCallback pushCallback = PushDispatcher.getInstance().getVivoPushProxy();
                    if (pushCallback != null) {
                        pushCallback.onAliasSucceeded(aliasName);
                    }
                }
            }
        });
    }

    @Override
    public int getRetryCount() {
        return PushChannelType.VIVO;
    }

    @Override
    public void cancel() {

    }
}
