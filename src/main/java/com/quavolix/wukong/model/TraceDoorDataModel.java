package com.quavolix.wukong.model;

import java.util.ArrayList;

/**
 * Value of the "auto_tracker" door config: the pages to track and the views bound to events.
 */
public class TraceDoorDataModel {

    private ArrayList<TrackPageWhiteItem> trackPageWhiteList;
    private ArrayList<BindingEventItem> bindingEvents;

    public ArrayList<TrackPageWhiteItem> getTrackPageWhiteList() {
        return trackPageWhiteList;
    }

    public void setTrackPageWhiteList(ArrayList<TrackPageWhiteItem> trackPageWhiteList) {
        this.trackPageWhiteList = trackPageWhiteList;
    }

    public ArrayList<BindingEventItem> getBindingEvents() {
        return bindingEvents;
    }

    public void setBindingEvents(ArrayList<BindingEventItem> bindingEvents) {
        this.bindingEvents = bindingEvents;
    }
}
