package com.oblatia.pregnancy.data.media;

import java.io.Serializable;
import java.util.List;

/** An album of tracks: its id, title, cover, content type, play count and tracks. */
public class MediaListModel implements Serializable {
    public int id;
    public String cover_url_large;
    public long channel_play_count;
    private String title;
    private int content_type;
    private List<MediaDO> customized_track_column_items;

    public int getAlbumId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getContent_type() {
        return content_type;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public List<MediaDO> getCustomized_track_column_items() {
        return customized_track_column_items;
    }

    public void setCustomized_track_column_items(List<MediaDO> items) {
        this.customized_track_column_items = items;
    }
}
