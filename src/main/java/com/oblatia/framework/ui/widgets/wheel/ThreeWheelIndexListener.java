package com.oblatia.framework.ui.widgets.wheel;

/**
 * A wheel of the three-wheel dialog changed: the left, center and right indices.
 */
public interface ThreeWheelIndexListener {
    void onIndexChanged(Integer... index);
}
