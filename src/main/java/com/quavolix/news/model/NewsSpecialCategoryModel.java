package com.quavolix.news.model;

import java.io.Serializable;

/**
 * One category tab of a topic (subject) page; its id is the catid that the tab's items are asked
 * by.
 */
public class NewsSpecialCategoryModel implements Serializable {
    private int id;
    private String name;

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
}
