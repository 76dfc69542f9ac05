package com.oblatia.pregnancy.plugin.event;

import com.quavolix.news.ui.news_home.model.TalkModel;

import java.util.List;

/** The home's talks of a load ("pull" or "push"), the place of their recommendation, and the floor asking. */
public class TalkListEvent {
    public final String action;
    public final List<TalkModel> talks;
    public final int position;
    public int floor = -1;

    public TalkListEvent(String action, List<TalkModel> talks, int position) {
        this.action = action;
        this.talks = talks;
        this.position = position;
    }

    public TalkListEvent withFloor(int floor) {
        this.floor = floor;
        return this;
    }
}
