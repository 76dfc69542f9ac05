package com.oblatia.app.common.event;

/**
 * 空的事件
 */
public class EmptyEvent {
}
