package com.oblatia.framework.ui.audio.bean;

/**
 * Describes one audio item; an empty url makes QuavolixMediaPlayer.load show a toast instead of
 * loading.
 */
public interface IBaseMediaInfo {
    String getId();

    String getUrl();

    String getTitle();

    String getCoverUrl();

    String getArtist();

    boolean isDownloaded();

    boolean isPlayable();

    IBaseMediaInfo getPreviousMedia();

    IBaseMediaInfo getNextMedia();

    IBaseMediaInfo getAlbumMedia();

    OnItemClickClosure.PlaybackSource getPlaybackSource();
}
