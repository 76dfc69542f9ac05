/*
 * Holds no data; only the type of the instance carries meaning.
 */
package com.oblatia.pregnancy.event;

public class TriggerEvent {
    public TriggerEvent() {
    }
}
