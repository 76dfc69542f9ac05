package com.oblatia.seeyoubaby.circle.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A tool the user opened for a baby, kept in the local database and shown as the record home's
 * recent tools: the baby and its birthday, the tool (type, id, sub-tool, name, icons, link), whether
 * it is enabled, its report id and when it was last opened.
 */
public class ToolHistory extends LitePalSupport {

    public int babyId;
    public String birthday;
    public int toolType;
    public int toolId;
    public int subToolId;
    public String name;
    public String icon;
    public String icon_history;
    public String url;
    public boolean enabled;
    public int bi_id;
    public long open_timemills;

    /** For the database, which makes each row through it. */
    public ToolHistory() {
    }

    public ToolHistory(int babyId, String birthday, int toolType, int toolId, int subToolId, String name,
                       String icon, String icon_history, String url, boolean enabled, long open_timemills) {
        this.babyId = babyId;
        this.birthday = birthday;
        this.toolType = toolType;
        this.toolId = toolId;
        this.subToolId = subToolId;
        this.name = name;
        this.icon = icon;
        this.icon_history = icon_history;
        this.url = url;
        this.enabled = enabled;
        this.open_timemills = open_timemills;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
