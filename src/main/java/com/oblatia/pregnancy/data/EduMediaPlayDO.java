package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

public class EduMediaPlayDO implements Serializable {
    private String album_id;
    private List<EduMediaPlayDO.CartoonListBean> cartoon_list;
    private int album_name;
    private String cover_square_url;

    public String getAlbum_id() {
        return album_id;
    }

    public int getAlbum_name() {
        return album_name;
    }

    public List<EduMediaPlayDO.CartoonListBean> getCartoon_list() {
        return cartoon_list;
    }

    public String getCover_square_url() {
        return cover_square_url;
    }

    public static class CartoonListBean implements Serializable {
        private String cover_url;
        private String title;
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
    }
}
