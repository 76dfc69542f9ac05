package com.oblatia.pushsdk.vivopush;

import com.oblatia.pushsdk.model.PushMsgModel;

/**
 * vivo回调接口
 */
public interface VivoPushCallback {

    /**
     * 开启vivo失败回调
     */
    void onTurnOnFailed(int code, String msg);

    /**
     * 获取到 regId
     */
    void onRegIdReceived(String regId);

    /**
     * 注册 alias 成功
     */
    void onAliasSucceeded(String key);

    /**
     * 注册 alias 失败
     */
    void onAliasFailed(String key);

    /**
     * 接收到 消息
     */
    void onMessageReceived(PushMsgModel model);
}
