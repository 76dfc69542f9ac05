/*
 * Single-method contract that maps an original position to a resolved one.
 */
package com.quavolix.news.ui.news_home;

public interface PositionResolver {
    int resolvePosition(int oriPosition);
}
