/*
 * Holds a label's text, count and enabled state, all readable and writable through getters and
 * setters.
 */
package com.oblatia.pregnancy.ybbtools.event;

/**
 * 用于标签结构体
 */
public class LabelState {

    /**
     * Parameters map by position: name to text, count to count, and state to enabled.
     */
    public LabelState(String name, int count, boolean state) {
        this.enabled = state;
        this.text = name;
        this.count = count;
    }

    private String text;
    private int count;
    private boolean enabled;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean state) {
        this.enabled = state;
    }
}
