package com.oblatia.app.common.util;

/**
 * Whether an image is a long image (shown with a "long picture" mark): taller than
 * {@link #LONG_RATIO} times its width.
 */
public class LongImageUtil {
    static final int LONG_RATIO = 3;

    public static boolean isLongImage(int[] widthHeight) {
        return widthHeight != null && widthHeight.length > 1 && widthHeight[0] > 0
                && widthHeight[1] > widthHeight[0] * LONG_RATIO;
    }
}
