/*
 * Holds a title, a content text and content_arr, a list of RemindDetialJsonDO parts that each have
 * their own title and content. All three fields are read through getters only.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

public class RemindDetialDO implements Serializable {
    private String title;
    private String content;
    private List<RemindDetialJsonDO> content_arr;

    public String getContent() {
        return content;
    }

    public List<RemindDetialJsonDO> getContent_arr() {
        return content_arr;
    }

    public String getTitle() {
        return title;
    }
}
