package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

/** A music album of the app's own as the music list request answers it: the album and its songs. */
public class AlbumSongForSelfDO implements Serializable {
    public AlbumsMusicInfoForSelfDO albums_info;
    public List<MusicInfoForSelfDO> songs_list;

    public AlbumsMusicInfoForSelfDO getAlbums_info() {
        return albums_info;
    }

    public List<MusicInfoForSelfDO> getSongs_list() {
        return songs_list;
    }
}
