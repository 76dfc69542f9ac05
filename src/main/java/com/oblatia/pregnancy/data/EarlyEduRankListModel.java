/*
 * Stores a rank list and turns it into a MusicPlaylist for the player. parsePlaylist reads
 * content_list, so content_list must be set before it is called; the banner is only stored.
 */
package com.oblatia.pregnancy.data;

import com.oblatia.pregnancy.music.MusicPlaylist;
import com.oblatia.pregnancy.music.Song;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The education rank list: its banner picture and its albums and tracks, best first. */
public class EarlyEduRankListModel implements Serializable {
    /**
     * The order of this list becomes the order of the built playlist; the list is null until set.
     */
    private List<EarlyEduRankListModel.EduRankListItem> content_list;
    private String banner;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public List<EarlyEduRankListModel.EduRankListItem> getContent_list() {
        return content_list;
    }

    public void setContent_list(List<EarlyEduRankListModel.EduRankListItem> content_list) {
        this.content_list = content_list;
    }

    /** The list as the player's playlist, one song an item, in the list's order. */
    public MusicPlaylist parsePlaylist() {
        // A fresh list is made on each call, so repeated calls build separate playlists that share
        // no Song objects.
        List<Song> songs = new ArrayList<>();
        // This throws NullPointerException if content_list was never set, and an empty list gives
        // an empty playlist. For three items A, B and C, the songs come out as A, B, C.
        for (EduRankListItem item : content_list) {
            // Each Song takes the item's id, name, play url, is_xima, type and cover url, with 0
            // in two places and the name passed twice; play_times is not passed.
            songs.add(new Song(item.getId(), item.getName(), item.getPlay_url(), item.getIs_xima(), item.getType(), 0,
                    item.getCover_url(), 0, item.getName()));
        }
        MusicPlaylist playlist = new MusicPlaylist(songs);
        // The title is a fixed Chinese string, the same on every call.
        playlist.setTitle("排行榜");
        return playlist;
    }

    /** One entry: type 1 music, 2 story. */
    public static class EduRankListItem implements Serializable {
        private String name;
        /**
         * play_times is a long that stays on the item; parsePlaylist does not copy it.
         */
        private long play_times;
        private String cover_url;
        private int type;
        private int is_xima;
        /**
         * This long id goes unchanged into the Song that parsePlaylist builds.
         */
        private long id;
        private String play_url;

        public String getCover_url() {
            return cover_url;
        }

        public long getId() {
            return id;
        }

        public int getIs_xima() {
            return is_xima;
        }

        public String getName() {
            return name;
        }

        public long getPlay_times() {
            return play_times;
        }

        public String getPlay_url() {
            return play_url;
        }

        public int getType() {
            return type;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setIs_xima(int is_xima) {
            this.is_xima = is_xima;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPlay_times(long play_times) {
            this.play_times = play_times;
        }

        public void setPlay_url(String play_url) {
            this.play_url = play_url;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
