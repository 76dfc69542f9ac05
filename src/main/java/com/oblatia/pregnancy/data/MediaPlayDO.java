package com.oblatia.pregnancy.data;

import com.oblatia.pregnancy.data.media.MediaDO;
import com.oblatia.pregnancy.data.media.MediaListModel;

/**
 * The media a music or story panel shows while the plugin's player plays it: the album and its
 * current track.
 */
public class MediaPlayDO {
    private int albumId;
    private MediaListModel album;
    private MediaDO media;

    public int getAlbumId() {
        return albumId;
    }

    public int getAlbumType() {
        return album == null ? 0 : album.getContent_type();
    }

    public void updateData(int albumId, MediaListModel album) {
        this.albumId = albumId;
        this.album = album;
    }

    public void setMediaDO(MediaDO media) {
        this.media = media;
    }

    public int getMediaId() {
        return media == null ? 0 : (int) media.getId();
    }

    public String getMediaTitle() {
        return media == null ? null : media.getMediaTitle();
    }

    public String getImgUrl() {
        return album == null ? null : album.cover_url_middle;
    }
}
