/*
 * Each lookup takes a Context and a key; the overloads differ in what they give back: the whole
 * JSONObject, one typed property with a fallback, a boolean status or a string.
 */
package com.oblatia.framework.summer;

import android.content.Context;

import org.json.JSONObject;

/**
 * Feature switches ("door" configuration), answered by the "DoorProtocolKey" protocol.
 */
@ProtocolShadow("DoorProtocolKey")
public interface IDoor {
    <T> T getValue(Context context, String key, String propertyName, T defaultValue);

    JSONObject getValue(Context context, String key);

    boolean getStatus(Context context, String key, boolean defaultValue);

    boolean getStatus(Context context, String key);

    String getDoorString(Context context, String key);
}
