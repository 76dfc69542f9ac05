/*
 * Wraps a public int id, set by the constructor and mutable afterwards.
 */
package com.oblatia.app.common.event;

public class MenstrualRefreshEvent {
    public int id;

    public MenstrualRefreshEvent(int id) {
        this.id = id;
    }
}
