/*
 * Holds a mutable message buffer with its start timestamp, an elapsed duration and a tag, all as
 * public fields that callers set directly.
 */
package com.oblatia.monitor.services.model;

public class LogEntry {
    public StringBuilder message;
    public long startTime;
    public long elapsed;
    public String tag;

    public LogEntry(StringBuilder message) {
        this.message = message;
        this.startTime = System.currentTimeMillis();
    }

    public LogEntry(StringBuilder stringBuilder, long startTime) {
        this.message = stringBuilder;
        this.startTime = startTime;
    }

    public LogEntry() {
    }
}
