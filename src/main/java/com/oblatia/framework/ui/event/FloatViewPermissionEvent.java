package com.oblatia.framework.ui.event;

/**
 * The overlay (float window) permission changed, posted on the EventBus: MediaAlertFloatPermissionActivity
 * posts PERMISSION_ALLOW once the user has granted it, and the float players add their windows.
 */
public class FloatViewPermissionEvent {

    public enum State {
        PERMISSION_ALLOW
    }

    public final State state;

    public FloatViewPermissionEvent(State state) {
        this.state = state;
    }
}
