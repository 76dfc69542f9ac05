package com.oblatia.framework.skin.attr;

import android.view.View;

import com.oblatia.framework.skin.SkinManager;

/**
 * One skinnable attribute of a view ("background", "textColor" or "src") and the resource it
 * takes, applied again whenever the skin changes.
 */
public class MutableAttr {

    public static final String BACKGROUND = "background";
    public static final String TEXT_COLOR = "textColor";
    public static final String SRC = "src";

    public final String attrName;
    public final int resId;

    public MutableAttr(String attrName, int resId) {
        this.attrName = attrName;
        this.resId = resId;
    }

    public void apply(View view) {
        SkinManager skin = SkinManager.getInstance();
        if (TEXT_COLOR.equals(attrName)) {
            skin.setTextColor(view, resId);
        } else if (SRC.equals(attrName)) {
            skin.setImageDrawable(view, resId);
        } else {
            skin.setBackground(view, resId);
        }
    }
}
