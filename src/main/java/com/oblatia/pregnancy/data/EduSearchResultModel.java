/*
 * Holds one education search's results in two EduSearchItemModel groups, albums and contents, each
 * a list of EduAlbumListItemDO with a long total. Either group is null when unset, so each is
 * checked before reading its list.
 */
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

    public void setAlbum_list(EduSearchItemModel album_list) {
        this.album_list = album_list;
    }

    public void setContent_list(EduSearchItemModel content_list) {
        this.content_list = content_list;
    }

    /**
     * list and total are set independently and nothing ties them, so total need not equal
     * list.size().
     */
    public static class EduSearchItemModel implements Serializable {
        private List<EduAlbumLisDO.EduAlbumListItemDO> list;
        private long total;

        public List<EduAlbumLisDO.EduAlbumListItemDO> getList() {
            return list;
        }

        public long getTotal() {
            return total;
        }

        public void setList(List<EduAlbumLisDO.EduAlbumListItemDO> list) {
            this.list = list;
        }

        public void setTotal(long total) {
            this.total = total;
        }
    }
}
