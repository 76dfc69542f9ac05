package com.oblatia.pregnancy.data;

/** Which way a pull on the home's refresh layout goes: to the previous day or the next. */
public enum Direction {
    PREV,
    NEXT;

    /** The direction as the requests name it: "prev" or "next". */
    public String value() {
        return name().toLowerCase(java.util.Locale.US);
    }
}
