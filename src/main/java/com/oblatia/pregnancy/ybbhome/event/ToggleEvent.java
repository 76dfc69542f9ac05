/*
 * Carries one enabled flag in a public field.
 */
package com.oblatia.pregnancy.ybbhome.event;

/**
 * <p>
 * 切换事件
 */
public class ToggleEvent {

    public boolean enabled;

    public ToggleEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
