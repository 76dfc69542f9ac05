package com.oblatia.frame;

/**
 * Turns the time between two frames into the number of frames dropped in between.
 */
public interface FrameRateFilter {
    int convertToFrames(long deltaNanos);
}
