/*
 * Wraps a single public, mutable boolean flag.
 */
package com.quavolix.news.ui.news_home.item;

public class FlagHolder {
    public boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }
}
