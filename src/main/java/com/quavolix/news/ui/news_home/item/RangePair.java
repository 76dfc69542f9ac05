/*
 * Plain mutable pair of two integers, first and second.
 */
package com.quavolix.news.ui.news_home.item;

public class RangePair {
    public int first;
    public int second;

    public RangePair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
