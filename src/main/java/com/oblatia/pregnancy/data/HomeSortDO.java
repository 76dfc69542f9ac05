package com.oblatia.pregnancy.data;

import java.io.Serializable;

/** One entry of the home data's "sort": a module's key and its title, in the order the home shows them. */
public class HomeSortDO implements Serializable {
    private String module;
    private String title;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
