/*
 * Carries a title, a list of talk models and a position. The constructor takes the title before
 * the items.
 */
package com.oblatia.pregnancy.ybbhome.event;

import com.quavolix.news.ui.news_home.model.TalkModel;

import java.util.List;

public class TalkListEvent {

    public List<TalkModel> items;
    public String title;
    public int position;

    public TalkListEvent(String title, List<TalkModel> items, int position) {
        this.items = items;
        this.title = title;
        this.position = position;
    }
}
