package com.oblatia.framework.bean;

/**
 * Posted on the EventBus when floating layers must hide.
 */
public class FloatLayerHideEvent {
}
