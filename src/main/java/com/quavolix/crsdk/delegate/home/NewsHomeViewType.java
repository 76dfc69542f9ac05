package com.quavolix.crsdk.delegate.home;

/**
 * The style of the news home feed that its ad cells follow: the old style, or the new style
 * (its own ad positions, layouts and bottom bar).
 */
public enum NewsHomeViewType {
    VIEW_TYPE_OLD(0),
    VIEW_TYPE_NEW_1(1);

    private final int value;

    NewsHomeViewType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** The style of a view-type number; an unknown number is the old style. */
    public static NewsHomeViewType getNewsViewType(int viewType) {
        for (NewsHomeViewType type : values()) {
            if (type.value == viewType) {
                return type;
            }
        }
        return VIEW_TYPE_OLD;
    }

    public static boolean isNewType(NewsHomeViewType type) {
        return type == VIEW_TYPE_NEW_1;
    }
}
