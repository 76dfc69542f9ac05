/*
 * Carries a title, a page of album items and a hasMore flag. Only the title has a setter, so a
 * receiver can relabel the event after it is built.
 */
package com.oblatia.pregnancy.ybbhome.event;

import com.oblatia.pregnancy.data.EduAlbumLisDO;

import java.util.List;

/**
 * <p>
 * 孕保保音频-专辑通知
 */
public class EduAlbumEvent {

    public String title;

    public List<EduAlbumLisDO.EduAlbumListItemDO> albums;
    /**
     * Public like title and albums, so it can be read directly or through isHasMore, which returns
     * the same value.
     */
    public boolean hasMore;


    public EduAlbumEvent(String title, List<EduAlbumLisDO.EduAlbumListItemDO> albums, boolean mHasMore) {
        this.albums = albums;
        this.hasMore = mHasMore;
        this.title = title;
    }

    public List<EduAlbumLisDO.EduAlbumListItemDO> getAlbums() {
        return albums;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
