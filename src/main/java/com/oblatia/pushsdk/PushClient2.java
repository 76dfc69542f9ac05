/*
 * Contract for a push client: init with a PushConfig, set an alias from a user id, add or remove
 * callbacks, read the token and the registration id, and stop.
 */
package com.oblatia.pushsdk;

import android.content.Context;

import com.oblatia.pushsdk.callback.PushCallback;

public interface PushClient2 {


    void init(Context context, PushConfig pushConfig);

    void setAlias(Long userId, Boolean isOrganicUser);

    @Deprecated
    void setCallback(PushCallback pushCallback);

    void addCallback(PushCallback pushCallback);

    void removeCallback(PushCallback pushCallback);

    String getToken();

    String getRegId();

    void stop();
}
