package com.oblatia.period.base.model;

/**
 * A feed item whose reading is remembered (FeedsReadTracker): its id and type (type 0 is never
 * remembered), and whether it has been read.
 */
public interface FeedsItem {
    int getFeedsId();

    int getFeedsType();

    void setReadStatus(boolean read);
}
