package com.oblatia.app.common.event;

/**
 * The statistics recorder ({@link EventLogger}) under the name some callers use.
 */
public class EventTracker extends EventLogger {
}
