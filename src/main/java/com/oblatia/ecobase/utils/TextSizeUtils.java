package com.oblatia.ecobase.utils;

import com.oblatia.framework.ui.common.TitleBarCommon;

/**
 * Text sizes of common views.
 */
public class TextSizeUtils {

    /** The title bar's title at size sp. */
    public static void setTitleTextSize(TitleBarCommon titleBar, float size) {
        if (titleBar != null && titleBar.getTvTitle() != null) {
            titleBar.getTvTitle().setTextSize(size);
        }
    }
}
