/*
 * Carries a list of album items with a total and a position. Position and total have setters,
 * while the album list stays fixed once the event is built.
 */
package com.oblatia.pregnancy.ybbhome.event;

import com.oblatia.pregnancy.data.EduAlbumLisDO;

import java.util.List;

/**
 * <p>
 *     专辑列表及位置事件
 */
public class EduAlbumPositionEvent {

    private List<EduAlbumLisDO.EduAlbumListItemDO> albums;
    /**
     * Public, unlike the other two fields, so it can also be read or written without the
     * accessors.
     */
    public int position;
    private int total;


    /**
     * Takes its arguments as albums, total, then position, which differs from the order the fields
     * are declared in.
     */
    public EduAlbumPositionEvent(List<EduAlbumLisDO.EduAlbumListItemDO> albums, int total, int position) {
        this.albums = albums;
        this.total = total;
        this.position = position;
    }


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<EduAlbumLisDO.EduAlbumListItemDO> getAlbums() {
        return albums;
    }
}
