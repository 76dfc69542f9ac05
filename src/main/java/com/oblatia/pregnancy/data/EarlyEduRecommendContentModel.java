package com.oblatia.pregnancy.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A content card of the education assistant's recommendation page: its title, the "more" page and
 * its albums; its type is the card's row (8 albums, 9 cartoons, 10 picture books).
 */
public class EarlyEduRecommendContentModel implements MultiItemEntity, Serializable {
    private String more_url;
    private String name;
    private int type;
    private List<EduAlbumLisDO.EduAlbumListItemDO> album_list;

    public List<EduAlbumLisDO.EduAlbumListItemDO> getAlbum_list() {
        return album_list;
    }

    public String getMore_url() {
        return more_url;
    }

    public String getName() {
        return name;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public void setAlbum_list(List<EduAlbumLisDO.EduAlbumListItemDO> album_list) {
        this.album_list = album_list;
    }

    public void setMore_url(String more_url) {
        this.more_url = more_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
