package com.quavolix.crsdk.event;

/**
 * Asks the short-video list to scroll to a position; the list answers through the listener with
 * that row's place on screen, where the ad page's drag layout returns to.
 */
public class SmallVideoScrollEvent {
    public final int position;
    public final SmallVideoCurrentXYListener listener;

    public SmallVideoScrollEvent(int position, SmallVideoCurrentXYListener listener) {
        this.position = position;
        this.listener = listener;
    }

    public interface SmallVideoCurrentXYListener {
        void setXY(float x, float y, int moveToX, int moveToY);
    }
}
