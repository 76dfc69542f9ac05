/*
 * Carries no fields; an instance signals only by its type.
 */
package com.oblatia.pregnancy.event;

public class PlainEvent {
    public PlainEvent() {
    }
}
