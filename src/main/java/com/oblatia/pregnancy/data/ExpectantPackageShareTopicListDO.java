/*
 * Read-only topic record with an id, a forum id, a title and content; it has no setters.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class ExpectantPackageShareTopicListDO implements Serializable {
    /**
     * Boxed Integer, so id can be null while forum_id defaults to 0; unboxing a null id throws
     * NullPointerException.
     */
    private Integer id;
    private int forum_id;
    private String title;
    private String content;

    public String getContent() {
        return content;
    }

    public int getForum_id() {
        return forum_id;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
