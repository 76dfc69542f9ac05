/*
 * Read-only wrapper for one string, which only the constructor sets.
 */
package com.oblatia.message.bean;

public class ContentHolder {

    private String content;

    public ContentHolder(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
