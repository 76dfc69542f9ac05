package com.quavolix.crsdk.wallet.ybb;

/**
 * The style of the pregnancy app's home page that its ads follow: the first style, or the second
 * style with its own ad positions (the "_2" ids of {@link com.quavolix.crsdk.model.CR_ID}).
 */
public enum PregnancyHomeViewType {
    VIEW_TYPE_OLD(0),
    VIEW_TYPE_NEW_1(1);

    private final int value;

    PregnancyHomeViewType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** The style of a view-type number; an unknown number is the first style. */
    public static PregnancyHomeViewType getPregnancyHomeViewType(int viewType) {
        for (PregnancyHomeViewType type : values()) {
            if (type.value == viewType) {
                return type;
            }
        }
        return VIEW_TYPE_OLD;
    }

    public static boolean isNewType(PregnancyHomeViewType type) {
        return type == VIEW_TYPE_NEW_1;
    }
}
