package com.quavolix.news.ui.news_home.model;

import java.io.Serializable;

/**
 * A channel (tab) of the news home.
 */
public class NewsHomeClassifyModel implements Serializable {
    public int catid;
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
