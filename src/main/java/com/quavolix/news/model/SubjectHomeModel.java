package com.quavolix.news.model;

import java.io.Serializable;
import java.util.List;

/**
 * A topic (subject) page as the server answers it: the topic itself, its banners and category
 * tabs, whether the user has collected it, what its share sheet shows, and the items of the
 * category asked for.
 */
public class SubjectHomeModel implements Serializable {
    private boolean is_collect;
    private NewsDetailShareBodyModel share_body;
    private Special special;
    private List<NewsSpecialBannerModel> banner;
    private List<NewsSpecialCategoryModel> category;
    private List<SubjectItemInfoModel> item;

    public boolean is_collect() {
        return is_collect;
    }

    public void setIs_collect(boolean is_collect) {
        this.is_collect = is_collect;
    }

    public NewsDetailShareBodyModel getShare_body() {
        return share_body;
    }

    public void setShare_body(NewsDetailShareBodyModel share_body) {
        this.share_body = share_body;
    }

    public Special getSpecial() {
        return special;
    }

    public void setSpecial(Special special) {
        this.special = special;
    }

    public List<NewsSpecialBannerModel> getBanner() {
        return banner;
    }

    public void setBanner(List<NewsSpecialBannerModel> banner) {
        this.banner = banner;
    }

    public List<NewsSpecialCategoryModel> getCategory() {
        return category;
    }

    public void setCategory(List<NewsSpecialCategoryModel> category) {
        this.category = category;
    }

    public List<SubjectItemInfoModel> getItem() {
        return item;
    }

    public void setItem(List<SubjectItemInfoModel> item) {
        this.item = item;
    }

    /** The topic's name and the line under it. */
    public static class Special implements Serializable {
        private int id;
        private String name;
        private String description;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
