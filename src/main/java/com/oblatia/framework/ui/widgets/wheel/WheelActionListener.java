package com.oblatia.framework.ui.widgets.wheel;

/**
 * A wheel dialog's action (OK, or a wheel coming to rest) with the wheels' indices, or its
 * cancel, which gives none. The dialogs report them as onSelected and onCancel.
 */
public interface WheelActionListener {
    void onAction(Integer... index);

    default void onSelected(Integer... index) {
        onAction(index);
    }

    default void onCancel() {
        onAction();
    }
}
