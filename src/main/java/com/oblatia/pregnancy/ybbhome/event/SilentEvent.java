package com.oblatia.pregnancy.ybbhome.event;

/**
 * <p>
 * 静默事件
 */
public class SilentEvent {
}
