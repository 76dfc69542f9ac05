package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * A jump into a tool: the tool's alias and id, its page url and title, where the jump comes from,
 * the jump tag that tells the caller (home tab, global search, ...), and the share data it carries.
 */
public class ToolJumpDO implements Serializable {
    private int id;
    public String alias;
    public String url;
    public String title;
    public String from;
    public String strJumpTag;
    public SerializableMap serializableMap;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setStrJumpTag(String strJumpTag) {
        this.strJumpTag = strJumpTag;
    }

    /** Whether the jump comes from the caller this tag names. */
    public boolean isJumpTag(String tag) {
        return tag != null && tag.equals(strJumpTag);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
