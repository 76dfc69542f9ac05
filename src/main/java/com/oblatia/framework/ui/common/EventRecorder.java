/*
 * Recording hook whose record(eventId, data) body ignores both of its arguments.
 */
package com.oblatia.framework.ui.common;

/**
 * 默认不做任何处理
 */
public class EventRecorder {
    public void record(String eventId, Object data){
        
    }
}
