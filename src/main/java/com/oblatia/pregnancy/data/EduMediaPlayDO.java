/*
 * Describes an album of playable cartoons: its id, name and square cover, plus a list of
 * CartoonListBean entries, each with its own cover, title, int id, album id and hd_url. The fields
 * are plain getters and setters with no checks, and the list is stored by reference. album_id is a
 * String both here and in CartoonListBean, while EduAlbumListItemDO keeps album_id as an int, so
 * matching the two needs a conversion such as String.valueOf.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

public class EduMediaPlayDO implements Serializable {
    private String album_id;
    /**
     * Null until set, so callers check it before taking its size or an element.
     */
    private List<EduMediaPlayDO.CartoonListBean> cartoon_list;
    private String album_name;
    private String cover_square_url;

    public String getAlbum_id() {
        return album_id;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public List<EduMediaPlayDO.CartoonListBean> getCartoon_list() {
        return cartoon_list;
    }

    public String getCover_square_url() {
        return cover_square_url;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public void setCartoon_list(List<EduMediaPlayDO.CartoonListBean> cartoon_list) {
        this.cartoon_list = cartoon_list;
    }

    public void setCover_square_url(String cover_square_url) {
        this.cover_square_url = cover_square_url;
    }

    public static class CartoonListBean implements Serializable {
        private String cover_url;
        private String title;
        /**
         * An int id, unlike the String album ids beside it.
         */
        private int id;
        private String album_id;
        private String hd_url;

        public String getAlbum_id() {
            return album_id;
        }

        public String getCover_url() {
            return cover_url;
        }

        public String getHd_url() {
            return hd_url;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setAlbum_id(String album_id) {
            this.album_id = album_id;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public void setHd_url(String hd_url) {
            this.hd_url = hd_url;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
