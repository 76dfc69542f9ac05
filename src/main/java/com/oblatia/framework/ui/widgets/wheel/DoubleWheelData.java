package com.oblatia.framework.ui.widgets.wheel;

/**
 * What a {@link DoubleWheelDialog} shows: a title, the items of its first and second wheels, and
 * the index each starts at (as in {@link OneWheelData}, the visible-items value is the first
 * wheel's index; the current index is the second wheel's).
 */
public class DoubleWheelData {
    String title = "";
    String[] items = new String[0];
    String[] secondItems = new String[0];
    int visibleItems;
    int currentIndex;
    boolean firstCyclic;
    boolean secondCyclic;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public void setSecondItems(String[] secondItems) {
        this.secondItems = secondItems;
    }

    public void setVisibleItems(int visibleItems) {
        this.visibleItems = visibleItems;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /** Whether the first wheel's items repeat endlessly (off unless set). */
    public void setFirstCyclic(boolean cyclic) {
        this.firstCyclic = cyclic;
    }

    public void setSecondCyclic(boolean cyclic) {
        this.secondCyclic = cyclic;
    }
}
