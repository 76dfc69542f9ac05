package com.oblatia.framework.skin;

/**
 * Posted on the EventBus when the skin has changed.
 */
public class SkinUpdateEvent {
}
