package com.quavolix.news.view;

/**
 * Tells the video page's comment list whether its comments are on screen, so that a comment row
 * is reported as seen only while they show.
 */
public interface OnVideoCommentStateListener {

    boolean isCommentShowing();
}
