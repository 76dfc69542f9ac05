package com.oblatia.app.common.protocol;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;

import org.json.JSONObject;

/**
 * Web view switches from the door configuration, answered by the "CommonSummerProtocol"
 * protocol.
 */
@ProtocolShadow("CommonSummerProtocol")
public interface ICommonSummerProtocol {
    void handleWebViewCache(Context context, JSONObject data, boolean status);

    void handleH5ResourcesDoor(Context context, String key, JSONObject data, boolean status);
}
