package com.oblatia.pregnancy.data.media;

import java.io.Serializable;
import java.util.List;

/**
 * An album of tracks: its id, title, covers, copyright logo, content type, play count and tracks
 * (an album's in tracks, a column's in customized_track_column_items, where the own albums'
 * conversions put theirs too).
 */
public class MediaListModel implements Serializable {
    public int id;
    public String column_title;
    public String copyRightLogo;
    public String cover_url_large;
    public String cover_url_middle;
    public String cover_url_small;
    public long channel_play_count;
    public int column_content_count;
    private int content_type;
    public List<MediaDO> tracks;
    public List<MediaDO> customized_track_column_items;

    public int getAlbumId() {
        return id;
    }

    public String getTitle() {
        return column_title;
    }

    public void setTitle(String title) {
        this.column_title = title;
    }

    public String getCopyRightLogo() {
        return copyRightLogo;
    }

    public String getCover_url_large() {
        return cover_url_large;
    }

    public long getChannel_play_count() {
        return channel_play_count;
    }

    public int getMediaCount() {
        return column_content_count;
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

    public void setColumn_items(List<MediaDO> items) {
        this.customized_track_column_items = items;
    }

    /** Whether the list shown (the column's items, else the tracks) has no track. */
    public boolean listIsEmpty() {
        List<MediaDO> list = customized_track_column_items != null ? customized_track_column_items : tracks;
        return list == null || list.isEmpty();
    }
}
