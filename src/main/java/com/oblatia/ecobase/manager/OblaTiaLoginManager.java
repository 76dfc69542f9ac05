/*
 * Routes the shop's login questions to the host app. Each call asks ProtocolInterpreter for an
 * IEcoUserStub and forwards to it, so the shop keeps no login state of its own.
 */
package com.oblatia.ecobase.manager;

import android.content.Context;

import com.oblatia.app.common.model.LoginCallback;
import com.oblatia.ecobase.protocolshadow.IEcoUserStub;
import com.oblatia.framework.summer.ProtocolInterpreter;

/**
 * The shop's view of the host app's login, through the "EcoUser" protocol.
 */
public class OblaTiaLoginManager {

    private static OblaTiaLoginManager instance;

    public static synchronized OblaTiaLoginManager getInstance() {
        if (instance == null) {
            instance = new OblaTiaLoginManager();
        }
        return instance;
    }

    /**
     * A stub is created on every call rather than kept in a field, and both isLogin and login go
     * through here.
     */
    private IEcoUserStub user() {
        return ProtocolInterpreter.getDefault().create(IEcoUserStub.class);
    }

    public boolean isLogin() {
        return user().isLogin();
    }

    public void login(Context context, boolean showSuccessTips, LoginCallback callback) {
        user().handleLogin(context, showSuccessTips, callback);
    }
}
