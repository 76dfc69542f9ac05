package com.oblatia.ecobase.utils;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Colours the shop's server gives as text ("#RRGGBB", "#AARRGGBB"); the default for none or a
 * malformed one.
 */
public class ColorParseUtils {

    public static int parseColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }
}
