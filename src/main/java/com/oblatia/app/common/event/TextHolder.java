package com.oblatia.app.common.event;

/**
 * An event bus message carrying a text, such as a screen on/off action.
 */
public class TextHolder {
    public final String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
