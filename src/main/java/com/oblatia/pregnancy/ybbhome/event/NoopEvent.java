/*
 * Declares an event with no fields and an empty public constructor.
 */
package com.oblatia.pregnancy.ybbhome.event;

/**
 * <p>
 * 空操作事件
 */
public class NoopEvent {

    public NoopEvent() {

    }
}
