/*
 * Holds two read-only ints. The one-argument constructor leaves second at Java's default of 0.
 */
package com.oblatia.message.bean;

public class IntPair {
    private int first;
    private int second;

    public IntPair(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public IntPair(int first, int second) {

        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

}
