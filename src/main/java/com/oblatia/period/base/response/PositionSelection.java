/*
 * Mutable pair of a position and whether it is selected.
 */
package com.oblatia.period.base.response;

public class PositionSelection {
    public int position;
    public boolean selected;

    public PositionSelection(int position, boolean selected) {
        this.position = position;
        this.selected = selected;
    }
}
