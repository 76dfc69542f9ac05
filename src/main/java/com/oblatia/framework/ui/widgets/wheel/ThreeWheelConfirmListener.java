package com.oblatia.framework.ui.widgets.wheel;

/**
 * The three-wheel dialog's OK with the shown labels of the three wheels, or its cancel, which
 * gives none.
 */
public interface ThreeWheelConfirmListener {
    void onConfirm(String... values);

    default void onCancel() {
        onConfirm();
    }
}
