package com.quavolix.news.ui.news_home.model;

import java.io.Serializable;

/** A news home tab that the config shows as a web page, at its tab position ("pos"). */
public class NewsHomeTabWebViewModel implements Serializable {
    private int pos;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
