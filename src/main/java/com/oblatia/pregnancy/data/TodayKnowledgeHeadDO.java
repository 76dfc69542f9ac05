package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class TodayKnowledgeHeadDO implements Serializable {
    private String name;
    private String icon;
    private String url;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
