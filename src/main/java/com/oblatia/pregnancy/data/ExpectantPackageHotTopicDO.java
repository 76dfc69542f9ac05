/*
 * Holds one hot topic for reading: its id, the forum it belongs to by id and name, an image, an
 * icon, a title and a view count. With no setters or constructor, its fields stay 0 or null unless
 * a reflective deserializer fills them.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class ExpectantPackageHotTopicDO implements Serializable {
    private int id;
    private int forum_id;
    private String img;
    private String icon;
    /**
     * Kept as text, not as a number.
     */
    private String total_view;
    private String title;
    private String forum_name;

    public int getForum_id() {
        return forum_id;
    }

    public String getForum_name() {
        return forum_name;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal_view() {
        return total_view;
    }
}
