/*
 * One getter and one setter per field, each passing the value through unchanged; the strings may
 * be null, and id reads 0 until set.
 */
package com.quavolix.news.ui.news_home.beiyun;

import java.io.Serializable;

/**
 * One tool of the pre-pregnancy header: its icon, title and the link it opens.
 */
public class NewsHomeBeiyunHeaderToolItemModel implements Serializable {
    private int id;
    private String title;
    /**
     * Held as a String just as given; nothing here loads or checks it.
     */
    private String icon;
    private String uri;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
