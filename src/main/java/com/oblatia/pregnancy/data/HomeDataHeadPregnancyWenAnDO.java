/*
 * Holds five strings that callers can only read, with no setters. It implements Serializable
 * itself and, unlike the IHomeData feed items beside it, does not extend IHomeData.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class HomeDataHeadPregnancyWenAnDO implements Serializable {
    private String height;
    private String weight;
    private String article;
    private String mom_article;
    private String video_image;

    public String getArticle() {
        return article;
    }

    public String getHeight() {
        return height;
    }

    public String getMom_article() {
        return mom_article;
    }

    public String getWeight() {
        return weight;
    }

    public String getVideo_image() {
        return video_image;
    }
}
