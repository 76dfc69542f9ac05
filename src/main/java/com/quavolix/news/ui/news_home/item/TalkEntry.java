/*
 * Holds a label and an index; count stays 0 and talk stays null until they are assigned after
 * construction.
 */
package com.quavolix.news.ui.news_home.item;

import com.quavolix.news.ui.news_home.model.TalkModel;

public class TalkEntry {

    public String label;
    public int index;
    public int count;
    public TalkModel talk;

    public TalkEntry(String label, int index) {
        this.label = label;
        this.index = index;
    }
}
