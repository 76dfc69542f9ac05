/*
 * Immutable start and end pair; nothing checks that start is at most end, so either order is kept
 * as given.
 */
package com.oblatia.seeyoubaby.common.model;

/**
 * 2个点的范围
 * 
 *
 */
public class Range2 {

    public static final int TYPE_FIRST=1  ;
    public static final int TYPE_SECOND=2;

    private int start;
    private int end;

    public Range2(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
