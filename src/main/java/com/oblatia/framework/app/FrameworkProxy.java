/*
 * One shared instance answers by asking the default ProtocolInterpreter for an IFramework on each
 * call. The OAID is the only state kept here, both in memory and in ConfigStore. User id and token
 * prefer the signed-in values and fall back to the virtual user's.
 */
package com.oblatia.framework.app;

import android.content.Context;

import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.summer.IFramework;
import com.oblatia.framework.summer.ProtocolInterpreter;

/**
 * What the framework asks of the app (the user, tokens, mode and switches), answered through the
 * IFramework protocol.
 */
public class FrameworkProxy {

    private static final FrameworkProxy INSTANCE = new FrameworkProxy();
    private static final String KEY_OAID = "oaid";

    private String oaid;

    public static FrameworkProxy getInstance() {
        return INSTANCE;
    }

    /**
     * The IFramework is requested on every call rather than held in a field.
     */
    private IFramework app() {
        return ProtocolInterpreter.getDefault().create(IFramework.class);
    }

    /**
     * The signed-in user's id, else the id of the device's virtual (anonymous) user.
     */
    public long getUserId() {
        long real = getRealUserId();
        // An id of 0 or below counts as no signed-in user, so a real id of 0 yields the virtual
        // id.
        return real > 0 ? real : app().getVirtualUserId();
    }

    public long getRealUserId() {
        return app().getRealUserId();
    }

    /**
     * The signed-in user's token, else the virtual user's.
     */
    public String getToken() {
        String real = getRealToken();
        // A null or empty real token falls back to the virtual token.
        return real != null && real.length() > 0 ? real : getVirtualToken();
    }

    public String getRealToken() {
        return app().getRealToken();
    }

    public String getVirtualToken() {
        return app().getVirtualToken();
    }

    public int getMode() {
        return app().getMode();
    }

    public String getThemeId() {
        return app().getThemeId();
    }

    public boolean isOpenPersonalRecommand() {
        return app().isOpenPersonalRecommand();
    }

    public boolean isOpenAdRecommand() {
        return app().isOpenAdRecommand();
    }

    public boolean isYoungMode() {
        return app().isYoungMode();
    }

    public String getBabyBirthday() {
        return app().getBabyBirthday();
    }

    public long getTimeout() {
        return app().getTimeout();
    }

    public void showToastAction(Context context, String message) {
        app().showToastAction(context, message);
    }

    public void setOaid(String oaid) {
        // The field changes even when no context exists yet. It is persisted only with a context
        // and a non-null value, so passing null clears memory but leaves the stored value.
        this.oaid = oaid;
        Context context = AppContext.getContext();
        if (context != null && oaid != null) {
            ConfigStore.putString(KEY_OAID, oaid, context);
        }
    }

    public String getOaid() {
        // The stored value is loaded lazily. While it stays null, each call reads ConfigStore
        // again.
        if (oaid == null && AppContext.getContext() != null) {
            oaid = ConfigStore.getString(KEY_OAID, AppContext.getContext());
        }
        // Callers get an empty string, never null.
        return oaid == null ? "" : oaid;
    }
}
