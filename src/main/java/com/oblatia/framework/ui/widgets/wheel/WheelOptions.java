package com.oblatia.framework.ui.widgets.wheel;

/**
 * One wheel's content: the labels it shows, the values behind them (the labels when none are
 * set), the selected index, and whether it wraps around.
 */
public class WheelOptions {
    private String[] items = new String[0];
    private String[] values;
    private int index;
    private int visibleItems;
    private boolean cyclic;

    public String[] getItems() {
        return items;
    }

    public void setItems(String[] items) {
        this.items = items != null ? items : new String[0];
    }

    public String[] getValues() {
        return values != null ? values : items;
    }

    public void setValues(String[] values) {
        this.values = values;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int visibleItems) {
        this.visibleItems = visibleItems;
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }
}
