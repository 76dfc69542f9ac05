/*
 * Stand-in for the Vivo push SDK's PushClient (not served). A push service is not rebuilt: this
 * device has no Vivo push server, so turning push on or binding an alias reports the failure
 * state SERVICE_UNAVAILABLE and the registration id stays empty.
 */
package com.vivo.push;

import android.content.Context;

public class PushClient {

    /** The state reported when the push service can't be reached. */
    public static final int SERVICE_UNAVAILABLE = 101;

    private static PushClient instance;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(SERVICE_UNAVAILABLE);
        }
    }

    public void bindAlias(String alias, IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(SERVICE_UNAVAILABLE);
        }
    }

    public String getRegId() {
        return "";
    }
}
