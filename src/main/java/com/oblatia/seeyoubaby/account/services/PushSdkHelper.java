/*
 * Initialises the push SDK's SocketManager and uses it to decrypt a login response.
 */
package com.oblatia.seeyoubaby.account.services;

import com.oblatia.framework.app.AppContext;
import com.oblatia.pushsdk.socket.SocketManager;
import com.oblatia.sdk.core.LogUtil;

public class PushSdkHelper {
    public static String applyPushSdk(String loginResponseJson){
        // Starting from the input means any thrown error, from init or decrypt, logs and returns
        // the response unchanged.
        String decryJson = loginResponseJson;
        try {
            SocketManager.getInstance().init(AppContext.getContext());
            decryJson = SocketManager.getInstance().decrypt(loginResponseJson);
        }catch (Throwable ex){
            LogUtil.error(ex.getMessage());
        }
        return decryJson;
    }

}
