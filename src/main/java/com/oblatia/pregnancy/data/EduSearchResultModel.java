package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

public class EduSearchResultModel implements Serializable {
    private EduSearchItemModel album_list;
    private EduSearchItemModel content_list;

    public EduSearchItemModel getAlbum_list() {
        return album_list;
    }

    public EduSearchItemModel getContent_list() {
        return content_list;
    }

    public static class EduSearchItemModel implements Serializable {
        private List list;
        private String total;

        public List getList() {
            return list;
        }

        public String getTotal() {
            return total;
        }
    }
}
