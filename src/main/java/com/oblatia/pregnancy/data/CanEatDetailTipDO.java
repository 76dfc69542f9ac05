package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class CanEatDetailTipDO implements Serializable {
    private String title;
    private String introduction;
    private String icon;

    public String getIcon() {
        return icon;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getTitle() {
        return title;
    }
}
