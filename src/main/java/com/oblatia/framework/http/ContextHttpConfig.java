package com.oblatia.framework.http;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.app.FrameworkProxy;

/**
 * The request parameters of the app's own api calls for one context: the ProtocolParams with the
 * current user's token (the signed-in user's, else the virtual user's), mode and theme filled in
 * each time they are asked for, so that a sign-in or sign-out is seen by the next request.
 */
public class ContextHttpConfig {

    /**
     * Parameters made for one request outside a config object.
     */
    public static class ContextConfig extends ProtocolParams {
        public ContextConfig(Context context) {
            super(context);
        }
    }

    private final Context context;
    private final ProtocolParams params;

    public ContextHttpConfig(Context context) {
        this.context = context;
        this.params = new ProtocolParams(context);
    }

    /**
     * Fills the user's token (with its type), mode and theme into params and returns them.
     */
    public static ProtocolParams applyAuth(Context context, ProtocolParams params) {
        if (params == null) {
            return null;
        }
        FrameworkProxy app = FrameworkProxy.getInstance();
        String real = app.getRealToken();
        if (!TextUtils.isEmpty(real)) {
            params.setAuthToken(real);
            params.setType(ProtocolParams.TYPE_NORMAL);
        } else {
            params.setAuthToken(app.getVirtualToken());
            params.setType(ProtocolParams.TYPE_VIRTUAL);
        }
        params.setMode(String.valueOf(app.getMode()));
        String themeId = app.getThemeId();
        if (!TextUtils.isEmpty(themeId)) {
            params.setThemeId(themeId);
        }
        return params;
    }

    public static ProtocolParams create(Context context, ProtocolParams params) {
        return applyAuth(context, params);
    }

    public static ProtocolParams createProtocol(Context context, ProtocolParams params) {
        return applyAuth(context, params);
    }

    public static ProtocolParams createHttpProtocol(Context context, ProtocolParams params) {
        return applyAuth(context, params);
    }

    public static ProtocolParams createParamsProvider(Context context, ProtocolParams params) {
        return applyAuth(context, params);
    }

    public ProtocolParams build() {
        return applyAuth(context, params);
    }

    public ProtocolParams getParams() {
        return build();
    }

    public ProtocolParams getProvider() {
        return build();
    }

    public ProtocolParams getProtocolConfig() {
        return build();
    }

    public ProtocolParams getRequest() {
        return build();
    }

    public ProtocolParams request() {
        return build();
    }

    public ProtocolParams getConfig() {
        return build();
    }

    public ProtocolParams getProtocolData() {
        return build();
    }

    public ProtocolParams getProtocolParams() {
        return build();
    }
}
