package com.quavolix.crsdk.model;

/**
 * Where an ad's "ad" tag shows on its picture, from the ad's tips_position: 1 top left, 2 top
 * right, 3 bottom left, 4 bottom right; any other value hides it.
 */
public enum TagPosition {
    HIDE, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT;

    public static TagPosition getTagPosition(int tipsPosition) {
        switch (tipsPosition) {
            case 1:
                return TOP_LEFT;
            case 2:
                return TOP_RIGHT;
            case 3:
                return BOTTOM_LEFT;
            case 4:
                return BOTTOM_RIGHT;
            default:
                return HIDE;
        }
    }
}
