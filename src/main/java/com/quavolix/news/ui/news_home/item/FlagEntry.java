/*
 * Holds a title and an integer value; type, selected and enabled stay at 0 and false until they
 * are set.
 */
package com.quavolix.news.ui.news_home.item;

public class FlagEntry {

    public String title;
    public int value;
    public int type;
    public boolean selected;
    public boolean enabled;

    public FlagEntry(String title, int value) {
        this.title = title;
        this.value = value;
    }
}
