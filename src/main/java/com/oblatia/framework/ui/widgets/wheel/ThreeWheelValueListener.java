package com.oblatia.framework.ui.widgets.wheel;

/**
 * A wheel of the three-wheel dialog changed: the values at the three selections. The listener may
 * change the data's center and right lists, which the dialog then reloads.
 */
public interface ThreeWheelValueListener {
    void onValueChanged(String left, String center, String right);
}
