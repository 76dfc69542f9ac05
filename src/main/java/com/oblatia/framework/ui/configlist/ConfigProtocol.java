package com.oblatia.framework.ui.configlist;

import android.content.Context;

import com.oblatia.framework.summer.Protocol;

import org.json.JSONObject;

/**
 * The server config list on the protocol bus (IConfig): an entry's object, and whether a switch is
 * on (its entry is listed and inside its time window).
 */
@Protocol("ConfigProtocolKey")
public class ConfigProtocol {

    public JSONObject getValue(Context context, String key) {
        return ConfigHelper.reader.getJSONObject(context, key);
    }

    public boolean getStatus(Context context, String key) {
        return ConfigHelper.reader.getBoolean(context, key);
    }
}
