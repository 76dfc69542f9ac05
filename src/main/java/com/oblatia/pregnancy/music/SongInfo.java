/*
 * Plain mutable holder of display and source strings for one song: name, artist, album, lyrics,
 * links, tag and images. It has no logic or constructor of its own, so every getter returns null
 * until its setter is called. Unlike Song, it does not implement Serializable, so it cannot go
 * through Java serialization as is.
 */
package com.oblatia.pregnancy.music;

/**
 * Each getter returns exactly what its setter last stored, without defaults or null checks, so
 * callers must handle null themselves.
 */
public class SongInfo {
    private String name;
    private String coverUrl;
    private String album;
    private String artist;
    private String lrc;
    private String url;
    private String tag;
    private String source;
    private String shareUrl;// 分享地址
    private String subtitle;// 副标题
    private String artistImage;// 歌手头像
    private String thumbnail;// 缩略图

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getArtistImage() {
        return artistImage;
    }

    public void setArtistImage(String artistImage) {
        this.artistImage = artistImage;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }


}
