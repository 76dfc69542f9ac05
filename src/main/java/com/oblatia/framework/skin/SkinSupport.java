package com.oblatia.framework.skin;

import android.view.View;

import com.oblatia.framework.skin.attr.MutableAttr;

import java.util.List;

/**
 * A screen whose views follow the skin: views made at run time are registered with their
 * skinnable attributes.
 */
public interface SkinSupport {
    void addRuntimeView(View view, List<MutableAttr> attrs);

    MutableAttr createMutableAttr(String attrName, int resId);
}
