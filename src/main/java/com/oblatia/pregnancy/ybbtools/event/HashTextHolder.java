/*
 * Holds a text with an int flag and keeps the part of the text before its first '#' as prefix.
 */
package com.oblatia.pregnancy.ybbtools.event;

import android.text.TextUtils;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: #Title text
 */
public class HashTextHolder {
    public static final int STATE_ON = 0x01;
    public static final int STATE_OFF = 0x00;
    public int flag = STATE_OFF;

    public String text;
    public String prefix;

    public HashTextHolder(String text, int flag) {
        this.text = text;
        this.flag = flag;
        // For example, "Week#Tips" gives "Week" and "#Tips" gives "". If the text is null, empty
        // or has no '#', prefix stays null.
        if (!TextUtils.isEmpty(text) && text.contains("#")) {
            prefix = text.substring(0, text.indexOf("#"));
        }
    }
}
