package com.oblatia.pregnancy.data;

import java.io.Serializable;

/** A tab of the home (id 1 to 4, HomeTabFactory's types) with its title. */
public class HomeTabSortDO implements Serializable {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
