/*
 * Stand-in for the maker's native key store (com.velmefen.securitysdk, not served): it hands out
 * the app keys of third-party sign-in and share services. Those services are not rebuilt, so the
 * store holds only what a run puts in it (setValue, or the system property
 * "securitysdk.<key>"); an unknown key reads as "".
 */
package com.velmefen.securitysdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SecuritySDK {

    private static final SecuritySDK INSTANCE = new SecuritySDK();

    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static SecuritySDK getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        if (key == null) {
            return "";
        }
        String value = values.get(key);
        if (value == null) {
            value = System.getProperty("securitysdk." + key, "");
        }
        return value;
    }

    public String getValue(String key) {
        return getString(key);
    }

    public void setValue(String key, String value) {
        if (key != null && value != null) {
            values.put(key, value);
        }
    }
}
