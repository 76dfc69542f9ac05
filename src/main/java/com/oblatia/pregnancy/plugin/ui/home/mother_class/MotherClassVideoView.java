/*
 * Video view for the class screen that ignores reset calls while it is detached from its window.
 * Attach and detach callbacks keep a flag that reset reads.
 */
package com.oblatia.pregnancy.plugin.ui.home.mother_class;

import android.content.Context;
import android.util.AttributeSet;

import com.oblatia.pregnancy.plugin.widget.BaseBiVideoView;

public class MotherClassVideoView extends BaseBiVideoView {

    public MotherClassVideoView(Context context) {
        super(context);
    }

    public MotherClassVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MotherClassVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * Starts false, so a reset before the view is first attached still runs.
     */
    private boolean detached;
    // Skip resetting while the view is detached from its window.
    @Override
    public void reset() {
        if(detached)
            return;
        super.reset();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is set before the superclass handles the detach, so a reset called during that
        // handling is already skipped.
        detached=true;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        // Cleared before the superclass attach code runs, so resets made while attaching go
        // through.
        detached=false;
        super.onAttachedToWindow();
    }
}
