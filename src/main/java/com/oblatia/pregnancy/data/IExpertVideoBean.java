package com.oblatia.pregnancy.data;

/**
 * A video row of the knowledge column as its player reads it: the cover, address, length and size,
 * and how far it has played. The plugin's knowledgecolumn/expertvideo reads it.
 */
public interface IExpertVideoBean {
    /** The video's length, ms. */
    long getTotalLength();

    String getVideoCover();

    String getVideoSize();

    String getVideoUrl();

    /** Where playing stopped, ms. */
    long getVideoProgress();

    void setVideoProgress(long progress);

    boolean isPlayComplete();

    void setPlayComplete(boolean playComplete);
}
