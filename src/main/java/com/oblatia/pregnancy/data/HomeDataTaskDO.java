/*
 * Keeps a task's long id, title, content, finish state and a lastItem flag, each with a getter and
 * setter, over IHomeData's shared fields.
 */
package com.oblatia.pregnancy.data;

/** A task of the pregnancy home's task module; is_finish is 1 once the user has done it. */
public class HomeDataTaskDO extends IHomeData {
    private long id;
    private String title;
    private String content;
    /**
     * Public as well as behind getIs_finish and setIs_finish, so code may read or write it either
     * way; both paths touch the same int.
     */
    public int is_finish;
    private boolean lastItem;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(int is_finish) {
        this.is_finish = is_finish;
    }

    public boolean isLastItem() {
        return lastItem;
    }

    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
    }
}
