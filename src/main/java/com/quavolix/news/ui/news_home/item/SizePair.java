/*
 * Plain mutable pair of two integers, first and second.
 */
package com.quavolix.news.ui.news_home.item;

public class SizePair {
    public int first;
    public int second;

    public SizePair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
