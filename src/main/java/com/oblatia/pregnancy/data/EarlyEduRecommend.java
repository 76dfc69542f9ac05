package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

public class EarlyEduRecommend implements Serializable {
    private List banner;
    private List<EarlyEduRecommend.SceneBean> scene;
    private List category;
    private List cartoon;
    private List recommend;
    private List recommend_content;

    public List getBanner() {
        return banner;
    }

    public List getCartoon() {
        return cartoon;
    }

    public List getCategory() {
        return category;
    }

    public List getRecommend() {
        return recommend;
    }

    public List getRecommend_content() {
        return recommend_content;
    }

    public List<EarlyEduRecommend.SceneBean> getScene() {
        return scene;
    }

    public static class BannerBean implements Serializable {
        private String image;
        private String redirect_url;
        private int id;

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getRedirect_url() {
            return redirect_url;
        }
    }

    public static class CartoonBean implements Serializable {
        private String name;
        private String image;
        private List<String> albums;
        private int id;

        public List<String> getAlbums() {
            return albums;
        }

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }
    }

    public static class CategoryBean implements Serializable {
    }

    public static class RecommendBean implements Serializable {
        private int type;
        private int id;
        private int is_xima;
        private String redirect_url;
        private String cover_url;
        private String title;

        public String getCover_url() {
            return cover_url;
        }

        public int getId() {
            return id;
        }

        public int getIs_xima() {
            return is_xima;
        }

        public String getRedirect_url() {
            return redirect_url;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }
    }

    public static class SceneBean implements Serializable {
        private String title;
        private String redirect_url;

        public String getRedirect_url() {
            return redirect_url;
        }

        public String getTitle() {
            return title;
        }
    }
}
