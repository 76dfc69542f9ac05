package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * One tool of today's knowledge header (top_list). Its fields are public:
 * fastjson sets no private field that has no setter.
 */
public class TodayKnowledgeHeadDO implements Serializable {
    public String name;
    public String icon;
    public String url;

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
