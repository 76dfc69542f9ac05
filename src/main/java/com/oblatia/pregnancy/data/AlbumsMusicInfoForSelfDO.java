package com.oblatia.pregnancy.data;

import java.io.Serializable;

/** A music album's head: its id, name, play count, copyright logo, cover and number of songs. */
public class AlbumsMusicInfoForSelfDO implements Serializable {
    public int albums_id;
    public String name;
    public long play_times;
    public String logo;
    public String img;
    public int total;

    public int getAlbums_id() {
        return albums_id;
    }

    public String getName() {
        return name;
    }

    public long getPlay_times() {
        return play_times;
    }

    public String getLogo() {
        return logo;
    }

    public String getImg() {
        return img;
    }

    public int getTotal() {
        return total;
    }
}
