package com.oblatia.ecobase.protocolshadow;

import android.content.Context;

import com.oblatia.app.common.model.LoginCallback;
import com.oblatia.framework.summer.ProtocolShadow;

/**
 * The host app's user for the shop (the "EcoUser" protocol, seeyoubaby/proxy/EcoUserStub).
 */
@ProtocolShadow("EcoUser")
public interface IEcoUserStub {

    void handleLogin(Context context, boolean showSuccessTips, LoginCallback callback);

    boolean isLogin();
}
