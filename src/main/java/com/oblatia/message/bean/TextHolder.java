/*
 * Read-only wrapper for one string, which only the constructor sets.
 */
package com.oblatia.message.bean;

public class TextHolder {

    private String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
