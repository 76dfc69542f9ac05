/*
 * One category tile, used by both the can-eat and the can-do category lists: an icon, a title, a
 * type code and an id.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class CanEatOrDoDO implements Serializable {
    private String icon;
    private String title;
    private int type;
    /**
     * id is a boxed Integer, so getId can return null, and unboxing that result into an int throws
     * NullPointerException.
     */
    private Integer id;

    public String getIcon() {
        return icon;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
