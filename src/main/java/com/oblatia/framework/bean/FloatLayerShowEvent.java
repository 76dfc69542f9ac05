package com.oblatia.framework.bean;

/**
 * Posted on the EventBus when floating layers may show again (the music float layer shows while
 * audio plays).
 */
public class FloatLayerShowEvent {
}
