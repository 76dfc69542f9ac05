/*
 * An event base carrying the request time given at construction; the no-argument constructor
 * leaves it at 0.
 */
package com.quavolix.news.base;

public class TimedEvent {
    private long requestTime;

    public TimedEvent() {
    }

    public TimedEvent(long requestTime) {
        this.requestTime = requestTime;
    }

    public long getRequestTime() {
        return requestTime;
    }
}
