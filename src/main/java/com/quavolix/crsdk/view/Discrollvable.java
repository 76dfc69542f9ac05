package com.quavolix.crsdk.view;

/**
 * A view that moves with the scrolling of the feed that holds it: ratio 0 when its cell enters at
 * the bottom, 1 when it leaves at the top.
 */
public interface Discrollvable {
    void onDiscrollve(float discrollveRatio);

    void onResetDiscrollve();
}
