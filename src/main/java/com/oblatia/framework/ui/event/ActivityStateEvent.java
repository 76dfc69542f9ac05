package com.oblatia.framework.ui.event;

import android.app.Activity;

/**
 * Posted on the EventBus when an activity's expression panel opens (state false: the soft keyboard
 * gives way) or closes (state true: the keyboard comes back).
 */
public class ActivityStateEvent {
    public final Activity activity;
    public final boolean state;

    public ActivityStateEvent(Activity activity, boolean state) {
        this.activity = activity;
        this.state = state;
    }
}
