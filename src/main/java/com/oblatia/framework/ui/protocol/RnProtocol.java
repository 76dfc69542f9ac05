package com.oblatia.framework.ui.protocol;

import android.app.Activity;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.framework.ui.producer.ReactPageContract;

import org.json.JSONObject;

/**
 * What the framework asks of the React Native module (skin, RN pages and their bundles), answered
 * through the protocol bus by the implementation registered as "RnProtocolImpl".
 */
@ProtocolShadow("RnProtocolImpl")
public interface RnProtocol {

    void prefetch(String url, ReactPageContract.ReactPageCallback callback);

    String getRnModuleName(Activity activity);

    void skinInit();

    void sendEvent(String eventName, String message, JSONObject params);

    int getSkinColor(int id);

    void jumpRn(String pageName, JSONObject jsParams);

    String getValue();
}
