package com.oblatia.seeyoubaby.baseservice.circle.eventbus;

/** Asks the record tab to load again. */
public class CircleRefreshEvent {
}
