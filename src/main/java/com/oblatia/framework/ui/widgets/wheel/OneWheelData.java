/*
 * Holds what a one-wheel dialog shows: a title, an optional title text size and the wheel's items,
 * cyclic flag and visible-item count. The last three live in a WheelOptions created with the
 * object, and their accessors only forward to it.
 */
package com.oblatia.framework.ui.widgets.wheel;

public class OneWheelData {
    int currentIndex;
    WheelOptions options = new WheelOptions();
    /**
     * Zero means unset; OneWheelDialog applies the size only when it is above zero.
     */
    private float textSize = 0.0f;
    String title = "";

    public boolean isCyclic() {
        return this.options.isCyclic();
    }

    public void setCyclic(boolean cyclic) {
        this.options.setCyclic(cyclic);
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String[] getItems() {
        return this.options.getItems();
    }

    public void setItems(String[] items) {
        this.options.setItems(items);
    }

    public int getVisibleItems() {
        return this.options.getVisibleItems();
    }

    public void setVisibleItems(int visibleItems) {
        this.options.setVisibleItems(visibleItems);
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public float getTextSize() {
        return this.textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
