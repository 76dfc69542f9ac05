/*
 * Plain mutable pair of ints, first and second.
 */
package com.oblatia.period.base.response;

public class IntPair {
    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
