/*
 * Offers a decrypt routine backed by SocketManager, plus one member that does nothing and one that
 * returns false.
 */
package com.oblatia.seeyoubaby.protocol;

import android.content.Context;

import com.oblatia.framework.summer.Protocol;
import com.oblatia.pushsdk.socket.SocketManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.seeyoubaby.baseservice.ModuleManager;

@Protocol("SeeyouToAccount")
public class SeeyouToAccountImpl {

    public void toFeedBackWebViewActivity(Context ctx) {
    }

    public boolean isShowToast(HttpResult result) {
        return false;
    }

    /**
     * socketManagerInit is called through ModuleManager before every decrypt. If either step
     * throws, the message is logged and the input key is returned unchanged.
     */
    public String decrypt(String key) {
        try {
            ModuleManager.getMessage().socketManagerInit();
            String result = SocketManager.getInstance().decrypt(key);
            return result;
        } catch (Throwable e) {
            LogUtil.log(e.getMessage());
        }
        return key;
    }
}
