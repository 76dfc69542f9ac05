/*
 * Lists the exposure reporting modes, each tied to a fixed integer code. value() gives the code
 * and valueOf(int) maps a code back to its constant.
 */
package com.quavolix.wukong.analytics.entity;

public enum  QuavolixBiType {
    TYPE_EXPOSURE_UNIQUE(0),
    TYPE_EXPOSURE_REPEAT(1),
    TYPE_EXPOSURE_UNIQUE_AND_TIME(2),
    TYPE_EXPOSURE_REPEAT_AND_TIME(3),
    TYPE_EXPOSURE_REAL_TIME(4),
    TYPE_EXPOSURE_REAL_TIME_UNIQUE(5);
    private int value;

    QuavolixBiType(int value) {
        this.value = value;
    }
    public int value(){
        return value;
    }
    /**
     * Codes outside 0 to 5 fall back to TYPE_EXPOSURE_UNIQUE, so valueOf(9) and valueOf(-1) both
     * return it. The enum's built-in valueOf(String) is a separate overload.
     */
    public static QuavolixBiType valueOf(int value) {
        switch (value) {
            case 0:
                return TYPE_EXPOSURE_UNIQUE;
            case 1:
                return TYPE_EXPOSURE_REPEAT;
            case 2:
                return TYPE_EXPOSURE_UNIQUE_AND_TIME;
            case 3:
                return TYPE_EXPOSURE_REPEAT_AND_TIME;
            case 4:
                return TYPE_EXPOSURE_REAL_TIME;
            case 5:
                return TYPE_EXPOSURE_REAL_TIME_UNIQUE;
        }
        return TYPE_EXPOSURE_UNIQUE;
    }
}
