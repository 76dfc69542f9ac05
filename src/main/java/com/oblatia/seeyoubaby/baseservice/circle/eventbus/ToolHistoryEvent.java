package com.oblatia.seeyoubaby.baseservice.circle.eventbus;

/** The stored tool history changed. */
public class ToolHistoryEvent {
}
