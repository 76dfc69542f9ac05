package com.quavolix.news.ui.news_home.beiyun;

import java.io.Serializable;
import java.util.List;

/**
 * The pre-pregnancy header's daily knowledge: its title, its articles and the time it was made
 * (sent back with the next request).
 */
public class NewsHomeBeiyunHeaderKonwledgeModel implements Serializable {
    public long timestamp;
    private String title;
    private List<NewsHomeBeiyunHeaderKnowledgeItemModel> items;

    public String getTitle() {
        return title;
    }

    public List<NewsHomeBeiyunHeaderKnowledgeItemModel> getItems() {
        return items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(List<NewsHomeBeiyunHeaderKnowledgeItemModel> items) {
        this.items = items;
    }
}
