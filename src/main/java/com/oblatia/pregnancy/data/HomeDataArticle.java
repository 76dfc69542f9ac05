/*
 * Extends IHomeData with two mutable strings, each null until set; the picture is held under the
 * name video_image.
 */
package com.oblatia.pregnancy.data;

/**
 * 首页妈妈贴士（模块类型12）的一项：贴士文字和配图
 */
public class HomeDataArticle extends IHomeData {
    private String mom_article;
    private String video_image;

    public String getMom_article() {
        return mom_article;
    }

    public void setMom_article(String mom_article) {
        this.mom_article = mom_article;
    }

    public String getVideo_image() {
        return video_image;
    }

    public void setVideo_image(String video_image) {
        this.video_image = video_image;
    }
}
