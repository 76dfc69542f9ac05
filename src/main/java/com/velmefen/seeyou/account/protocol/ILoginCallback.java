package com.velmefen.seeyou.account.protocol;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the account screens tell the app's account service when a login ends or a session is
 * dropped, answered through the protocol bus by "AccountServiceProtocol".
 */
@ProtocolShadow("AccountServiceProtocol")
public interface ILoginCallback {

    void onLoginSuccess(Context context, int userId, int loginType);

    void requestUserIdVirtual(Context context);

    String getSocketVirtualToken(long timestamp);
}
