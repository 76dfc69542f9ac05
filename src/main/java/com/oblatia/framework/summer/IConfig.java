package com.oblatia.framework.summer;

import android.content.Context;

import org.json.JSONObject;

/**
 * Server-side configuration, answered by the "ConfigProtocolKey" protocol.
 */
@ProtocolShadow("ConfigProtocolKey")
public interface IConfig {
    JSONObject getValue(Context context, String key);

    boolean getStatus(Context context, String key);
}
