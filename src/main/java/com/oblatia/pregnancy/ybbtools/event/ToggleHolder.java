package com.oblatia.pregnancy.ybbtools.event;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: on/off switch
 */
public class ToggleHolder {
    /**
     * Public and mutable after construction.
     */
    public boolean enabled;

    public ToggleHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
