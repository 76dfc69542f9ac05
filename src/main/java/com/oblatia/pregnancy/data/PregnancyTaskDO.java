/*
 * Holds one pregnancy task as a serializable record: its id, title and content, whether and when
 * it was finished, its owner's user id and whether it has been uploaded. Each field is private and
 * goes through an accessor.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class PregnancyTaskDO implements Serializable {
    /**
     * An int rather than a boolean; getIs_finish and setIs_finish pass the value through
     * unchecked.
     */
    private int is_finish;
    private String content;
    private long id;
    private String title;
    private boolean isUpload;
    /**
     * Has a setter but no getter, so it can be written here but not read back through this class.
     */
    private long userId;
    private long finishDate;

    public String getContent() {
        return content;
    }

    public long getFinishDate() {
        return finishDate;
    }

    public long getId() {
        return id;
    }

    public boolean getIsUpload() {
        return isUpload;
    }

    public int getIs_finish() {
        return is_finish;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFinishDate(long finishDate) {
        this.finishDate = finishDate;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }

    public void setIs_finish(int is_finish) {
        this.is_finish = is_finish;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
