/*
 * Start and stop notifications that FrescoPainter.displayWith forwards to FrescoHelper.
 */
package com.quavolix.frescopainter;

public interface LifecycleCallback {
    void onStart();

    void onStop();
}
