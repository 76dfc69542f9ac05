package com.oblatia.seeyoubaby.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The switch in the record tab's header. Taps toggle it only while toggling is enabled; the code
 * sets its state with setCheckedState, telling the checked-change listener only when asked.
 */
public class BabySwitch extends Switch {
    private boolean toggleEnabled = true;
    private OnCheckedChangeListener listener;

    public BabySwitch(Context context) {
        super(context);
    }

    public BabySwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setToggleEnabled(boolean enabled) {
        toggleEnabled = enabled;
    }

    @Override
    public void toggle() {
        if (toggleEnabled) {
            super.toggle();
        }
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /** Sets the state, jumping the thumb unless animate, and calling the listener only if notify. */
    public void setCheckedState(boolean animate, boolean notify, boolean checked) {
        if (!notify) {
            super.setOnCheckedChangeListener(null);
        }
        setChecked(checked);
        if (!animate) {
            jumpDrawablesToCurrentState();
        }
        if (!notify) {
            super.setOnCheckedChangeListener(listener);
        }
    }
}
