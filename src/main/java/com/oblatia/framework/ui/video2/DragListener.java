/*
 * Callbacks for show, hide and reset, each with a boolean-flag changed variant, plus destroy.
 */
package com.oblatia.framework.ui.video2;

public interface DragListener {
    void onShow();

    void onShowChanged(boolean trigger);

    void onHide();

    void onHideChanged(boolean trigger);

    void onReset();

    void onResetChanged(boolean trigger);

    void onDestroy();

}
