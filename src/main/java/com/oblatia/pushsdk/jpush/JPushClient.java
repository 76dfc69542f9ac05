/*
 * Wraps JPush setup and login behind RetryScheduler: init starts the SDK, turning on debug mode
 * when configuration says so, and schedule hands the user id to JPushController.
 */
package com.oblatia.pushsdk.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.pushsdk.PushChannelType;
import com.oblatia.pushsdk.RetryScheduler;
import com.oblatia.sdk.core.LogUtil;

public class JPushClient implements RetryScheduler {


    private static final String TAG = "MYPUSH-JPushAdapter";


    private Context context = null;

    public JPushClient(Context context) {
        // Falls back to the application context when none is given.
        this.context = context == null ? AppContext.getContext() : context;
    }

    public void init() {
        if (ConfigManager.getInstance(context).isDebug()) {
            JPushInterface.setDebugMode(true);//调试模式设置
            LogUtil.info(TAG, "极光推送开启debug");
        }
        // setDebugMode is called before init, as JPush expects.
        JPushInterface.init(context);
    }


    @Override
    public void schedule(long userId, boolean identityChange) {

        LogUtil.info("MYPUSH-PushSDK", "极光开始登录 userId:" + userId);
        // Reached only if the application context was also null at construction.
        if (context == null) {
            LogUtil.info("MYPUSH-PushSDK", "极光开始登录失败 Context is NULL");
            return;
        }
        JPushController.getInstance().login(context, userId, identityChange);
    }

    @Override
    public int getRetryCount() {
        return PushChannelType.JPUSH;
    }

    @Override
    public void cancel() {

    }


}
