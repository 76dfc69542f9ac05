/*
 * One titled piece of content, as listed in RemindDetialDO's content_arr, with getters only.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class RemindDetialJsonDO implements Serializable {
    private String title;
    private String content;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }
}
