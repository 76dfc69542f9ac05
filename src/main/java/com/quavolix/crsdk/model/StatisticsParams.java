package com.quavolix.crsdk.model;

/**
 * The position of a row of the pregnancy home that came into view, handed to the page's wallet
 * for its ad statistics: the row's place as the user sees it among its kind, and its place in the
 * list with the ads.
 */
public class StatisticsParams {

    public int mVisualPosition;
    public int mRealPosition;
}
