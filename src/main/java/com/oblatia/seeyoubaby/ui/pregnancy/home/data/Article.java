/*
 * Serializable holder for a record's article text, mother's article text, index title, video image
 * and integer weight and height, read and written through plain getters and setters. @Keep stops
 * code shrinking from removing or renaming the class.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.data;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
class Article implements Serializable {
    private String article;
    /**
     * 母亲文章
     */
    private String mom_article;
    /**
     * Weight and height are ints and read as 0 until they are set.
     */
    private int    weight;
    private int    height;
    /**
     * 指数title
     */
    private String index_title;
    private String video_image;

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public String getMom_article() {
        return mom_article;
    }

    public void setMom_article(String mom_article) {
        this.mom_article = mom_article;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getIndex_title() {
        return index_title;
    }

    public void setIndex_title(String index_title) {
        this.index_title = index_title;
    }

    public String getVideo_image() {
        return video_image;
    }

    public void setVideo_image(String video_image) {
        this.video_image = video_image;
    }
}
