/*
 * A Serializable bean for the hobby card: each getter returns its field, each setter overwrites
 * it, and hasMoreData turns the numeric has_more into a boolean.
 */
package com.quavolix.news.ui.news_home.model;

import com.quavolix.news.ui.news_home.hobby_tag.HobbyTagModel;

import java.io.Serializable;
import java.util.List;

/**
 * The hobby card: its tags and the article shown for the selected ones.
 */
public class HobbyModel implements Serializable {
    private int id;
    private String title;
    private String content;
    /**
     * Each tag carries its own selected flag, so the user's choice lives in these list items
     * rather than in the card; null until set.
     */
    private List<HobbyTagModel> items;
    private TalkModel.BiRedirectUrl bi_redirect_url;
    /**
     * Kept as the number sent; hasMoreData reads only 1 as more, so 0, 2 or any other value means
     * no more.
     */
    private int has_more;

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public List<HobbyTagModel> getItems() {
        return items;
    }

    public void setItems(List<HobbyTagModel> items) {
        this.items = items;
    }

    public TalkModel.BiRedirectUrl getBi_redirect_url() {
        return bi_redirect_url;
    }

    public void setBi_redirect_url(TalkModel.BiRedirectUrl bi_redirect_url) {
        this.bi_redirect_url = bi_redirect_url;
    }

    public int getHas_more() {
        return has_more;
    }

    public void setHas_more(int has_more) {
        this.has_more = has_more;
    }

    public boolean hasMoreData() {
        return has_more == 1;
    }
}
