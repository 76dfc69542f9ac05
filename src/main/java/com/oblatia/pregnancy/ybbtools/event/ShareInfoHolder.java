/*
 * Mutable share-info payload of title, content and an int code. With no explicit constructor, a
 * new instance starts with null strings and code 0 until the setters or public fields fill it.
 */
package com.oblatia.pregnancy.ybbtools.event;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: share info model
 */
public class ShareInfoHolder {

    public String title;
    public String content;
    public int code;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
