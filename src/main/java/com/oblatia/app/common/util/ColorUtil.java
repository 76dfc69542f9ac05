package com.oblatia.app.common.util;

import android.content.Context;

/**
 * The highlight colour of texts, as "#rrggbb" for HTML ({@link MiscUtils#getRedColorHexCtx}).
 */
public class ColorUtil {
    public static String getSkinColorString(Context context) {
        return MiscUtils.getRedColorHexCtx(context);
    }
}
