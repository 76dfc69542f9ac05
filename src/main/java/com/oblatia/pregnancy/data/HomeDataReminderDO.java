/*
 * Carries one reminder row with a long id, category, icon, title, content and a finish flag, each
 * with a getter and setter, on top of IHomeData's shared feed fields.
 */
package com.oblatia.pregnancy.data;


public class HomeDataReminderDO extends IHomeData implements IHomeDataListItem {
    /**
     * A long, so ids beyond the int range fit.
     */
    private long id;
    /**
     * A boolean here, while HomeDataTaskDO keeps its is_finish as an int; the getter is
     * getIs_finish, not isIs_finish.
     */
    private boolean is_finish;
    private String category;
    private String itemIcon;
    private String itemTitle;
    private String itemContent;

    public String getCategory() {
        return category;
    }

    public long getId() {
        return id;
    }

    public boolean getIs_finish() {
        return is_finish;
    }

    public String getItemContent() {
        return itemContent;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setIs_finish(boolean is_finish) {
        this.is_finish = is_finish;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setItemIcon(String itemIcon) {
        this.itemIcon = itemIcon;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public void setItemContent(String itemContent) {
        this.itemContent = itemContent;
    }
}
