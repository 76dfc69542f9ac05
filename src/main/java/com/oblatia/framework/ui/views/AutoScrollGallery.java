package com.oblatia.framework.ui.views;

/**
 * The adapters of an endlessly looping gallery: they report a very large count, and each page or
 * item position folds back onto one of the real items (getRealPosition), so indicators and
 * listeners work with the real index.
 */
public class AutoScrollGallery {

    /** A pager adapter of a looping gallery. */
    public interface LoopAdapter {
        int getRealCount();

        int getRealPosition(int position);
    }

    /** A list adapter of a looping gallery. */
    public interface CycleAdapter {
        int getRealPosition(int position);
    }
}
