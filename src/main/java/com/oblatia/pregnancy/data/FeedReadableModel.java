package com.oblatia.pregnancy.data;

/** A bar between the home feed's pages (data type 17 by default; 15 for the feed's title bar). */
public class FeedReadableModel extends ModeCommunityFeedModel {

    public FeedReadableModel() {
        this(17);
    }

    public FeedReadableModel(int dataType) {
        setDataType(dataType);
    }
}
