/*
 * Stores a url and an int flag, and derives key from the url text before its first '#'.
 */
package com.oblatia.pregnancy.event;

import android.text.TextUtils;

public class HashKeyEvent {
    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;

    public int flag = 0;
    public String key = null;
    public String url = "";

    public HashKeyEvent(String url, int flag) {
        this.url = url;
        this.flag = flag;
        // key stays null for a null, empty or '#'-free url.
        if (TextUtils.isEmpty(url) || !url.contains("#")) {
            return;
        }
        // For example "abc#def" gives key "abc", and "#def" gives an empty key.
        this.key = url.substring(0, url.indexOf("#"));
    }
}
