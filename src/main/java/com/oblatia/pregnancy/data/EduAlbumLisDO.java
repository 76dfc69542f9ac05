/*
 * Models the education album lists and the two row kinds they hold: EduAlbumLisItemTitleDO for a
 * section title and EduAlbumListItemDO for an album. Both implement MultiItemEntity of the
 * BaseRecyclerViewAdapterHelper library, whose multi-type adapter picks each row's layout from
 * getItemType: 0 for a title, and 8, 9 or 10 for an album by its type. The outer class keeps
 * album_list untyped beside titleList and albumsTitlePositionMap, which have setters but no
 * getters here.
 */
package com.oblatia.pregnancy.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * The education albums: a section's albums (album_list of EduAlbumListItemDO, as the server gives
 * them), or, once the sections are laid out in one list, the titles and albums in order.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class EduAlbumLisDO implements Serializable {
    // Raw list: setAlbum_list stores a typed list, but getAlbum_list hands it back without element
    // type, so a reader casts each element, checking getItemType when titles and albums are mixed.
    private List album_list;
    private List<String> titleList;
    // A HashMap keeps one position per title; putting a title that is already a key replaces its
    // earlier position.
    private HashMap<String, Integer> albumsTitlePositionMap;

    public List getAlbum_list() {
        return album_list;
    }

    /** Typed, so that the albums of an answer are read as EduAlbumListItemDO. */
    public void setAlbum_list(List<EduAlbumListItemDO> album_list) {
        // Stores the caller's list itself, not a copy, so later changes to that list show through
        // getAlbum_list.
        this.album_list = album_list;
    }

    public void setAlbumsTitlePositionMap(HashMap<String, Integer> albumsTitlePositionMap) {
        this.albumsTitlePositionMap = albumsTitlePositionMap;
    }

    public void setTitleList(List<String> titleList) {
        this.titleList = titleList;
    }

    /** A section's title row (item type 0). */
    public static class EduAlbumLisItemTitleDO implements MultiItemEntity, Serializable {
        /**
         * No setter; only deserialization or reflection fills it, so a title made with new keeps a
         * null name.
         */
        private String name;

        @Override
        public int getItemType() {
            // A constant 0, never one of the album values 8, 9 or 10, so title rows always get
            // their own layout.
            return 0;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * An album of a section; its row follows its type (1 music and 2 story albums are album rows, 8;
     * 3 cartoons, 9; 5 picture books, 10).
     */
    public static class EduAlbumListItemDO implements MultiItemEntity, Serializable {
        private String album_name;
        private String cover_url;
        private String title;
        /**
         * The album's kind, read by getItemType; changing it through setType moves the item to
         * another row layout.
         */
        private int type;
        private int id;
        private int is_xima;
        private String redirect_url;
        private int searchType;
        private long total;
        private int play_times;
        private boolean exposure;
        private String play_url;
        private int album_id;
        private int content_type;

        public int getAlbum_id() {
            return album_id;
        }

        public String getAlbum_name() {
            return album_name;
        }

        public int getContent_type() {
            return content_type;
        }

        public String getCover_url() {
            return cover_url;
        }

        public int getId() {
            return id;
        }

        public int getIs_xima() {
            return is_xima;
        }

        public int getPlay_times() {
            return play_times;
        }

        public String getPlay_url() {
            return play_url;
        }

        public String getRedirect_url() {
            return redirect_url;
        }

        public int getSearchType() {
            return searchType;
        }

        public String getTitle() {
            return title;
        }

        public long getTotal() {
            return total;
        }

        public void setTotal(long total) {
            this.total = total;
        }

        public void setSearchType(int searchType) {
            this.searchType = searchType;
        }

        public int getType() {
            return type;
        }

        public boolean isExposure() {
            return exposure;
        }

        @Override
        public int getItemType() {
            // Type 3 gives 9 and type 5 gives 10; every other value, such as 1, 2, 4 or an unset
            // 0, falls through to 8.
            return type == 3 ? 9 : type == 5 ? 10 : 8;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public void setRedirect_url(String redirect_url) {
            this.redirect_url = redirect_url;
        }

        public void setAlbum_name(String album_name) {
            this.album_name = album_name;
        }

        public void setExposure(boolean exposure) {
            this.exposure = exposure;
        }

        public void setPlay_url(String play_url) {
            this.play_url = play_url;
        }
    }
}
