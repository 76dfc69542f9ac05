/*
 * Carries a single tag string in a public field.
 */
package com.oblatia.pregnancy.ybbhome.event;

/**
 * <p>
 * 标签通知
 */
public class TagEvent {

    public String tag;

    public TagEvent(String tag) {
        this.tag = tag;
    }
}
