/*
 * Read-only title, content and icon link; there is no setter or constructor, so these values
 * arrive only through reflection.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class CanEatDoRecomandUrlDO implements Serializable {
    private String title;
    private String content;
    private String icon_url;

    public String getContent() {
        return content;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getTitle() {
        return title;
    }
}
