package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class CanDoDetailDo implements Serializable {
    private String act_icon;
    private String act_icon_small;
    private String act_explain;
    private String act_title_long;
    private String act_title;
    private String act_notice;

    public String getAct_explain() {
        return act_explain;
    }

    public String getAct_icon() {
        return act_icon;
    }

    public String getAct_icon_small() {
        return act_icon_small;
    }

    public String getAct_notice() {
        return act_notice;
    }

    public String getAct_title() {
        return act_title;
    }

    public String getAct_title_long() {
        return act_title_long;
    }
}
