package com.oblatia.framework.bean;

/**
 * Posted on the EventBus when the door (feature switch) configuration has changed.
 */
public class DoorEvent {
}
