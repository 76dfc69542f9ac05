package com.oblatia.app.common.util;

import android.content.Context;

/**
 * Pixel size of the avatars in lists ({@link ListIconSizes}: 40 dp).
 */
public class AppDimensionUtils {
    public static int getAvatarSize(Context context) {
        return ListIconSizes.getListIconHeight40(context);
    }
}
