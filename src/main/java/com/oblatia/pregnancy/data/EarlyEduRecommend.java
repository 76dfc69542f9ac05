/*
 * Holds a whole early-education recommendation: banner, scene, category, cartoon and recommend
 * lists, plus recommend_content, each list typed by its own nested bean. The scene, category,
 * cartoon and recommend lists are each wrapped by an EarlyEduItem model as home rows of types 3,
 * 4, 5 and 6. The getters return the stored lists themselves, and each list is null until set.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

public class EarlyEduRecommend implements Serializable {
    /**
     * EarlyEduBannerModel uses the same BannerBean type, so this list can be passed there without
     * conversion.
     */
    private List<EarlyEduRecommend.BannerBean> banner;
    private List<EarlyEduRecommend.SceneBean> scene;
    private List<EarlyEduRecommend.CategoryBean> category;
    private List<EarlyEduRecommend.CartoonBean> cartoon;
    private List<EarlyEduRecommend.RecommendBean> recommend;
    /**
     * recommend_content uses EarlyEduRecommendContentModel rather than one of the nested beans.
     */
    private List<EarlyEduRecommendContentModel> recommend_content;

    public List<EarlyEduRecommend.BannerBean> getBanner() {
        return banner;
    }

    public List<EarlyEduRecommend.CartoonBean> getCartoon() {
        return cartoon;
    }

    public List<EarlyEduRecommend.CategoryBean> getCategory() {
        return category;
    }

    public List<EarlyEduRecommend.RecommendBean> getRecommend() {
        return recommend;
    }

    public List<EarlyEduRecommendContentModel> getRecommend_content() {
        return recommend_content;
    }

    public List<EarlyEduRecommend.SceneBean> getScene() {
        return scene;
    }

    public void setBanner(List<EarlyEduRecommend.BannerBean> banner) {
        this.banner = banner;
    }

    public void setCategory(List<EarlyEduRecommend.CategoryBean> category) {
        this.category = category;
    }

    public void setCartoon(List<EarlyEduRecommend.CartoonBean> cartoon) {
        this.cartoon = cartoon;
    }

    public void setRecommend(List<EarlyEduRecommend.RecommendBean> recommend) {
        this.recommend = recommend;
    }

    public void setScene(List<EarlyEduRecommend.SceneBean> scene) {
        this.scene = scene;
    }

    public void setRecommend_content(List<EarlyEduRecommendContentModel> recommend_content) {
        this.recommend_content = recommend_content;
    }

    /**
     * One banner picture with its link and id; all three fields have getters and setters.
     */
    public static class BannerBean implements Serializable {
        private String image;
        private String redirect_url;
        /**
         * The banner id is an int, while CartoonBean uses a long id, so an id cannot move from a
         * cartoon into a banner without a cast.
         */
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

        public void setImage(String image) {
            this.image = image;
        }

        public void setRedirect_url(String redirect_url) {
            this.redirect_url = redirect_url;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * One cartoon entry with a name, image, id and a list of album strings.
     */
    public static class CartoonBean implements Serializable {
        private String name;
        private String image;
        /**
         * albums is a plain list of strings; the getter returns this same list, which is null
         * until set.
         */
        private List<String> albums;
        /**
         * This id is a long, unlike the int ids of BannerBean, CategoryBean and RecommendBean.
         */
        private long id;

        public List<String> getAlbums() {
            return albums;
        }

        public long getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setAlbums(List<String> albums) {
            this.albums = albums;
        }

        public void setId(long id) {
            this.id = id;
        }
    }

    /** A category of the early-education content: its id, name, type and whether it goes by age. */
    public static class CategoryBean implements Serializable {
        /**
         * id, type and is_age are primitive ints, so any value that was never set reads 0.
         */
        private int id;
        private String name;
        private int type;
        /**
         * is_age is an int, not a boolean, so code that reads it must compare numbers.
         */
        private int is_age;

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

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getIs_age() {
            return is_age;
        }

        public void setIs_age(int is_age) {
            this.is_age = is_age;
        }
    }

    /**
     * One recommended album: a type code, an id, an is_xima int, a link, a cover and a title.
     */
    public static class RecommendBean implements Serializable {
        private int type;
        /**
         * id is an int here, while EduRankListItem keeps a long id; assigning this id to that
         * field widens it without loss.
         */
        private int id;
        /**
         * is_xima is an int, as in EduRankListItem, whose is_xima value parsePlaylist passes into
         * each Song.
         */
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

        public void setType(int type) {
            this.type = type;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_xima(int is_xima) {
            this.is_xima = is_xima;
        }

        public void setRedirect_url(String redirect_url) {
            this.redirect_url = redirect_url;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * One scene entry holding only a title and a link; EarlyEduItemSceneModel holds a list of
     * these.
     */
    public static class SceneBean implements Serializable {
        private String title;
        private String redirect_url;

        public String getRedirect_url() {
            return redirect_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setRedirect_url(String redirect_url) {
            this.redirect_url = redirect_url;
        }
    }
}
