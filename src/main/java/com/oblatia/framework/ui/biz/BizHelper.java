package com.oblatia.framework.ui.biz;

import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.common.ClientIdProvider;
import com.oblatia.framework.summer.IFramework;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.core.StringUtils;

/**
 * The business facts the framework's web pages and tools need about the running app and its user
 * (ids, tokens, mode, night mode), read from the app through FrameworkProxy / the IFramework
 * protocol.
 */
public class BizHelper {
    private static final BizHelper instance = new BizHelper();

    public static BizHelper getInstance() {
        return instance;
    }

    private IFramework app() {
        return ProtocolInterpreter.getDefault().create(IFramework.class);
    }

    public int getMode() {
        return FrameworkProxy.getInstance().getMode();
    }

    public int getAppId() {
        return app().getAppId();
    }

    /** The logged-in user's id, else the virtual (guest) id. */
    public long getUserId() {
        return FrameworkProxy.getInstance().getUserId();
    }

    public long getRealUserId() {
        return FrameworkProxy.getInstance().getRealUserId();
    }

    public long getVirtualUserId() {
        return app().getVirtualUserId();
    }

    public String getRealToken() {
        return FrameworkProxy.getInstance().getRealToken();
    }

    public String getVirtualToken() {
        return FrameworkProxy.getInstance().getVirtualToken();
    }

    public boolean isLogin() {
        return !StringUtils.isEmpty(getRealToken()) && getRealUserId() > 0;
    }

    public boolean isNightMode() {
        return app().isNightMode();
    }

    /**
     * The user's unread message count: the app's IFramework protocol hands the framework none, so it
     * is 0, as the protocol's other calls answer their defaults.
     */
    public int getUnreadCount() {
        return 0;
    }

    public String getClientId() {
        return ClientIdProvider.getClientId();
    }

    /**
     * The user's Taobao id: none, since no Taobao account is bound in this app (the Alibaba trade
     * SDK is not part of it).
     */
    public String getTbuid() {
        return "";
    }

    public String getTbUserId() {
        return getTbuid();
    }
}
