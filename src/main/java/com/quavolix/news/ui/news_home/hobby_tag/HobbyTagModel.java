package com.quavolix.news.ui.news_home.hobby_tag;

import java.io.Serializable;

/**
 * An interest tag of the hobby card; the user selects the ones the feed should follow.
 */
public class HobbyTagModel implements Serializable {
    private int id;
    private String name;
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
