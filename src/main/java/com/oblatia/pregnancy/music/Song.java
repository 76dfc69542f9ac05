/*
 * Serializable record for one playable track together with its album details. The two constructors
 * fill different field sets: one sets the xm flag and type, the other sets cover, lyrics and
 * content. Fields a constructor skips keep their defaults (0, null or false) until a setter runs.
 * parseRecent copies the track and album fields into a MediaHomeListItemYbbDO for recent-history
 * use.
 */
package com.oblatia.pregnancy.music;

import android.net.Uri;

import com.oblatia.pregnancy.data.MediaHomeListItemYbbDO;

import java.io.Serializable;

public class Song implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Stored as long but narrowed to int in parseRecent; e.g. 4294967301 becomes 5.
     */
    private long id;
    private String title;
    private String coverUrl;
    private String url;
    /**
     * Set only by the second constructor or setLrc.
     */
    private String lrc;
    private String content;
    private int isXM;//是否喜马拉雅
    private int contentType;
    private int type;//类型，用于recent记录
    private int albumId;//专辑id，用于recent记录
    private String albumCoverUrl;//专辑封面，用于recent记录
    private String albumTitle;
    /**
     * No constructor sets this; it starts at 0 and is only copied into the recent record.
     */
    private int direction;//横竖屏标识
    private boolean hasCache;//是否已有缓存数据

    public Song() {

    }

    /**
     * Leaves coverUrl, lrc and content null.
     */
    public Song(long id, String title, String url, int isXM, int type, int albumId, String albumCoverUrl, int contentType, String albumTitle) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.isXM = isXM;
        this.type = type;
        this.albumId = albumId;
        this.albumCoverUrl = albumCoverUrl;
        this.contentType = contentType;
        this.albumTitle = albumTitle;
    }

    /**
     * Leaves isXM and type at 0.
     */
    public Song(long id, String title, String url, String coverUrl, String lrc, String content,
                int albumId, String albumCoverUrl, String albumTitle, int contentType) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.coverUrl = coverUrl;
        this.lrc = lrc;
        this.content = content;
        this.albumId = albumId;
        this.albumCoverUrl = albumCoverUrl;
        this.albumTitle = albumTitle;
        this.contentType = contentType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Uri getUri() {
        // Parses the stored string on every call; no Uri is kept.
        return Uri.parse(url);
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getLrc() {
        return lrc;
    }

    public void setLrc(String lrc) {
        this.lrc = lrc;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public int getIsXM() {
        return isXM;
    }

    public void setIsXM(int isXM) {
        this.isXM = isXM;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getAlbumCoverUrl() {
        return albumCoverUrl;
    }

    public void setAlbumCoverUrl(String albumCoverUrl) {
        this.albumCoverUrl = albumCoverUrl;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getAlbumtTitle() {
        return albumTitle;
    }

    public void setAlbumtTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public boolean isHasCache() {
        return hasCache;
    }

    public void setHasCache(boolean hasCache) {
        this.hasCache = hasCache;
    }

    public MediaHomeListItemYbbDO parseRecent() {
        // Unlike the playlist version, this copies direction, sets no play count, and takes the
        // title from albumTitle.
        MediaHomeListItemYbbDO recent = new MediaHomeListItemYbbDO();
        recent.setId(albumId);
        recent.setCover_url(albumCoverUrl);
        recent.setIs_xima(isXM);
        recent.setMediaId((int) id);
        recent.setMediaName(title);
        recent.setTitle(albumTitle);
        recent.setRecordTime(System.currentTimeMillis());
        recent.setType(type);
        recent.setContentType(contentType);
        recent.setDirection(direction);
        return recent;
    }

    public static long getSerialVersionUID() {
        // Returns the same constant as the serialVersionUID field.
        return 1L;
    }
}
