/*
 * A Serializable bean for one novel; TalkModel.items holds a list of these for the novel card, and
 * each accessor only reads or overwrites its field, with no checks or conversion.
 */
package com.quavolix.news.ui.news_home.model;

import java.io.Serializable;
import java.util.List;

/**
 * A novel that a feed item of the novel card shows.
 */
public class HomeNovelModel implements Serializable {
    /**
     * 0 until set, as an int has no absent value.
     */
    private int book_id;
    private String title;
    private String introduce;
    /**
     * No default list is made here, unlike the lists of RecommendTopicResponeModel, so this stays
     * null until set.
     */
    private List<String> images;
    /**
     * The same account model that feed items use, so its isFollow, isAnonymous and accountIsLocked
     * rules hold for the novel's publisher too.
     */
    private NewsHomePublisherModel publisher;
    private String novel_type;
    private String tag_name;
    /**
     * Text, not a number: it is kept as sent and needs parsing before any arithmetic or
     * comparison.
     */
    private String total_reader;
    private String recommed_icon;
    private String redirect_url;

    public int getBook_id() {
        return book_id;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public NewsHomePublisherModel getPublisher() {
        return publisher;
    }

    public void setPublisher(NewsHomePublisherModel publisher) {
        this.publisher = publisher;
    }

    public String getNovel_type() {
        return novel_type;
    }

    public void setNovel_type(String novel_type) {
        this.novel_type = novel_type;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getTotal_reader() {
        return total_reader;
    }

    public void setTotal_reader(String total_reader) {
        this.total_reader = total_reader;
    }

    public String getRecommed_icon() {
        return recommed_icon;
    }

    public void setRecommed_icon(String recommed_icon) {
        this.recommed_icon = recommed_icon;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }
}
