package com.quavolix.crsdk.listener;

/**
 * A list adapter that tells the ad SDK what kind of item stands at a position, so an ad is placed
 * between normal items and not next to a separator or a card that stands alone.
 */
public interface IGetItemTypeBySpace {
    Type getItemTypeBySpace(int position);

    enum Type {
        NORMAL,
        SEPARATOR,
        INDEPENDENT_TYPE
    }
}
