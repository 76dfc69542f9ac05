package com.oblatia.pregnancy.data;

import java.io.Serializable;

/** One word the tools' search suggests for what was typed (a can-eat title or a can-do title). */
public class AssociateWordDO implements Serializable {
    private int id;
    private String taboo_title;
    private String act_title;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTaboo_title() {
        return taboo_title;
    }

    public void setTaboo_title(String taboo_title) {
        this.taboo_title = taboo_title;
    }

    public String getAct_title() {
        return act_title;
    }

    public void setAct_title(String act_title) {
        this.act_title = act_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
