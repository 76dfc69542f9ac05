package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

public class EarlyEduRankListModel implements Serializable {
    private List<EarlyEduRankListModel.EduRankListItem> content_list;
    private List banner;

    public List getBanner() {
        return banner;
    }

    public List<EarlyEduRankListModel.EduRankListItem> getContent_list() {
        return content_list;
    }

    public void setContent_list(List<EarlyEduRankListModel.EduRankListItem> content_list) {
        this.content_list = content_list;
    }

    public static class EduRankListItem implements Serializable {
        private String name;
        private long play_times;
        private String cover_url;
        private String type;
        private int is_xima;
        private int id;
        private String play_url;

        public String getCover_url() {
            return cover_url;
        }

        public int getId() {
            return id;
        }

        public int getIs_xima() {
            return is_xima;
        }

        public String getName() {
            return name;
        }

        public long getPlay_times() {
            return play_times;
        }

        public String getType() {
            return type;
        }

        public void setPlay_url(String play_url) {
            this.play_url = play_url;
        }
    }
}
