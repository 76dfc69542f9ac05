package com.oblatia.pregnancy.data.encyclopedia;

import java.io.Serializable;

/** One entry of the encyclopedia's grid: its name and the app route it opens. */
public class EncyclopediaDO implements Serializable {
    private int id;
    private String name;
    private String redirect_url;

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

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }
}
