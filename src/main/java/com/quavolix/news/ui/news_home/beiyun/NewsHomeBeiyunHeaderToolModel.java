/*
 * The getters and setters pass style and items through unchanged. The list is held by reference,
 * not copied, so a change made through getItems shows in the model.
 */
package com.quavolix.news.ui.news_home.beiyun;

import java.io.Serializable;
import java.util.List;

/**
 * The tools row of the pre-pregnancy header and its style.
 */
public class NewsHomeBeiyunHeaderToolModel implements Serializable {
    private int style;
    private List<NewsHomeBeiyunHeaderToolItemModel> items;

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public List<NewsHomeBeiyunHeaderToolItemModel> getItems() {
        return items;
    }

    public void setItems(List<NewsHomeBeiyunHeaderToolItemModel> items) {
        this.items = items;
    }
}
