/*
 * Carries one text string in a public field.
 */
package com.oblatia.pregnancy.ybbhome.event;

/**
 * <p>
 * 文字
 */
public class TextEvent {
    public String text;

    public TextEvent(String text) {
        this.text = text;
    }
}
