package com.oblatia.pregnancy.data;

import java.io.Serializable;

/** A story album's head: its id, title, copyright logo, cover and play count. */
public class AlbumsStoryInfoForSelfDO implements Serializable {
    public int collection_id;
    public String title;
    public String logo;
    public String img;
    public long play_times;

    public int getCollection_id() {
        return collection_id;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public String getImg() {
        return img;
    }

    public long getPlay_times() {
        return play_times;
    }
}
