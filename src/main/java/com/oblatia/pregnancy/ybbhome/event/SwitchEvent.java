/*
 * Carries one visibility flag in a public field.
 */
package com.oblatia.pregnancy.ybbhome.event;

/**
 * <p>
 * 开关事件
 */
public class SwitchEvent {

    public boolean visible;

    public SwitchEvent(boolean visible) {
        this.visible = visible;
    }
}
