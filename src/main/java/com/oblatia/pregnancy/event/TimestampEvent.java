/*
 * Holds one long timestamp, taken as is from the constructor argument.
 */
package com.oblatia.pregnancy.event;

public class TimestampEvent {
    public long timestamp = 0;

    public TimestampEvent(long timestamp) {
        this.timestamp = timestamp;
    }
}
