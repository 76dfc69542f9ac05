/*
 * One restriction entry of title, id and content. Only title has a setter, so id reads 0 and
 * content reads null unless they are filled by reflection.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class CanEatDetailRestrictionDO implements Serializable {
    private String title;
    private int id;
    private String content;

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
