/*
 * Sets a TextView's text together with its compound drawables, so that an icon and a count prefix
 * appear only when a count is present. The public entry point returns on a null view and hands off
 * to a private helper that fills only the left drawable slot.
 */
package com.quavolix.news.util;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.oblatia.sdk.core.StringUtils;

/**
 * 带图标文本帮助工具类
 */
public final class DrawableTextUtils
{
    public static void setTextWithDrawables(TextView tv,String text,String cmtNum,Drawable leftDrawable,int compoundDrawablePadding)
    {
        if (tv == null) {
            return;
        }
        setCompoundDrawablesAndText(tv,text, cmtNum, leftDrawable, null, null, null, compoundDrawablePadding);
    }

    /**
     *
     * @param tv (文本TextView)
     * @param leftDrawable
     * @param topDrawable
     * @param rightDrawable
     * @param bottomDrawable
     * @param compoundDrawablePadding
     */
    private static void setCompoundDrawablesAndText(TextView tv,
                                                    String text,String cmtNum,
                                                    Drawable leftDrawable,
                                                    Drawable topDrawable,
                                                    Drawable rightDrawable,
                                                    Drawable bottomDrawable,
                                                    int compoundDrawablePadding) {
        if (tv == null) {
            return;
        }
        // An empty count or the literal "0" clears all four drawables and shows the text alone,
        // and the padding stays as it was. Otherwise, a count of "12" and a text of "Title" show
        // as "12 | Title" beside the icon.
        if (StringUtils.isEmpty(cmtNum)||"0".equals(cmtNum)) {
            tv.setCompoundDrawables(null, null, null, null);
            tv.setText(text);
        } else {
            // setCompoundDrawables draws each drawable with the bounds it already has, so the
            // caller must call setBounds on the icon first or it is drawn with empty bounds.
            tv.setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
            tv.setCompoundDrawablePadding(compoundDrawablePadding);
            tv.setText(cmtNum + " | " + text);
        }
    }

}
