/*
 * LinearLayout that measures to zero width and height while its linked BabyRichWatchLayout reports
 * neither keyboard nor panel shown. It measures normally otherwise, including when no watch layout
 * is set.
 */
package com.oblatia.seeyoubaby.circle.widgets.input;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RichInputBottomGroup extends LinearLayout {

    private BabyRichWatchLayout watchLayout;

    public RichInputBottomGroup(Context context) {
        super(context);
    }

    public RichInputBottomGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichInputBottomGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWatchLayout(BabyRichWatchLayout layout) {
        watchLayout = layout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Both specs become EXACTLY 0, so children get no space; a group nested inside the watch
        // layout sees flags already updated by that layout's onMeasure in the same pass.
        if (watchLayout != null && !watchLayout.isKeyboardShown() && !watchLayout.isPanelVisible()) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
